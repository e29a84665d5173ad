/*
 * Holds the ad's orientation wishes and renders them as the "orientationProperties" change for the
 * page.
 */
package com.dorvero.android.ads.common.mraid;

import org.json.JSONObject;

/** The ad's orientation wishes: whether it may turn, and "portrait", "landscape" or "none". */
public class OrientationProperties extends MraidEvent
{
    private final boolean allowOrientationChange;
    private final String forceOrientation;

    public OrientationProperties(boolean allowOrientationChange, String forceOrientation)
    {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

    @Override
    public String toString()
    {
        // The boolean goes in as a JSON literal and the string is quoted, so (true, "none") gives
        // "orientationProperties":{"allowOrientationChange":true,"forceOrientation":"none"}.
        return pair("orientationProperties", "{" + pair("allowOrientationChange", allowOrientationChange) + ","
                + pair("forceOrientation", JSONObject.quote(forceOrientation)) + "}");
    }
}
