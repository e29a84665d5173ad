package com.dorvero.android.ads.common.mraid;

import org.json.JSONObject;

/**
 * One MRAID change: toString() gives the body of the object that the page's
 * mraidbridge.fireChangeEvent receives ("name":value).
 */
public abstract class MraidEvent
{
    /** "name":json, the value already in JSON form. */
    static String pair(String name, Object json)
    {
        // The value goes in as is, so callers must quote strings themselves. For example,
        // pair("viewable", true) gives "viewable":true.
        return JSONObject.quote(name) + ":" + json;
    }

    static String size(float width, float height)
    {
        // Float values print with a decimal, e.g. size(320, 50) gives
        // {"width":320.0,"height":50.0}.
        return "{" + pair("width", width) + "," + pair("height", height) + "}";
    }
}
