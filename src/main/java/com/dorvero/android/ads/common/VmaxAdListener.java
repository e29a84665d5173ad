package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;

/** What an app hears from its VmaxAdView; it overrides the events it wants. */
public interface VmaxAdListener
{
    /** The ad arrived; showAd() (or, for a native ad, NativeAdHelper) shows it. */
    default void onAdReady(VmaxAdView adView)
    {
    }

    /**
     * Called on the main thread with a readable reason, e.g. "the ad has no markup".
     */
    default void onAdError(VmaxAdView adView, String error)
    {
    }

    default void willDismissAd(VmaxAdView adView)
    {
    }

    default void onAdExpand(VmaxAdView adView)
    {
    }

    default void onAdCollapsed(VmaxAdView adView)
    {
    }

    default void didInteractWithAd(VmaxAdView adView)
    {
    }

    default void willLeaveApp(VmaxAdView adView)
    {
    }
}
