package com.dorvero.android.ads.common.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dorvero.android.ads.AdTests;
import com.dorvero.android.ads.api.AdWebView;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.webview.WebViewFullscreenActivity;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.nazara.mightyrajucricket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Wait;

/** The creative's MRAID calls on a banner, delivered as the WebView delivers mraid:// URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdTests.ScriptLog.class)
public class MraidCallsTest {

	private LoadingScreen host;
	private VmaxAdView banner;
	private AdWebView web;
	private MraidAdController controller;
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty event list.
	 */
	private final AdTests.Heard heard = new AdTests.Heard();

	/**
	 * The hits and the script log are cleared before loading, so both hold only this test's
	 * traffic. The 100 ms idle lets showAd put the WebView into the banner before it is read as
	 * the first child.
	 */
	@Before
	public void showBanner() throws Exception {
		StandInServer.start();
		StandInServer.clearHits();
		AdTests.ScriptLog.scripts.clear();
		host = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		banner = AdTests.load(host, "banner", VmaxAdView.UX_BANNER, heard);
		host.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
		banner.showAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		web = (AdWebView) banner.getChildAt(0);
		controller = (MraidAdController) MraidAdController.currentController;
	}

	/**
	 * Idling after delivery runs the work the call posted to the UI thread, so popups, intents and
	 * scripts exist when the test asserts.
	 */
	private void call(String json) {
		AdTests.mraid(web, json);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The 35 characters skipped are exactly the "window.mraidbridge.fireChangeEvent(" prefix, and
	 * the last two are the closing ");". So
	 * "window.mraidbridge.fireChangeEvent({\"viewable\":true});" yields {"viewable":true}, one
	 * payload per line in log order.
	 */
	private static String changes() {
		StringBuilder changes = new StringBuilder();
		for (String script : AdTests.ScriptLog.scripts) {
			if (script.startsWith("window.mraidbridge.fireChangeEvent(")) {
				changes.append(script, 35, script.length() - 2).append('\n');
			}
		}
		return changes.toString();
	}

	@Test
	public void bannerShowsInItsViewAndLoadedPageHearsItsEnvironmentThenReady() throws Exception {
		// the ad's size, in dp (Robolectric's WebView measures itself 0)
		assertEquals(320, web.getLayoutParams().width);
		assertEquals(50, web.getLayoutParams().height);
		// the markup has its <html>: the bridge goes at the end; the ad's header turns caching off
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<html><body style=\"margin:0;background:#2E7D32;"));
		assertTrue(html.contains("</body></html><script>// The page side of the MRAID bridge"));
		assertTrue(html.endsWith("})();\n</script>"));
		assertFalse(html.contains("vservIsCachingEnabled"));

		shadowOf(web).getWebViewClient().onPageFinished(web, VmaxAdView.requestUrl);
		// The size event carries the 100 px height the banner was given in setUp, not the ad's 50
		// dp.
		assertEquals("{\"screenSize\":{\"width\":320.0,\"height\":470.0}}\n"
				+ "{\"supports\":{\"tel\":false,\"sms\":false,\"calendar\":false,\"storePicture\":false,\"inlineVideo\":true}}\n"
				+ "{\"placementType\":\"inline\"}\n{\"viewable\":true}\n{\"state\":\"default\"}\n"
				+ "{\"size\":{\"width\":320.0,\"height\":100.0}}\n", changes());
		// The ready event must be the last script, after all six change events.
		assertEquals("window.mraidbridge.fireReadyEvent();", AdTests.ScriptLog.scripts.get(AdTests.ScriptLog.scripts.size() - 1));
	}

	@Test
	public void withoutInjectionTheMarkupLoadsAsGiven() throws Exception {
		// With injection off, loadHtml must neither add the bridge script nor wrap the markup.
		controller.setInjectMraid(false);
		controller.loadHtml("<p>Raju</p>", null);
		assertEquals("<p>Raju</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void openTracksTheClickOnceAndOpensTheBrowserOrTheIntentOfItsScheme() throws Exception {
		String open = "{\"functionName\":\"open\",\"args\":{\"url\":\"http://127.0.0.80/vmax/track/click?ad=banner\"}}";
		call(open);
		call(open);
		assertEquals("window.mraidbridge.nativeCallComplete(\"mraid:\\/\\/" + open.replace("/", "\\/").replace("\"", "\\\"") + "\");",
				AdTests.ScriptLog.scripts.get(AdTests.ScriptLog.scripts.size() - 1));
		Wait.until(() -> !StandInServer.hits("/vmax/track/click").isEmpty(), 10000);
		Wait.settle(300);
		// Both opens reached the app, yet the settle lets a late second request show up, and the
		// count must stay at one.
		assertEquals(1, StandInServer.hits("/vmax/track/click").size());
		// Each of the two opens still starts the in-app browser activity with the URL in its "url"
		// extra.
		for (int i = 0; i < 2; i++) {
			Intent browser = shadowOf(host).getNextStartedActivity();
			assertEquals(WebViewFullscreenActivity.class.getName(), browser.getComponent().getClassName());
			assertEquals("http://127.0.0.80/vmax/track/click?ad=banner", browser.getStringExtra("url"));
		}

		// The package manager is given telephony and an activity answering http VIEW intents
		// before the tel, sms and market opens are tried.
		shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		ComponentName browserApp = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(browserApp);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(browserApp, web);

		call("{\"functionName\":\"open\",\"args\":{\"url\":\"tel:5551234\"}}");
		assertEquals("tel:5551234", shadowOf(host).getNextStartedActivity().getDataString());
		// The ";body=" part is cut from the data URI and percent-decoded into the sms_body extra,
		// leaving "sms:5551234" as the data.
		call("{\"functionName\":\"open\",\"args\":{\"url\":\"sms:5551234;body=Play%20Raju%20now\"}}");
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals("sms:5551234", sms.getDataString());
		assertEquals("Play Raju now", sms.getStringExtra("sms_body"));
		call("{\"functionName\":\"open\",\"args\":{\"url\":\"market://details?id=com.nazara.mightyrajucricket\"}}");
		Intent market = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.nazara.mightyrajucricket", market.getDataString());
		// The two http opens each report an expand, and the tel, sms and market opens each report
		// leave, in call order.
		assertEquals("[ready, expand, expand, leave, leave, leave]", heard.events.toString());
	}

	@Test
	public void openOfALinkWithoutSchemeGoesToTheBrowser() throws Exception {
		call("{\"functionName\":\"open\",\"args\":{\"url\":\"offers/raju.html\"}}");
		assertEquals("offers/raju.html", shadowOf(host).getNextStartedActivity().getStringExtra("url"));
		assertTrue(AdTests.ScriptLog.scripts.get(AdTests.ScriptLog.scripts.size() - 1).startsWith("window.mraidbridge.nativeCallComplete("));
	}

	@Test
	public void expandShowsFullScreenWithCloseAndClosingPutsTheBannerBack() throws Exception {
		// Expanding moves the same WebView out of the banner into the popup, which leaves the
		// banner with no children. The close button shows by default.
		call("{\"functionName\":\"expand\",\"args\":{}}");
		assertTrue(popup().isShowing());
		assertSame(web, ((ViewGroup) popup().getContentView()).getChildAt(0));
		assertEquals(0, banner.getChildCount());
		View close = popup().getContentView().findViewById(R.id.iv_close_button);
		assertEquals(View.VISIBLE, close.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The 200 ms idle lets the change events go out. The expanded size equals the screenSize
		// reported at load.
		assertTrue(changes(), changes().endsWith("{\"state\":\"expanded\"}\n{\"size\":{\"width\":320.0,\"height\":470.0}}\n"));

		// a link opened from the expanded ad, then its browser closed: BACK still closes the ad
		call("{\"functionName\":\"open\",\"args\":{\"url\":\"http://127.0.0.80/vmax/track/click?ad=banner\"}}");
		// Building the browser activity from the started intent and destroying it plays out the
		// user opening and closing that browser.
		Robolectric.buildActivity(WebViewFullscreenActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
		// The key listener set on the WebView sits in View's private ListenerInfo, so reflection
		// fetches it to press BACK directly.
		View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
		assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		assertFalse(popup().isShowing());
		assertSame(web, banner.getChildAt(0));
		// Collapsing puts the same WebView back in the banner and reports the default state at the
		// ad's own 320 by 50.
		assertTrue(changes().endsWith("{\"state\":\"default\"}\n{\"size\":{\"width\":320.0,\"height\":50.0}}\n"));
		// the open on a banner counts as an expand, its browser closing as a collapse
		assertTrue(heard.events.toString().startsWith("[ready, expand, expand, collapse, collapse"));
	}

	@Test
	public void resizeOpensTheStoredSizeWithoutClose() throws Exception {
		// A resize before any setResizeProperties does nothing, so no popup exists yet.
		call("{\"functionName\":\"resize\",\"args\":{}}");
		assertNull(popup());
		// Width and height given as strings are accepted as well as numbers.
		call("{\"functionName\":\"setResizeProperties\",\"args\":{\"resizeProperties\":{\"width\":\"300\",\"height\":\"250\"}}}");
		call("{\"functionName\":\"resize\",\"args\":{}}");
		assertTrue(popup().isShowing());
		// At default density one dp is one pixel, so the popup is exactly 300 by 250. A resized ad
		// gets no close button.
		assertEquals(300, popup().getWidth());
		assertEquals(250, popup().getHeight());
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.iv_close_button).getVisibility());
		assertTrue(changes().endsWith("{\"state\":\"resized\"}\n{\"size\":{\"width\":300.0,\"height\":250.0}}\n"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void resizeOnAHighDensityScreenTakesItsSizeInDp() throws Exception {
		call("{\"functionName\":\"setResizeProperties\",\"args\":{\"resizeProperties\":{\"width\":300,\"height\":250}}}");
		call("{\"functionName\":\"resize\",\"args\":{}}");
		// At xhdpi one dp is two pixels, so 300 by 250 dp becomes 600 by 500 px.
		assertEquals(600, popup().getWidth());
		assertEquals(500, popup().getHeight());
	}

	@Test
	public void orientationPropertiesForceTheOrientationAndAreReported() throws Exception {
		call("{\"functionName\":\"setOrientationProperties\",\"args\":{\"orientationProperties\":"
				+ "{\"allowOrientationChange\":\"false\",\"forceOrientation\":\"landscape\"}}}");
		// A forced landscape orientation is applied to the host activity's requested orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
		call("{\"functionName\":\"getOrientationProperties\",\"args\":{}}");
		String reported = "{\"orientationProperties\":{\"allowOrientationChange\":true,\"forceOrientation\":\"landscape\"}}\n";
		// The properties are fired as a change event once on the set and again on the get, hence
		// the same line twice.
		assertEquals(reported + reported, changes());
	}

	@Test
	public void calendarVideoPictureAndCustomClose() throws Exception {
		call("{\"functionName\":\"createCalendarEvent\",\"args\":{\"start\":\"2026-12-24T10:00:00+0530\",\"end\":\"2026-12-24T12:00:00+0530\","
				+ "\"location\":\"Mumbai\",\"summary\":\"Raju's final\",\"description\":\"Watch the final\"}}");
		Intent event = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals("Raju's final", event.getStringExtra(CalendarContract.Events.TITLE));
		// Start and end must come through as epoch milliseconds of the given offset times, two
		// hours apart: 1798093800000 minus 1798086600000 is 7200000 ms.
		assertEquals(1798086600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(1798093800000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

		call("{\"functionName\":\"playVideo\",\"args\":{\"uri\":\"http://127.0.0.80/adimg/trailer.mp4\"}}");
		Intent video = shadowOf(host).getNextStartedActivity();
		assertEquals("video/*", video.getType());
		assertEquals("http://127.0.0.80/adimg/trailer.mp4", video.getDataString());

		// storePicture is tried only with external storage mounted, so the state is set first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call("{\"functionName\":\"storePicture\",\"args\":{\"uri\":\"http://127.0.0.80/adimg/raju.png\"}}");
		final File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "raju.png");
		// The download runs off the UI thread, so the test waits for a non-empty file and then
		// checks the image was fetched once.
		Wait.until(() -> picture.length() > 0, 10000);
		assertEquals(1, StandInServer.hits("/adimg/raju.png").size());

		// After usecustomclose with "true", a later expand leaves the close button GONE, unlike
		// the VISIBLE one in the expand test.
		call("{\"functionName\":\"usecustomclose\",\"args\":{\"shouldUseCustomClose\":\"true\"}}");
		call("{\"functionName\":\"expand\",\"args\":{}}");
		assertTrue(popup().isShowing());
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.iv_close_button).getVisibility());
	}
}
