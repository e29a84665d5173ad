/*
 * Static checks that answer an ad's capability questions through the package manager, with no
 * state kept between calls.
 */
package com.dorvero.android.ads.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** What the device can do for an ad: calls, SMS, a browser, an intent. */
public final class CapabilityChecker
{
    /**
     * Private, so the class is used only through its static methods.
     */
    private CapabilityChecker()
    {
    }

    public static boolean isTelSupported(Context context)
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isSmsSupported(Context context)
    {
        // SMS is judged by the same telephony feature as calls, so the two answers always agree.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean canOpenBrowser(Context context)
    {
        return isIntentAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")));
    }

    public static boolean isIntentAvailable(Context context, Intent intent)
    {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones an implicit startActivity could launch.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
