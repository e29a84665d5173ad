/*
 * Renders the ad's state as the "state" change; instances are made through create.
 */
package com.dorvero.android.ads.common.mraid;

import com.dorvero.android.ads.api.VmaxAdView;

import java.util.Locale;

import org.json.JSONObject;

/** The ad's MRAID state: default, expanded or resized. */
public class StateProperty extends MraidEvent
{
    private final VmaxAdView.AdState state;

    private StateProperty(VmaxAdView.AdState state)
    {
        this.state = state;
    }

    public static MraidEvent create(VmaxAdView.AdState state)
    {
        return new StateProperty(state);
    }

    @Override
    public String toString()
    {
        // Lowercased with Locale.US so the value reads the same in any device language: EXPANDED
        // gives "state":"expanded".
        return pair("state", JSONObject.quote(state.name().toLowerCase(Locale.US)));
    }
}
