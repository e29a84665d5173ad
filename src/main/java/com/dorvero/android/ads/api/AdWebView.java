package com.dorvero.android.ads.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvero.android.ads.common.mraid.MraidAdController;

/**
 * The web view an MRAID ad plays in: the page's mraid:// calls go to the controller, and when
 * the page has loaded the controller tells it its environment and hides the progress.
 */
public class AdWebView extends WebView
{
    private MraidAdController controller;
    private boolean destroyed;

    /**
     * JavaScript must be on, because the MRAID page reaches the controller only through script.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context)
    {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.contains("mraid://"))
                {
                    // the page sends raw JSON; a browser may have escaped it on the way
                    controller.handleMraidCall(Uri.decode(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // This runs after every finished page, not only the first. The controller is read
                // without a check, so setController() must come before any page loads.
                controller.initAd();
                controller.hideProgressBar();
            }
        });
    }

    void setController(MraidAdController controller)
    {
        this.controller = controller;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    @Override
    public void destroy()
    {
        // The flag is set before super.destroy(), so isDestroyed() already answers true during the
        // teardown.
        destroyed = true;
        super.destroy();
    }
}
