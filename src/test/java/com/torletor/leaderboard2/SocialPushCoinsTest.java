package com.torletor.leaderboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import billing.BillingService;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.ui.GCMIntentService;
import com.torletor.leaderboard2.ui.MoiHomeAct;
import com.torletor.leaderboard2.ui.MoiListAdapter;
import com.torletor.leaderboard2.ui.MoiSearchPlayersAct;
import com.torletor.leaderboard2.ui.MoiUserActivity;
import com.torletor.leaderboard2.ui.MoiWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.LeaderboardServer;
import standin.RealTabs;
import standin.StandInServer;
import testsupport.Wait;

/** The leaderboard's Facebook invites, push notifications and coin purchase, each from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Lam.class})
public class SocialPushCoinsTest extends Screens {

	@Override
	void resetStatics() throws Exception {
		// the SDKs keep theirs in statics too
		setStatic(Session.class, "active", null);
		// Reset so each test starts with the flag false, before any registration id has been sent.
		MoiNetworkUtils.GCMsent = false;
		// The coin test relies on this start balance: its dialog must show 0 coins, and a failed
		// payment must leave "0".
		MoiGameConfig.moi_coins = "0";
	}

	@Test
	public void facebookSignsInReportsTheUserAndOffersTheRequestUntilCancelled() throws Exception {
		MoiHomeAct home = home();
		Drawable picture = MoiHomeAct.user_pro_pic.getDrawable();
		tap(home, "Add Friends");
		Activity links = open(next());
		// Item 0 of the links list is the Facebook entry, as the socialname check just after this
		// confirms.
		find(links.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		Intent intent = next();
		assertEquals("facebook", intent.getStringExtra("socialname"));
		MoiUserActivity user = (MoiUserActivity) open(intent);
		// The request dialog appears only after the sign-in work posts it, so the looper is polled
		// for up to five seconds.
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof WebDialog, 5000);
		Dialog request = ShadowDialog.getLatestDialog();
		assertNotNull(text(request, "Send a Request"));
		assertNotNull(text(request, "Play Mighty Raju Cricket with me! http://moregames.example/mightyrajucricket"));

		// the server learns the Facebook user, and its picture becomes the home's
		Wait.until(() -> MoiHomeAct.user_pro_pic.getDrawable() != picture, 10000);
		// The sign-in is reported on the Facebook/NA route, and the first such request's auth.user
		// must carry the active session's access token.
		JSONObject sent = server.received("Facebook/NA").get(0).getJSONObject("auth").getJSONObject("user");
		assertEquals(Session.getActiveSession().getAccessToken(), sent.getString("accesstoken"));
		LeaderboardServer.Player me = server.player(prefs().getString("usertoken", null));
		assertEquals(Session.standInUserId, me.siteId);
		assertFalse(StandInServer.hits("/img/facebook/" + me.siteId).isEmpty());

		// Sending shows a toast and then a fresh request dialog instead of closing, so only Cancel
		// ends the flow and finishes the user activity.
		tap(request, "Send");
		assertEquals("Request sent successfully", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		// A new dialog instance, not the first one shown again.
		assertNotSame(request, again);
		assertTrue(again.isShowing());
		tap(again, "Cancel");
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
		assertTrue(user.isFinishing());
	}

	@Test
	public void pushRegistersThenShowsNotificationsWhoseTapFollowsTheUrlUnlessDisabled() throws Exception {
		MoiHomeAct home = home();
		// the tournaments list loaded: the app registers, and GCM hands the id to the app's service
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The register call shows up as a started service aimed at the app's GCMIntentService, and
		// delivering that intent runs the service's registration handling as GCM would.
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		// The id comes from the intent itself, so after delivery the registrar must report this
		// same id.
		String regId = registration.getStringExtra("registration_id");
		assertEquals(regId, GCMRegistrar.getRegistrationId(start));
		// Registration alone sends nothing to the server; the id goes out on a later tournament
		// load.
		assertTrue(server.received("register_test/NA").isEmpty());
		// the next load sends it
		home.finish();
		// Entering the home a second time triggers that load, which must send exactly one
		// register_test request.
		home();
		Wait.until(() -> server.received("register_test/NA").size() == 1, 10000);
		assertEquals(regId, server.player(prefs().getString("usertoken", null)).regid);

		Intent http = push("{\"msg\":\"A new cup starts today\",\"text\":\"Weekend Cup\",\"url\":\"http://moregames.example/cup\","
				+ "\"url2_image\":\"http://127.0.0.80/img/push/cup.png\"}");
		Notification note = shadowOf(notifications()).getNotification(0);
		assertEquals("Weekend Cup", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A new cup starts today", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(note.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertFalse(StandInServer.hits("/img/push/cup.png").isEmpty());
		// An http url taps through to the app's LoadingScreen with the extra notification="true",
		// and the https push that follows lands on the same screen.
		assertEquals(LoadingScreen.class.getName(), http.getComponent().getClassName());
		assertEquals("true", http.getStringExtra("notification"));
		Intent https = push("{\"msg\":\"A new cup starts today\",\"text\":\"Weekend Cup\",\"url\":\"https://moregames.example/cup\"}");
		assertEquals(LoadingScreen.class.getName(), https.getComponent().getClassName());

		Intent claim = push("{\"msg\":\"Claim your prize\",\"text\":\"Prize\",\"url\":\"http://prizes.example/\","
				+ "\"url2_path\":\"claim:http://prizes.example/claim?id=p1\"}");
		assertEquals(MoiWebViewActivity.class.getName(), claim.getComponent().getClassName());
		assertEquals("http://prizes.example/claim?id=p1", claim.getStringExtra("url"));
		// An app: url with pkg and class opens that class directly, with gcm_call set to true.
		Intent app = push("{\"msg\":\"Play again\",\"text\":\"Raju\",\"url\":\"app:com.nazara.mightyrajucricket\","
				+ "\"pkg\":\"com.nazara.mightyrajucricket\",\"class\":\"com.nazara.mightyrajucricket.LoadingScreen\"}");
		assertEquals(LoadingScreen.class.getName(), app.getComponent().getClassName());
		assertTrue(app.getBooleanExtra("gcm_call", false));

		// notifications off in the profile's settings: a push shows nothing
		tap(home, "Edit Profile");
		Activity profile = open(next());
		// Item 4 and then item 0 of the profile's list lead to the notification choice, which the
		// alert's positive button confirms; the result is checked through the moi_gcm preference.
		find(profile.getWindow().getDecorView(), ListView.class).performItemClick(null, 4, 4);
		find(profile.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling lets the work posted by the click save the preference before it is read.
		Wait.settle(100);
		assertEquals("Disabled", prefs().getString("moi_gcm", null));
		// Earlier notifications are cleared, so an empty list proves this push showed nothing.
		notifications().cancelAll();
		// Built by hand rather than through push(), because push() reads notification 0, which
		// does not exist here.
		deliver(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "{\"message\":{\"msg\":\"m\",\"text\":\"t\",\"url\":\"http://moregames.example/\"}}"));
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void coinsUnpaidReportsTheFailurePaidAddsThemAndAPlaySpendsThem() throws Exception {
		MoiHomeAct home = home();
		tap(home, "Edit Profile");
		Activity profile = open(next());
		ListView options = find(profile.getWindow().getDecorView(), ListView.class);
		// This checks that index 6 is Buy Coins before it is clicked.
		assertEquals("Buy Coins", ((MoiListAdapter) options.getAdapter()).data.get(6).list_row_Name);
		options.performItemClick(null, 6, 6);
		Dialog coins = ShadowDialog.getLatestDialog();
		// The text must match exactly, leading space included.
		assertNotNull(text(coins, " 0 Moitribe Coins"));
		tap(coins, "Buy More");
		Intent intent = next();
		// The shop reuses MoiSearchPlayersAct, selected by acttype "IAP".
		assertEquals("IAP", intent.getStringExtra("acttype"));
		MoiSearchPlayersAct shop = (MoiSearchPlayersAct) open(intent);
		ListView packs = find(shop.getWindow().getDecorView(), ListView.class);
		// The shop shows two packs; pack 0 is the one bought below, with pdid coins_100.
		Wait.until(() -> ((MoiListAdapter) packs.getAdapter()).data.size() == 2, 10000);

		// billing answers unpaid: the failure goes to the server and shows
		packs.performItemClick(null, 0, 0);
		// With no answer set, the billing stub answers FAILED, so the app sends a purchase request
		// and then payment_status with pay_fail.
		Wait.until(() -> server.received("moitribecoins/payment_status").size() == 1, 10000);
		JSONObject status = server.received("moitribecoins/payment_status").get(0).getJSONObject("auth").getJSONObject("user");
		assertEquals("pay_fail", status.getString("txnstatus"));
		assertEquals("coins_100", server.received("moitribecoins/purchase").get(0).getJSONObject("auth").getJSONObject("user").getString("pdid"));
		assertTrue(alertSays("Sorry!! Your Payment Failed. Please try again later"));
		// Settling gives any late update a chance to change the balance before the test checks
		// that it stays "0" and the shop stays open.
		Wait.settle(300);
		assertEquals("0", MoiGameConfig.moi_coins);
		assertFalse(shop.isFinishing());

		// paid: confirmed, reported, the coins added; the play spends 20 of them and starts the game
		BillingService.answerNext(BillingService.Answer.PAID);
		// The PAID answer set just above holds for this purchase only; the one after it would fail
		// again.
		packs.performItemClick(null, 0, 0);
		Wait.until(() -> alertSays("Congratulations! Your payment was successful"), 10000);
		// Confirming the success alert starts the play, which is reported on the consumed route.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> server.received("moitribecoins/consumed").size() == 1, 10000);
		assertEquals("pay_success", server.received("moitribecoins/payment_status").get(1).getJSONObject("auth").getJSONObject("user").getString("txnstatus"));
		// The 100-coin pack takes the balance from 0 to 100, and the play spends 20, leaving 80
		// both locally and on the server.
		assertEquals("80", MoiGameConfig.moi_coins);
		assertEquals(80, server.player(prefs().getString("usertoken", null)).coins);
		// The play starts the game's LoadingScreen and finishes the shop.
		assertEquals(LoadingScreen.class.getName(), next().getComponent().getClassName());
		assertTrue(shop.isFinishing());
	}

	// --- helpers

	/** Leaderboard from the start: the home, signed in, its tournaments loaded, the welcome messages closed. */
	private MoiHomeAct home() throws Exception {
		tap(start, "Leaderboard");
		MoiHomeAct home = (MoiHomeAct) open(next());
		// Home is ready once the tournament list has been requested and the tab host shows;
		// settling then lets the welcome messages be handled.
		Wait.until(() -> server.received("tournament/list").size() > 0 && MoiHomeAct.tabHost.isShown(), 10000);
		Wait.settle(300);
		// Without this, next() would return screens started by the home itself rather than by the
		// test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	/** A push with this "message", as GCM delivers it to the app's service; answers its tap target. */
	private static Intent push(String message) throws Exception {
		// Cancelling first makes the new push notification 0.
		notifications().cancelAll();
		deliver(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", "{\"message\":" + message + "}"));
		// Robolectric's shadow unwraps the notification's PendingIntent to the intent a tap would
		// start.
		return shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
	}

	/** Runs the GCM service's work on an intent, as its worker thread would. */
	private static void deliver(Intent intent) throws Exception {
		// Building the service through Robolectric runs onCreate; onHandleIntent is protected on
		// IntentService, so reflection calls it on the test thread in place of the service's
		// worker thread.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, intent);
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** An alert with this message is showing. */
	private static boolean alertSays(String message) {
		// Every shown dialog is checked, not only the latest, so the alert still counts if another
		// dialog was shown after it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// contentEquals compares against the alert's CharSequence message by content.
			if (dialog instanceof AlertDialog && dialog.isShowing() && message.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
				return true;
			}
		}
		return false;
	}
}
