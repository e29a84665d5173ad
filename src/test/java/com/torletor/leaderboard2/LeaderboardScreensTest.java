/*
 * Drives the leaderboard's screens under Robolectric, each test starting from the game's start
 * screen: the player's own profile, another player's profile, player search, messages, challenges,
 * tournaments, terms and the options screen. Each test taps labels or list rows through the
 * overridden tap, takes the activity that was started next through open, and waits with Wait for
 * the server's replies to reach the views. The server object records what each route received and
 * keeps its players, so assertions check both what a screen shows and what was sent. resetStatics
 * puts back static fields on the library's classes, which outlive any single activity.
 */
package com.torletor.leaderboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nazara.mightyrajucricket.LoadingScreen;
import com.torletor.leaderboard2.core.CustomLeaderBoard;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.ui.MoiHomeAct;
import com.torletor.leaderboard2.ui.MoiLeaderAccountAct;
import com.torletor.leaderboard2.ui.MoiLeaderBoard;
import com.torletor.leaderboard2.ui.MoiListAdapter;
import com.torletor.leaderboard2.ui.MoiTournamentsAct;
import com.torletor.leaderboard2.ui.MoiWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.Gallery;
import standin.LeaderboardServer;
import standin.RealTabs;
import standin.StandInServer;
import standin.StartApp;
import testsupport.Wait;

/** The leaderboard's screens, each from the start: profiles, search, messages, challenges, tournaments, terms, options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Lam.class})
public class LeaderboardScreensTest extends Screens {

	// Returns the static state to these values, because a field left set by one test would
	// otherwise show up in another; display_username and user_pro_pic are nulled so later
	// assertions on them can only see views created since.
	@Override
	void resetStatics() {
		MoiNetworkUtils.is_Loading_leader_data = false;
		MoiGameConfig.userScore = 0;
		MoiGameConfig.isChallenge = false;
		MoiGameConfig.Moi_hasLevels = false;
		MoiLeaderAccountAct.gcm_status = "Enabled";
		MoiGameConfig.termscondText = "";
		MoiHomeAct.display_username = null;
		MoiHomeAct.user_pro_pic = null;
	}

	@Test
	public void ownProfileCountsListsAndRenamesWithItsRules() throws Exception {
		// With the welcome messages cleared, the sign-in has nothing to open over the home, so the
		// next started activity is the one the test's tap opens.
		server.welcome.clear();
		MoiHomeAct home = home();
		tap(home, "Edit Profile");
		Activity account = open();
		// Row labels are a name and a count or score joined by a space; here the profile shows
		// zero friends and one game.
		assertEquals("[My Friends 0, My Games 1, Change Picture, Change Name, Settings, Feedback, Buy Coins]", rows(account).toString());
		tap(account, "My Friends");
		assertEquals("No Friends", ShadowToast.getTextOfLatestToast());
		tap(account, "My Games");
		assertEquals("[Mighty Raju Cricket]", rows(account).toString());
		account.onBackPressed();

		// The stored username is read from preferences so that one refusal case can be exactly the
		// current name.
		String mine = prefs().getString("username", "");
		// Each pair is a name and the toast it must give: four characters is under the
		// five-character minimum, the current name is refused as unchanged, and an all-digit name
		// is refused as invalid.
		String[][] refused = {{"ab12", "Enter atleast 5 characters"}, {mine, "You are already using this name"},
				{"12345", "Please Provide valid Username"}};
		// rename resets the toasts first, so each assertion sees only the toast from its own
		// attempt.
		for (String[] name : refused) {
			assertEquals(name[1], rename(account, name[0]));
		}
		tap(account, "Change Name");
		EditText field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		// The field's input filter throws out the whole text when it holds a character such as the
		// exclamation mark, leaving the field empty.
		field.setText("Raju!");
		assertEquals("", field.getText().toString());
		// Twelve letters are cut to the first ten, so the field caps names at ten characters.
		field.setText("abcdefghijkl");
		assertEquals("abcdefghij", field.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// The server refuses this name as taken, and the refusal arrives as a dialog after the
		// reply, not as a toast, hence the wait on the dialog's text.
		rename(account, "Chutki");
		Wait.until(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "User Name Already Exists") != null, 10000);
		ShadowDialog.getLatestDialog().dismiss();
		// the refused name is not taken as the player's
		assertEquals("You are already using this name", rename(account, mine));
		// An accepted rename must reach three places: preferences, the home's static name label
		// with its "Player : " prefix, and the server's record for the player's token.
		rename(account, "Bheem2");
		Wait.until(() -> "Bheem2".equals(prefs().getString("username", "")), 10000);
		assertEquals("Player : Bheem2", MoiHomeAct.display_username.getText().toString());
		assertEquals("Bheem2", server.player(prefs().getString("usertoken", "")).name);
	}

	@Test
	public void ownProfileUploadsThePictureTogglesNotificationsAndSendsFeedback() throws Exception {
		server.welcome.clear();
		MoiHomeAct home = home();
		tap(home, "Edit Profile");
		Activity account = open();
		rename(account, "Bheem2");
		Wait.until(() -> "Bheem2".equals(prefs().getString("username", "")), 10000);

		// pickPicture answers the pick intent with an image; the upload runs in the background, so
		// the test waits for the server's copy.
		pickPicture(account);
		LeaderboardServer.Player me = server.player(prefs().getString("usertoken", ""));
		Wait.until(() -> me.imageBase64 != null, 10000);
		// The MIME decoder accepts line breaks inside the Base64 text; the first two bytes 0xFF
		// 0xD8 are the JPEG start marker, so the uploaded image is a JPEG.
		byte[] jpeg = java.util.Base64.getMimeDecoder().decode(me.imageBase64);
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
		// The home's picture is a bitmap 100 pixels wide, so the picked image is scaled before it
		// reaches the home.
		assertEquals(100, ((android.graphics.drawable.BitmapDrawable) MoiHomeAct.user_pro_pic.getDrawable()).getBitmap().getWidth());
		// the picture's reply is no name change
		Wait.settle(300);
		// After settling, the latest toast must still be the upload's own.
		assertEquals("Image Uploaded Successfully", ShadowToast.getTextOfLatestToast());

		tap(account, "Settings");
		// Tapping the enabled row asks for confirmation; the positive button turns notifications
		// off, stores "Disabled" under moi_gcm and relabels the single settings row.
		tap(account, "Notifications Enabled");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.settle(100);
		assertEquals("Disabled", prefs().getString("moi_gcm", ""));
		assertEquals("[Notifications Disabled]", rows(account).toString());
		// Back leaves the settings list for the account menu before Feedback is tapped.
		account.onBackPressed();

		tap(account, "Feedback");
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText("Nice game");
		tap(dialog.getWindow().getDecorView(), "Submit");
		// The feedback text is checked on the server side only; no toast is asserted.
		Wait.until(() -> server.feedback.contains("Nice game"), 10000);
	}

	@Test
	public void ownProfileFromTheRankCardWithoutTheHome() throws Exception {
		// Signing in as a known player by token lets this test reach its own profile through the
		// rank card, without going through the home.
		signInAs("tok-jaggu");
		// Submitting 1300 opens the rank card; the player's own row, matched by name with its new
		// score, opens the account screen.
		find(start.getWindow().getDecorView(), EditText.class).setText("1300");
		tap(start, "Submit score");
		Activity rank = open();
		Wait.until(() -> rows(rank).contains("Jaggu 1300"), 10000);
		tap(rank, "Jaggu");
		Activity account = open();

		// Here the rename is confirmed by the server's record and by the success toast, which only
		// appears after the reply.
		rename(account, "Jaggu2");
		Wait.until(() -> "Jaggu2".equals(server.player("tok-jaggu").name), 10000);
		Wait.until(() -> "UserName Updated Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
		pickPicture(account);
		Wait.until(() -> server.player("tok-jaggu").imageBase64 != null, 10000);

		// a player whose picture is a file on the phone: the name goes out and the wait ends
		MoiNetworkUtils.getInstance().getLocalUser().ldb_user_imgUrl = "/sdcard/me.jpg";
		rename(account, "Jaggu3");
		Dialog wait = ShadowDialog.getLatestDialog();
		Wait.until(() -> "Jaggu3".equals(server.player("tok-jaggu").name) && !wait.isShowing(), 10000);
	}

	@Test
	public void anotherPlayersProfileShowsTheirFriendsAndAddsThem() throws Exception {
		// Emptying the other player's games gives a profile with one friend and zero games, which
		// must still be shown as that player's data.
		server.player("fk-chutki").games.clear();
		server.welcome.clear();
		MoiHomeAct home = home();
		// Tab 1 holds the boards; the short settle lets its list fill before a row is tapped.
		MoiHomeAct.tabHost.setCurrentTab(1);
		Wait.settle(200);
		tap(home, "Chutki");
		Activity chutki = open();
		// friends and no games is still that player's data
		Wait.until(() -> rows(chutki).toString().equals("[Friends List 1, Games Playing 0]"), 10000);
		tap(chutki, "Friends List");
		assertEquals("[Raju]", rows(chutki).toString());
		chutki.onBackPressed();

		// After adding, the server's friends for the signed-in player gain the other player's key,
		// the Add Friend button is gone, and the local user's friends list ends with that key.
		tap(chutki, "Add Friend");
		Wait.until(() -> server.received("myfriends/addfriend").size() == 1, 10000);
		assertTrue(server.player(prefs().getString("usertoken", "")).friends.contains("fk-chutki"));
		assertNull(text(chutki, "Add Friend"));
		assertEquals("fk-chutki", last(MoiNetworkUtils.getInstance().getLocalUser().friends_list).server_frndskey);
	}

	@Test
	public void searchRefusesAnEmptyTextFindsPlayersAndAddsOne() throws Exception {
		server.welcome.clear();
		MoiHomeAct home = home();
		// Search is reached through Options, then Add Friends, then the "game" link.
		Activity social = options(home);
		tap(social, "Add Friends");
		Activity links = open();
		tap(links, "game");
		Activity search = open();
		// The search button is looked up by its field name; with the text field empty, tapping it
		// only shows a toast.
		StartApp.tap(StartApp.field(search, "search_btn_img"));
		assertEquals("Enter atleast 1 character", ShadowToast.getTextOfLatestToast());

		// A text matching nobody ends with the no-result text; the prefix of a player's name lists
		// that player as the single row.
		find(search.getWindow().getDecorView(), EditText.class).setText("zzz");
		StartApp.tap(StartApp.field(search, "search_btn_img"));
		Wait.until(() -> text(search, "Not Available") != null, 10000);
		find(search.getWindow().getDecorView(), EditText.class).setText("ch");
		StartApp.tap(StartApp.field(search, "search_btn_img"));
		Wait.until(() -> rows(search).toString().equals("[Chutki]"), 10000);
		// Adding from the search list toasts at once, before the server has counted the add
		// request.
		tap(search, "Add Friend");
		assertEquals("Chutki is added as your friend", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> server.received("myfriends/addfriend").size() == 1, 10000);
		assertTrue(server.player(prefs().getString("usertoken", "")).friends.contains("fk-chutki"));
		assertEquals("fk-chutki", last(MoiNetworkUtils.getInstance().getLocalUser().friends_list).server_frndskey);
		assertRepliesHandedOn();

		// a failed search ends its wait with the no-result text
		StandInServer.route(LeaderboardServer.ROUTE, hit -> new StandInServer.Reply(503, "text/plain", new byte[0]));
		StartApp.tap(StartApp.field(search, "search_btn_img"));
		Wait.until(() -> text(search, "Not Available") != null, 10000);
	}

	@Test
	public void messagesOpenTheirPagesReportAndTheLastReturnsToTheHome() throws Exception {
		// The welcome messages are kept here, so the sign-in opens the messages screen over the
		// home and open returns it.
		MoiHomeAct home = home();
		Activity messages = open();
		// A prize message opens the web view with its claim page; an invitation opens the game's
		// page and also reports acceptance, after which the inviter's friends include this
		// player's friends key.
		tap(messages, "You have Won '50 coins' click to claim");
		assertEquals("http://prizes.example/claim?id=p1", webPage());
		tap(messages, "Raju invites you to play Bheem Run");
		assertEquals("http://moregames.example/bheemrun", webPage());
		Wait.until(() -> server.received("invitation/inviteaccept").size() == 1, 10000);
		assertTrue(server.player("tok-raju").friends.contains(prefs().getString("friendskey", "")));
		// The two opened messages leave two in the shared message list: the team message and the
		// challenge, as the rows after the team message show.
		assertEquals(2, MoiNetworkUtils.getInstance().message_list.size());

		tap(messages, "Message From Team");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		assertEquals("[Chutki challenges you: beat 1200]", rows(messages).toString());
		// Declining sends the second challenge request with challengerequest set to declined; as
		// the last message it closes the messages screen while the home stays open.
		tap(messages, "Chutki has Challenged You");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline");
		Wait.until(() -> server.received("challenge/request").size() == 2, 10000);
		assertEquals("declined", server.received("challenge/request").get(1).getJSONObject("auth").getJSONObject("user").getString("challengerequest"));
		assertTrue(messages.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void anAcceptedChallengeStartsTheGameAndJudgesTheScoreJustPlayed() throws Exception {
		// The challenge message is copied out of the welcome list before that list is cleared, so
		// it can be put back into the inbox once per round.
		JSONObject challenge = null;
		for (JSONObject w : server.welcome) {
			challenge = w.getString("messagetype").equals("challenge") ? w : challenge;
		}
		server.welcome.clear();
		home();
		LeaderboardServer.Player me = server.player(prefs().getString("usertoken", ""));
		MoiGameConfig.userScore = 1500; // the best is above the challenger's 1200
		// Each row is the score just played, the text the rank card must show and the result sent:
		// 1000 against the challenger's 1200 loses, 1200 ties and 1300 wins, even though the
		// player's best of 1500 beats all three.
		String[][] games = {{"1000", "'You Lost'", "lost"}, {"1200", "'Its a Tie'", "tie"}, {"1300", "'You Won The Challenge'", "won"}};
		for (String[] game : games) {
			// The copy gets the id "c" plus the score, for example c1000, so the result request
			// can be matched to its round.
			me.inbox.add(new JSONObject(challenge.toString()).put("chid", "c" + game[0]).put("chdate", "2026-12-12"));
			tap(start, "Leaderboard");
			MoiHomeAct home = (MoiHomeAct) open();
			// The home opens the messages screen by itself once the inbox is read, so the test
			// waits for that start before opening it.
			Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
			Activity messages = open();
			Wait.until(() -> rows(messages).size() == 1, 10000);
			tap(messages, "Chutki has Challenged You");
			tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Accept");
			// Accepting starts the game's loading screen and finishes the home.
			assertEquals(LoadingScreen.class.getName(), next().getComponent().getClassName());
			assertTrue(home.isFinishing());

			// The game reports the played score through launchChallengeAct, which judges it
			// against the accepted challenge.
			CustomLeaderBoard.launchChallengeAct(start, "MightyRajuCricket", "mightyrajucricket", "d",
					Long.parseLong(game[0]), "DEFAULT", "", "");
			Activity rank = open();
			assertNotNull(text(rank, game[1]));
			List<JSONObject> sent = server.received("challenge/request");
			Wait.until(() -> sent.size() == 1, 10000);
			// Removing the request keeps the received list at zero, so the next round's size check
			// of one sees only its own result.
			JSONObject result = sent.remove(0).getJSONObject("auth");
			assertEquals("c" + game[0], result.getJSONObject("user").getString("challengeid"));
			assertEquals(game[2], result.getJSONObject("user").getString("challenge"));
			assertEquals(game[0], result.getJSONObject("game").getString("score"));
		}
	}

	@Test
	public void tournamentsShowTheirDetailJoinAndTheirWinners() throws Exception {
		server.welcome.clear();
		MoiHomeAct home = home();
		// A closed tournament shows its prize but no Join button and no NA placeholder.
		tap(home, "Monsoon League");
		Activity closed = open();
		assertNull(text(closed, "Join"));
		assertNotNull(text(closed, "A signed cap"));
		assertNull(text(closed, "NA"));

		// An active tournament shows its description, prize texts and status; Join sends the
		// tournament id t1 and the button then reads Joined.
		tap(home, "Weekend Cup");
		Activity cup = open();
		assertNotNull(text(cup, "Score the most runs this week."));
		assertNotNull(text(cup, "50 coins"));
		assertNotNull(text(cup, "A cricket bat"));
		assertNotNull(text(cup, "active"));
		tap(cup, "Join");
		Wait.until(() -> text(cup, "Joined") != null, 10000);
		assertEquals("t1", server.received("tournament/join").get(0).getJSONObject("auth").getJSONObject("user").getString("tourid"));
		assertTrue(server.player(prefs().getString("usertoken", "")).joined.contains("t1"));

		// On tab 2 the same tournament row starts the winners screen with intent_tab 2, listing
		// the winners with their scores.
		MoiHomeAct.tabHost.setCurrentTab(2);
		tap(home, "Weekend Cup");
		Intent winners = next();
		assertEquals(2, winners.getIntExtra("intent_tab", 0));
		assertEquals("[Chutki 1200, Raju 900]", rows(open(winners)).toString());
	}

	@Test
	public void termsShowTheSignInsTextOrThatThereAreNone() throws Exception {
		server.welcome.clear();
		MoiHomeAct home = home();
		// The more-options button is found by field name and opens the menu that holds Terms and
		// Conditions.
		StartApp.tap(StartApp.field(home, "more_options_btn"));
		Wait.settle(100);
		tap(home, "Terms and Conditions");
		// The terms text here is the one the sign-in reply brought.
		assertNotNull(text(open(), "Scores are kept for each player. Prizes are given to the tournament winners."));

		home.finish();
		// With termscondText cleared and every request failing, no terms arrive, so the screen
		// falls back to its no-terms text.
		MoiGameConfig.termscondText = "";
		StandInServer.route(LeaderboardServer.ROUTE, hit -> new StandInServer.Reply(503, "text/plain", new byte[0]));
		tap(start, "Leaderboard");
		MoiHomeAct failed = (MoiHomeAct) open();
		Wait.until(() -> text(failed, "No Data Recieved") != null, 10000);
		StartApp.tap(StartApp.field(failed, "more_options_btn"));
		Wait.settle(100);
		tap(failed, "Terms and Conditions");
		assertNotNull(text(open(), "No Terms And Conditions Available"));
	}

	@Test
	public void optionsOpenTheBoardsSocialLinksAndTournamentsAndTheBannerFollowsTheServer() throws Exception {
		signInAs("tok-raju");
		server.welcome.clear();
		// The latch holds the sign-in reply on the server's thread until countDown, so the options
		// screen can be checked both before and after the player's data arrives.
		CountDownLatch signIn = new CountDownLatch(1);
		StandInServer.route(LeaderboardServer.ROUTE, hit -> {
			if (hit.body.contains("bulkinitialization")) {
				try {
					signIn.await();
				} catch (InterruptedException e) {
					// await throws the checked InterruptedException, which is wrapped in an
					// IOException so the route handler can throw it.
					throw new java.io.IOException(e);
				}
			}
			return server.answer(hit);
		});
		tap(start, "Leaderboard");
		MoiHomeAct home = (MoiHomeAct) open();
		Activity social = options(home);
		// Before the sign-in answers, the options screen has no player line; once released, it
		// fills in the name and the score.
		assertNull(text(social, "Player : Raju"));
		signIn.countDown();
		Wait.until(() -> text(social, "Player : Raju") != null && text(social, "Score : 900") != null, 10000);

		// Hall Of Fame starts the boards, Add Friends lists the two link rows, and Tournaments
		// lists both tournaments once their reply arrives.
		assertEquals("[Hall Of Fame, Add Friends, Tournaments]", rows(social).toString());
		tap(social, "Hall Of Fame");
		assertEquals(MoiLeaderBoard.class.getName(), next().getComponent().getClassName());
		tap(social, "Add Friends");
		assertEquals("[facebook, game]", rows(open()).toString());
		tap(social, "Tournaments");
		Intent tournaments = next();
		assertEquals(MoiTournamentsAct.class.getName(), tournaments.getComponent().getClassName());
		Activity list = open(tournaments);
		Wait.until(() -> rows(list).toString().equals("[Weekend Cup, Monsoon League]"), 10000);
	}

	// --- helpers

	/** LoadingScreen's Leaderboard: the home once the sign-in has answered. */
	private MoiHomeAct home() throws Exception {
		tap(start, "Leaderboard");
		MoiHomeAct home = (MoiHomeAct) open();
		// The home is ready once its tab host is shown and the first tab's list holds both
		// tournament rows.
		Wait.until(() -> MoiHomeAct.tabHost.isShown() && rows(home).size() == 2, 10000);
		return home;
	}

	/** The home's up arrow, then Options. */
	private Activity options(MoiHomeAct home) throws Exception {
		// The up arrow is looked up by field name; the settle lets its menu appear before Options
		// is tapped.
		StartApp.tap(StartApp.field(home, "more_options_btn"));
		Wait.settle(100);
		tap(home, "Options");
		return open();
	}

	/** Change Name with this text and Submit: the toast it gives, if any. */
	private String rename(Activity account, String name) throws Exception {
		// Resetting first means an attempt that gives no toast returns null instead of an earlier
		// toast.
		ShadowToast.reset();
		tap(account, "Change Name");
		// The dialog's decor view is the root searched for both the name field and the Submit
		// button.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, EditText.class).setText(name);
		tap(dialog, "Submit");
		return ShadowToast.getTextOfLatestToast();
	}

	// Taps Change Picture, checks that a pick intent was started and answers it with an image URI
	// from Gallery, delivering the result to the account screen as if the gallery had returned it.
	private void pickPicture(Activity account) throws Exception {
		tap(account, "Change Picture");
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.pick(account)));
	}

	// Checks that the next started screen is the web view and returns the "url" extra it was
	// given.
	private String webPage() throws Exception {
		Intent page = next();
		assertEquals(MoiWebViewActivity.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra("url");
	}

	// Gives the list's last element; an empty list throws IndexOutOfBoundsException.
	private static MoiListRows last(List<MoiListRows> list) {
		return list.get(list.size() - 1);
	}

	/** Opens the screen and lets it settle. */
	@Override
	Activity open(Intent intent) throws Exception {
		Activity activity = super.open(intent);
		// The settle lets the new screen's first posted work run before the test asserts on it.
		Wait.settle(100);
		return activity;
	}

	/** Taps the shown text, or the list row of that label (name or name and score), then runs the looper. */
	@Override
	void tap(View root, String text) throws Exception {
		// Visible text wins: list rows are searched only when no view shows the label.
		View view = text(root, text);
		for (ListView list : all(root, ListView.class, new ArrayList<ListView>())) {
			// Only lists backed by a MoiListAdapter have labelled rows; lists with other adapters
			// contribute none.
			List<String> rows = list.getAdapter() instanceof MoiListAdapter ? rowsOf(((MoiListAdapter) list.getAdapter()).data) : new ArrayList<String>();
			for (int i = 0; view == null && i < rows.size(); i++) {
				// A row matches its exact label or the label followed by a space, so "Jaggu"
				// matches the row "Jaggu 1300" but not "Jaggu2 1300".
				if (rows.get(i).equals(text) || rows.get(i).startsWith(text + " ")) {
					list.performItemClick(list, i, i);
					Wait.settle(100);
					return;
				}
			}
		}
		// Fails with the label in the message when neither a view nor a row matched.
		assertNotNull("no \"" + text + "\"", view);
		StartApp.tap(view);
		Wait.settle(100);
	}
}
