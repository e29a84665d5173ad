/*
 * Sends the game's operations through TellalinNativeExtension.NotifyAndroid and checks what
 * returns: callbacks that the NativeGame shadow records in its events list, toasts, and SDK log
 * lines read back with ShadowLog. Each call idles the main looper so the bridge's handler has run
 * before the assertions. startFresh clears the handler's static instance and the recorded events
 * and turns debug off, so each test begins from a new handler with no toasts unless it asks for
 * them.
 */
package com.tellalin.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.nazara.mightyrajucricket.LoadingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.NativeGame;

import testsupport.Views;

/** The game's calls into the bridge, as from the start; NativeGame keeps what comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tellalin.cocos2dx", shadows = NativeGame.class)
public class TellalinNativeExtensionTest {

	private LoadingScreen start;

	@Before
	public void startFresh() throws Exception {
		// Clears the static handler instance so this test's setParams starts the bridge and SDK
		// anew.
		newHandler();
		NativeGame.events.clear();
		start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		// With debug off, operations show no toasts until a test turns them on.
		call("setDebug", "false");
	}

	@Test
	public void setupHandsTypedParamsToSdkOrFallsBackAndDebugShowsToasts() throws Exception {
		newHandler();
		// Five comma-separated fields: security key, application id, user id, integration type and
		// auto cache flag.
		call("setParams", "key,app,user,2,true");
		assertEquals("PokktManager started with security_key=key, application_id=app, U_ID=user,"
				+ " integration_type=2, auto_cache_video=true", lastSdkLog("PokktManager started"));
		// Too few fields, or a non-numeric integration type, must start the SDK without params
		// instead.
		for (String malformed : new String[] {"key,app,user", "key,app,user,two,true"}) {
			newHandler();
			call("setParams", malformed);
			assertEquals("PokktManager started without params", lastSdkLog("PokktManager started"));
		}

		call("startVideoCaching", "");
		assertNull(ShadowToast.getTextOfLatestToast());
		call("setDebug", "true");
		call("startVideoCaching", "");
		// The same caching call shows a toast only once debug is on.
		assertEquals("downloaded complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeCoinsVideoButtonCachesPlaysAndGratifies() {
		// The launch screen's button runs caching and a rewarded play in one go, ending with a
		// gratification of 10.
		click("Free coins video");
		assertEquals(Arrays.asList("downloadCompleted 10.0", "videoDisplayed true",
				"videoCompleted Video completed!", "videoGratified 10", "videoClosed Video closed!"),
				NativeGame.events);
	}

	@Test
	public void nonIncentVideoIsNotGratifiedAndSkippingGivesSkipped() {
		call("startVideoCaching", "");
		// A non-incent play completes and closes with no gratification event.
		call("getVideoNonIncent", "menu");
		assertEquals(Arrays.asList("downloadCompleted 10.0", "videoDisplayed true",
				"videoCompleted Video completed!", "videoClosed Video closed!"), NativeGame.events);

		NativeGame.events.clear();
		// With skipping set, the play ends in a skipped event and no completion.
		call("setSkipVideo", "true");
		call("startVideoCaching", "");
		call("getVideo", "menu");
		assertEquals(Arrays.asList("downloadCompleted 10.0", "videoDisplayed true",
				"videoSkipped You skipped the video!", "videoClosed Video closed!"), NativeGame.events);
	}

	@Test
	public void withoutCachedVideoIntentAskedAndPlainPlayOnlyToasts() {
		assertFalse(TellalinNativeExtension.isVideoAvailableOnAndroid());
		// Before any caching no video is available and its value is 0.
		assertEquals(0f, TellalinNativeExtension.getVideoVcOnAndroid(), 0f);
		call("setDebug", "true");
		call("getVideoWithIntent", "menu");
		assertEquals(Arrays.asList("showIntent "), NativeGame.events);

		NativeGame.events.clear();
		// A plain play with nothing cached records no event and only shows a toast, since debug is
		// on.
		call("getVideo", "menu");
		assertTrue(NativeGame.events.isEmpty());
		assertEquals("No Videos Available Right Now!!", ShadowToast.getTextOfLatestToast());

		call("startVideoCaching", "");
		assertTrue(TellalinNativeExtension.isVideoAvailableOnAndroid());
		// Once cached, a video is available with a value of 10.
		assertEquals(10f, TellalinNativeExtension.getVideoVcOnAndroid(), 0f);
	}

	@Test
	public void offerwallAndPendingCoinsAnswerOrFail() {
		// The expected events pair each claim with its amount and transaction id; a claim with
		// nothing left, and a second pending check, report failure with 0.
		call("getFreeCoins", "10");
		click("Offerwall coins");
		call("getFreeCoins", "");
		call("getPendingCoins", "");
		call("getPendingCoins", "");
		assertEquals(Arrays.asList("coinResponseWithTrId 10,tx1", "coinResponseWithTrId 15,tx2",
				"coinResponseFailed 0", "coinResponse 5", "coinResponseFailed 0"), NativeGame.events);
	}

	@Test
	public void offerwallAvailabilityReachesNativeSide() {
		// Availability is true before the coins are claimed and false after.
		call("checkOfferwallCampaign", "");
		call("getFreeCoins", "");
		call("checkOfferwallCampaign", "");
		assertEquals(Arrays.asList("campaignAvailability true", "coinResponseWithTrId 25,tx1",
				"campaignAvailability false"), NativeGame.events);
	}

	@Test
	public void userDetailsAndOptionsReachSdkMessageToastsUnknownOnlyLogged() {
		String[][] calls = {{"setAge", "30"}, {"setBirthday", "1990-01-02"}, {"setContentType", "sports"},
				{"setEducationType", "college"}, {"setEmploymentStatus", "employed"}, {"setFacebookId", "fb1"},
				{"setLocation", "Pune"}, {"setMaritalStatus", "single"}, {"setName", "Raju"},
				{"setNationality", "Indian"}, {"setSex", "M"}, {"setTwitterHandle", "@raju"},
				{"setThePubs", "a,b"}, {"setThirdPartyUserId", "u7"}, {"setDefaultSkipTime", "5"}};
		for (String[] c : calls) {
			call(c[0], c[1]);
		}
		// Each setter must reach the SDK under its own field name; the comma list a,b arrives as
		// [a, b].
		assertEquals(Arrays.asList("user age=30", "user birthday=1990-01-02", "user content_type=sports",
				"user education_information=college", "user employment_status=employed", "user facebook_id=fb1",
				"user location=Pune", "user marital_status=single", "user name=Raju", "user nationality=Indian",
				"user sex=M", "user twitter_handle=@raju", "user pubs=[a, b]", "user third_party_user_id=u7",
				"default skip time 5"), sdkLogs("PokktManager "));

		call("showMessage", "Well played");
		assertEquals("Well played", ShadowToast.getTextOfLatestToast());
		// An unknown operation sends nothing to the game and is only logged.
		call("dance", "now");
		assertTrue(NativeGame.events.isEmpty());
		assertEquals("Unknown operation requested : dance, with param: now",
				ShadowLog.getLogsForTag("Pokkt").get(ShadowLog.getLogsForTag("Pokkt").size() - 1).msg);
	}

	/** The UI thread's running looper handles the call's message, as on a device. */
	private static void call(String operation, String param) {
		TellalinNativeExtension.NotifyAndroid(operation, param);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next setParams starts the bridge and the SDK anew, as at the game's start. */
	private static void newHandler() throws Exception {
		// Reflection is needed because the instance field is private; setting it to null through a
		// static field takes a null target.
		Field instance = TellalinManagerHandler.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The SDK's log lines that start with prefix, prefix dropped, "started" lines left out. */
	private static List<String> sdkLogs(String prefix) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pokkt")) {
			if (item.msg.startsWith(prefix) && !item.msg.startsWith("PokktManager started")) {
				lines.add(item.msg.substring(prefix.length()));
			}
		}
		return lines;
	}

	private static String lastSdkLog(String prefix) {
		String last = null;
		// Keeps overwriting so the last matching line wins; null if none matched.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pokkt")) {
			if (item.msg.startsWith(prefix)) {
				last = item.msg;
			}
		}
		return last;
	}

	private void click(String text) {
		Views.findByText(start.getWindow().getDecorView(), text).performClick();
		// Runs the click's posted work before the caller reads events.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
