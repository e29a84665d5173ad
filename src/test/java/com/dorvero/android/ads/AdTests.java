package com.dorvero.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Wait;

/** What the ads' tests share: an ad loaded as an app loads it, MRAID calls as the page sends them. */
public final class AdTests {

	private AdTests() {
	}

	/** Robolectric's WebView runs no JavaScript: this keeps every script the app hands it. */
	@Implements(WebView.class)
	public static class ScriptLog extends ShadowWebView {
		/**
		 * Static and shared by all tests, so tests that read it clear it in their setup;
		 * synchronized because the app may add to it while a test reads it.
		 */
		public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			scripts.add(script);
			// The call still goes to super, so the shadow keeps its own record too.
			super.evaluateJavascript(script, callback);
		}
	}

	/** An app's listener that writes down what it hears. */
	public static class Heard implements VmaxAdListener {
		/**
		 * Order matters: tests compare the whole list as a string, such as "[ready, dismiss]".
		 */
		public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void onAdReady(VmaxAdView adView) {
			events.add("ready");
		}

		@Override
		public void onAdError(VmaxAdView adView, String error) {
			events.add("error");
		}

		@Override
		public void willDismissAd(VmaxAdView adView) {
			events.add("dismiss");
		}

		@Override
		public void onAdExpand(VmaxAdView adView) {
			events.add("expand");
		}

		@Override
		public void onAdCollapsed(VmaxAdView adView) {
			events.add("collapse");
		}

		@Override
		public void didInteractWithAd(VmaxAdView adView) {
			events.add("interact");
		}

		@Override
		public void willLeaveApp(VmaxAdView adView) {
			events.add("leave");
		}
	}

	/** Makes the ad view of a spot as the app does and waits until its ad is ready. */
	public static VmaxAdView load(Activity host, String spot, int uxType, final Heard heard) throws Exception {
		VmaxAdView ad = new VmaxAdView(host, spot, uxType);
		ad.setAdListener(heard);
		ad.loadAd();
		// Waits up to 10000 ms for the ready event.
		Wait.until(() -> heard.events.contains("ready"), 10000);
		return ad;
	}

	/** Delivers an MRAID call as the page's navigation reaches the WebViewClient. */
	public static void mraid(WebView web, String call) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mraid://" + call);
	}
}
