package com.dorvero.android.ads.util;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Utility
{
    private Utility()
    {
    }

    /** The headers every ad request carries: who asks, from which app. */
    public static Map<String, String> getRequestHeaders(Context context)
    {
        Map<String, String> headers = new HashMap<String, String>();
        // A new map on each call, so a caller may add its own headers; the agent reads release,
        // model and package, joined by "; ".
        headers.put("User-Agent", "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + context.getPackageName());
        return headers;
    }
}
