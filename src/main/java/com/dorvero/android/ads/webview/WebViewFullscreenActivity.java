/*
 * Shows one URL from the launching intent in a WebView that fills a window with no title bar,
 * after setting the screen orientation from the intent's extras. When it is destroyed it calls
 * back into MraidAdController's static currentController, if one is set, with true, so the ad that
 * opened the browser learns it has closed.
 */
package com.dorvero.android.ads.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvero.android.ads.common.mraid.MraidAdController;

/**
 * The in-app browser an ad's link opens in ("url"), turned as the ad asks ("unityOrientation",
 * else "screen_orientation": 0 landscape, 1 portrait). Closing it tells the ad's controller.
 */
public class WebViewFullscreenActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An absent extra gives -1, which matches neither 0 nor 1, so the orientation is left to
        // the system; a "unityOrientation" value is passed through unchanged and so must already
        // be an ActivityInfo orientation constant.
        int orientation = getIntent().getIntExtra("screen_orientation", -1);
        if (getIntent().hasExtra("unityOrientation"))
        {
            setRequestedOrientation(getIntent().getIntExtra("unityOrientation", -1));
        } else if (orientation == 0 || orientation == 1)
        {
            setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (MraidAdController.currentController != null)
        {
            MraidAdController.currentController.onCallBack(true);
        }
    }
}
