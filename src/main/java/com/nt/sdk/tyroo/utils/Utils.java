package com.nt.sdk.tyroo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * Shared state and device helpers of the SDK: the publisher context, the advertising id, the
 * track-back id, connectivity and the user agent. The ids never come back null, since the
 * tracking URLs concatenate them.
 */
public class Utils {
    private static Context mContext;
    private static String gaid;
    private static String uniqueTrackBackId;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static Context getmContext() {
        return mContext;
    }

    /** null when the advertising id lookup failed. */
    public static void setGAID(String id) {
        gaid = id;
    }

    /** The advertising id, or "" when none is known. */
    public static String getGAID() {
        // Never null, because the tracking URLs concatenate it.
        return gaid == null ? "" : gaid;
    }

    /** One random id for this run of the app, sent with every tracking hit. */
    public static synchronized String getUniqueTrackBackId() {
        if (uniqueTrackBackId == null) {
            uniqueTrackBackId = UUID.randomUUID().toString();
        }
        return uniqueTrackBackId;
    }

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The platform's HTTP user agent; safe off the UI thread. */
    public static String getUserAgent(Context context) {
        // A system property, so no WebView is needed and any thread may call this; "Android" when
        // unset.
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android";
    }
}
