/*
 * Shows the page named by the "url" intent extra in a full-screen WebView with JavaScript enabled.
 * The first press of Back closes the activity instead of moving back through the page history.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class MoiWebViewActivity extends Activity {
	private WebView webView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A vertical LinearLayout filling the screen holds one WebView that also fills it.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(linearParams);

		WebView wv = new WebView(this);
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(webViewParams);

		root.addView(wv);

		setContentView(root);
		String url = getIntent().getStringExtra("url");               
		webView = wv;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The Back button closes the activity
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        finish();
	        return true;
	    }
	    // Any other key goes to the default system behavior
	    return super.onKeyDown(keyCode, event);
	}

}
