package com.dorvero.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.common.BaseAdController;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.common.mraid.MraidAdController;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.network.NetworkClient;
import com.dorvero.android.ads.util.AdUtils;
import com.dorvero.android.ads.util.Utility;

import org.json.JSONObject;

/**
 * The view an app makes for one ad spot. loadAd() fetches the spot's ad from the ad service: an
 * MRAID ad (markup and its ad data) plays in an AdWebView through an MraidAdController, native
 * content becomes a NativeAd. showAd() shows an MRAID ad: an interstitial in the full-screen popup,
 * a banner inside this view. The app's VmaxAdListener hears what happens.
 */
public class VmaxAdView extends RelativeLayout
{
    public static final int UX_BANNER = 0;
    public static final int UX_INTERSTITIAL = 1;

    public enum AdState
    {
        DEFAULT, EXPANDED, RESIZED
    }

    public enum PlacementType
    {
        INLINE, INTERSTITIAL
    }

    /** The host activity. */
    public static Context context;
    public static boolean isUnityPresent;
    /** The ad service's request URL, a setting the app copies in. */
    public static String requestUrl;

    public boolean isLandFramePresent, isPortFramePresent, isCloseFramePresent, isCloseSmallFramePresent;
    public boolean isClickTracked;
    public String mAdvertisingId;

    private final String adSpotId;
    private final int uxType;
    private VmaxAdListener listener;
    private BaseAdController.AdData adData;
    private boolean frameAd;
    private AdWebView webView;
    private MraidAdController controller;
    private NativeAd nativeAd;
    /**
     * Stays UNSPECIFIED until setPrevOrientation() is called.
     */
    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public VmaxAdView(Context context, String adSpotId, int uxType)
    {
        super(context);
        // Every new view replaces this shared context, so the last view constructed wins.
        VmaxAdView.context = context;
        this.adSpotId = adSpotId;
        this.uxType = uxType;
        // getIdentifier answers 0 for a missing drawable. Each frame is optional and is present
        // only when the app ships a drawable by that name.
        isLandFramePresent = hasDrawable("vmax_frame_land");
        isPortFramePresent = hasDrawable("vmax_frame_port");
        isCloseFramePresent = hasDrawable("vmax_close_frame");
        isCloseSmallFramePresent = hasDrawable("vmax_close_small_frame");
        mAdvertisingId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private boolean hasDrawable(String name)
    {
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName()) != 0;
    }

    public void setAdListener(VmaxAdListener listener)
    {
        this.listener = listener;
    }

    /** Fetches this spot's ad; the listener hears onAdReady or onAdError. */
    public void loadAd()
    {
        // requestUrl must be set before this call. The spot id is encoded so that it stays one
        // query value, e.g. "a b&c" becomes "a%20b%26c".
        final String url = requestUrl + "?adspot=" + Uri.encode(adSpotId);
        final Handler main = new Handler(Looper.getMainLooper());
        // The request runs off the UI thread. Its reply is posted back, so onReply, the view and
        // the listener all run on the main thread.
        new Thread()
        {
            @Override
            public void run()
            {
                // Method 0 is a GET, and timeout 0 means the 20 s default. send() answers null on
                // any failure.
                final byte[] reply = new NetworkClient().new RequestTask(0, url, null, null, Utility.getRequestHeaders(getContext()), 0).send();
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onReply(reply);
                    }
                });
            }
        }.start();
    }

    private void onReply(byte[] reply)
    {
        try
        {
            // A null reply throws here, and the catch reports it as "no reply from the ad
            // service".
            JSONObject ad = new JSONObject(new String(reply, "UTF-8"));
            // A reply with "content" is taken as native, and any markup in it is ignored. The
            // early return leaves controller null, so showAd() does nothing for this reply.
            if (ad.has("content"))
            {
                nativeAd = new NativeAd(ad.getJSONObject("content"), getContext());
                nativeAd.setAdListener(listener);
                if (listener != null)
                {
                    listener.onAdReady(this);
                }
                return;
            }
            adData = new BaseAdController.AdData(ad, uxType);
            frameAd = ad.optBoolean("frame");
            webView = new AdWebView(getContext());
            // A missing "markup" makes getString throw, and the catch reports it as an unreadable
            // ad. By then adData and webView have already been replaced.
            controller = new MraidAdController(ad.getString("markup"), null, new BaseAdController.ControllerConfig(adData)
            {
                @Override
                public void onHtmlLoaded(String html)
                {
                    if (html != null)
                    {
                        // With the ad service's URL as base, relative links in the markup resolve
                        // against it.
                        webView.loadDataWithBaseURL(requestUrl, html, "text/html", "UTF-8", null);
                    }
                    // The listener hears exactly one outcome: onAdReady when there is html,
                    // onAdError when there is none.
                    if (listener != null && html != null)
                    {
                        listener.onAdReady(VmaxAdView.this);
                    } else if (listener != null)
                    {
                        listener.onAdError(VmaxAdView.this, "the ad has no markup");
                    }
                }
            }, this);
            webView.setController(controller);
        }
        catch (Exception e)
        {
            if (listener != null)
            {
                listener.onAdError(this, reply == null ? "no reply from the ad service" : "unreadable ad: " + e);
            }
        }
    }

    /** Shows the MRAID ad: an interstitial full screen, a banner in this view. */
    public void showAd()
    {
        if (controller == null)
        {
            return; // a native ad: the app's layout (NativeAdHelper) shows it
        }
        if (uxType == UX_BANNER)
        {
            // The ad's size is in dp and the layout needs px. For example, 320x50 dp at density
            // 2.0 gives 640x100 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AdUtils.dpToPx(adData.getWidth()), AdUtils.dpToPx(adData.getHeight()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(webView, params);
        } else
        {
            controller.showAdPopup(webView, false);
        }
    }

    public int getUxType()
    {
        return uxType;
    }

    /** The native template: "Banner" (in-feed) for a banner spot, else "Billboard" (content stream). */
    public String getAdType()
    {
        return uxType == UX_BANNER ? "Banner" : "Billboard";
    }

    public PlacementType getPlacementType()
    {
        return uxType == UX_BANNER ? PlacementType.INLINE : PlacementType.INTERSTITIAL;
    }

    public NativeAd getNativeAd()
    {
        return nativeAd;
    }

    public boolean isFrameAd()
    {
        return frameAd;
    }

    public int getRequestedOrientation()
    {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        return ((Activity) getContext()).getRequestedOrientation();
    }

    public boolean isSpecificOrientation()
    {
        // Any requested value other than UNSPECIFIED counts, including sensor-driven ones.
        return getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** Keeps the app's orientation, to be restored when the ad is gone. */
    public void setPrevOrientation()
    {
        previousOrientation = getRequestedOrientation();
    }

    public int getPreviousOrientation()
    {
        return previousOrientation;
    }

    public void willDismissAd()
    {
        if (listener != null)
        {
            listener.willDismissAd(this);
        }
    }

    public void onAdExpandVmax()
    {
        if (listener != null)
        {
            listener.onAdExpand(this);
        }
    }

    public void onAdCollapsedVmax()
    {
        if (listener != null)
        {
            listener.onAdCollapsed(this);
        }
    }

    public void willLeaveApp()
    {
        if (listener != null)
        {
            listener.willLeaveApp(this);
        }
    }

    /** This view does not refresh its ad, so there is nothing to pause. */
    public void pauseRefresh()
    {
    }

    public void resumeRefresh()
    {
    }

    /** This view shows no placeholder popup of its own. */
    public void dismissDummyPopupImmediat()
    {
    }
}
