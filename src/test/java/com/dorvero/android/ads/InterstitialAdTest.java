/*
 * Runs interstitial ads end to end on Robolectric, each test starting StandInServer and a fresh
 * LoadingScreen first. The first test goes through the loading screen's Ad button and follows the
 * popup from its page and progress bar, through the timed close button, to closing. The second
 * swaps the ad service's reply for one with a negative close delay, shows the ad through
 * AdTests.load and showAd, and checks that BACK alone ends it.
 */
package com.dorvero.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvero.android.ads.api.AdWebView;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.mraid.MraidAdController;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.nazara.mightyrajucricket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Views;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

	private LoadingScreen start;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
	}

	/**
	 * Robolectric records each PopupWindow the app shows, and the newest is the ad's. This returns
	 * null until the first one is shown, so waits test it for null before asking isShowing.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void adFromStartShowsFullScreenHidesProgressShowsCloseAfterDelayAndCloses() throws Exception {
		Views.findByText(start.getWindow().getDecorView(), "Ad").performClick();
		Wait.until(() -> popup() != null && popup().isShowing(), 10000);
		// The controller is reached through a static field, so this relies on the click having
		// made the current one. Its adLayout must be the very view the popup shows.
		View layout = ((MraidAdController) MraidAdController.currentController).adLayout;
		assertTrue(popup().getContentView() == layout);
		AdWebView web = (AdWebView) ((android.view.ViewGroup) layout).getChildAt(0);
		View progress = layout.findViewById(R.id.pb_billBoard_progress);
		View close = layout.findViewById(R.id.iv_close_button);
		assertEquals(View.VISIBLE, progress.getVisibility());
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The whole page arrives in one loadDataWithBaseURL string: an html opening, a script
		// setting the caching flag to 1, the bridge script, then the creative with its one-pixel
		// impression image, closed by the html end tag.
		assertTrue(html, html.startsWith("<html><script>var vservIsCachingEnabled=1;</script><script>// The page side of the MRAID bridge"));
		assertTrue(html, html.endsWith("</script><div style=\"height:100%;background:#1565C0;color:#FFFFFF;font:bold 28px sans-serif;"
				+ "text-align:center;padding-top:40%\">Mighty Raju Cricket<br><button onclick=\"mraid.open('http://127.0.0.80/vmax/track/click?ad=interstitial')\">"
				+ "Play now</button></div><img src=\"http://127.0.0.80/vmax/track/impression?ad=interstitial\" width=\"1\" height=\"1\"></html>"));

		// The WebView here runs no page, so onPageFinished is fired by hand. That call alone is
		// what takes the progress bar to GONE.
		shadowOf(web).getWebViewClient().onPageFinished(web, VmaxAdView.requestUrl);
		assertEquals(View.GONE, progress.getVisibility());

		// the ad's close delay is 2 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.GONE, close.getVisibility());
		// At 1900 ms the close button is still hidden. Another 200 ms takes the clock to 2100 ms,
		// past the 2000 ms delay, and the button appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, close.getVisibility());

		// One click dismisses the popup, destroys the ad's WebView and ends with the app's "Ad
		// closed" toast.
		close.performClick();
		assertFalse(popup().isShowing());
		assertTrue(shadowOf(web).wasDestroyCalled());
		assertEquals("Ad closed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void negativeCloseDelayNeverShowsCloseAndBackDismissesOnce() throws Exception {
		// Replaces the ad service's reply with markup whose closeDelay is -1. The route this
		// returns is put back in finally, so later tests get the usual reply even when an
		// assertion here fails.
		StandInServer.Route service = StandInServer.route("127.0.0.80/vmax", hit -> StandInServer.Reply.json(
				"{\"markup\":\"<p>Raju</p>\",\"width\":320,\"height\":480,\"closeDelay\":-1}"));
		try {
			AdTests.Heard heard = new AdTests.Heard();
			VmaxAdView ad = AdTests.load(start, "interstitial", VmaxAdView.UX_INTERSTITIAL, heard);
			ad.showAd();
			Wait.until(() -> popup() != null && popup().isShowing(), 10000);
			// Sixty seconds of idle time goes far beyond any positive delay here, so a close
			// button still GONE shows that a negative delay never schedules it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			assertEquals(View.GONE, popup().getContentView().findViewById(R.id.iv_close_button).getVisibility());

			View window = popup().getContentView().getRootView();
			// BACK is sent as a down and then an up event on the popup's root view. The log must
			// still hold a single dismiss for the pair.
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(popup().isShowing());
			assertEquals("[ready, dismiss]", heard.events.toString());
		} finally {
			StandInServer.route("127.0.0.80/vmax", service);
		}
	}
}
