/*
 * Renders the placement type as the page's "placementType" change, as one lowercase string per
 * enum value.
 */
package com.dorvero.android.ads.common.mraid;

import com.dorvero.android.ads.api.VmaxAdView;

import java.util.Locale;

import org.json.JSONObject;

/** Where the ad is placed: inline (a banner) or interstitial. */
public class PlacementTypeProperty extends MraidEvent
{
    private final VmaxAdView.PlacementType placementType;

    public PlacementTypeProperty(VmaxAdView.PlacementType placementType)
    {
        this.placementType = placementType;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the lowercasing independent of the device language, so INTERSTITIAL
        // becomes "placementType":"interstitial".
        return pair("placementType", JSONObject.quote(placementType.name().toLowerCase(Locale.US)));
    }
}
