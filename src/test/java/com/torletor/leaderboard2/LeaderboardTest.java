/*
 * Exercises the leaderboard's entry points from the game's start screen: opening the home,
 * reporting a score after play, submitting scores silently and opening the boards in-game, along
 * with empty and failed replies, level boards and the image loader. Tests tap buttons on the start
 * screen, open the activity that was started next and wait on the server's recorded requests or on
 * the views those replies fill. The server answers each route from its player and score records
 * unless a test reroutes it, for example to a 503 or to a latch that delays one reply.
 * resetStatics puts back the static score, level and loading state the library keeps across
 * activities.
 */
package com.torletor.leaderboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.leaderboard2.core.CustomLeaderBoard;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiJSHandler;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.ui.MoiHomeAct;
import com.torletor.leaderboard2.ui.MoiLeaderAccountAct;
import com.torletor.leaderboard2.ui.MoiLeaderBoard;
import com.torletor.leaderboard2.ui.MoiLeaderBoardInner;
import com.torletor.leaderboard2.ui.MoiLeaderBoardLevel;
import com.torletor.leaderboard2.ui.MoiLeaderFriendsAct;
import com.torletor.leaderboard2.ui.MoiListAdapter;
import com.torletor.leaderboard2.ui.MoiPlayerRankAct;
import com.torletor.leaderboard2.ui.MoiSearchPlayersAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.LeaderboardServer;
import standin.RealTabs;
import standin.StandInServer;
import testsupport.Wait;

/** The leaderboard's four jobs, each from the start: home, score after play, silent submit, in-game boards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Lam.class})
public class LeaderboardTest extends Screens {

	@Override
	void resetStatics() {
		// The levels list is cleared in place rather than replaced, so levels added by one test do
		// not carry into the next.
		MoiNetworkUtils.is_Loading_leader_data = false;
		MoiGameConfig.userScore = 0;
		MoiGameConfig.usersessionHighScore = 0;
		MoiGameConfig.Moi_hasLevels = false;
		MoiGameConfig.levels.clear();
	}

	@Test
	public void homeSignsInOnceAndShowsTournamentsBoardsAndWinners() throws Exception {
		// The first launch has no stored token, so the sign-in creates a player whose token, key
		// and name land in preferences.
		tap(start, "Leaderboard");
		MoiHomeAct home = (MoiHomeAct) open();
		Wait.until(() -> rows(home).toString().equals("[Weekend Cup, Monsoon League]"), 10000);

		String token = prefs().getString("usertoken", null);
		LeaderboardServer.Player me = server.player(token);
		assertEquals(me.key, prefs().getString("friendskey", null));
		assertEquals(me.name, prefs().getString("username", null));
		assertEquals("Player : " + me.name, MoiHomeAct.display_username.getText().toString());
		// the sign-in brought the welcome messages: they open over the home
		Intent messages = next();
		// The messages screen is the search activity in "messageact" mode, flagged as opened from
		// the home.
		assertEquals(MoiSearchPlayersAct.class.getName(), messages.getComponent().getClassName());
		assertEquals("messageact", messages.getStringExtra("acttype"));
		assertTrue(messages.getBooleanExtra("home", false));

		// Tab 1 hosts the boards: four type tabs with weekly selected, and rows ranked by score.
		MoiHomeAct.tabHost.setCurrentTab(1);
		List<String> types = new ArrayList<String>();
		for (TextView label : MoiLeaderBoard.ldb_tabtxt) {
			types.add(label.getText().toString());
		}
		assertEquals("[daily, weekly, monthly, friends]", types.toString());
		assertEquals("weekly", MoiLeaderBoard.tabHost.getCurrentTabTag());
		assertEquals("[Chutki 1200, Raju 900, Jaggu 700]", rows(home).toString());

		MoiHomeAct.tabHost.setCurrentTab(2);
		assertEquals("[Weekend Cup, Monsoon League]", rows(home).toString());
		// The first tournament row carries its two winners in its friends_list.
		assertEquals(2, ((MoiListAdapter) find(home.getWindow().getDecorView(), ListView.class).getAdapter()).data.get(0).friends_list.size());

		// the next launch signs in with the stored token: no new player
		int players = server.players.size();
		// Finishing the home lets the second tap start a new one, which signs in again.
		home.finish();
		tap(start, "Leaderboard");
		MoiHomeAct again = (MoiHomeAct) open();
		Wait.until(() -> rows(again).size() == 2, 10000);
		assertEquals(players, server.players.size());
		// The second sign-in request, index 1, carries the token stored by the first.
		assertEquals(token, server.received("bulkinitialization/NA").get(1).getJSONObject("auth").getJSONObject("user").getString("usertoken"));
	}

	@Test
	public void homeShowsNoDataWhenTheServerFailsAndTheDialogWithNoNetwork() throws Exception {
		// A 503 for every request leaves the home with its no-data text and its tab host hidden.
		StandInServer.route(LeaderboardServer.ROUTE, hit -> new StandInServer.Reply(503, "text/plain", new byte[0]));
		tap(start, "Leaderboard");
		MoiHomeAct home = (MoiHomeAct) open();
		Wait.until(() -> text(home, "No Data Recieved") != null, 10000);
		assertFalse(MoiHomeAct.tabHost.isShown());

		// With no active network the launch shows the connection dialog instead of the home's
		// content.
		shadowOf((ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(start, "Leaderboard");
		open();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		assertNotNull(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
				"We are unable to connect to the internet!"));
	}

	@Test
	public void homeWithNoTournamentsShowsTheLeaderboardTab() throws Exception {
		// Only the tournament request gets an empty list; with no tournaments the home moves to
		// tab 1, whose tag is "2".
		StandInServer.route(LeaderboardServer.ROUTE, hit -> hit.body.contains("\"tournament\"")
				? StandInServer.Reply.json("{\"body\":{\"response\":\"success\",\"response_type\":\"list\",\"data\":[]}}")
				: server.answer(hit));
		tap(start, "Leaderboard");
		open();
		Wait.until(() -> MoiHomeAct.tabHost.getCurrentTab() == 1, 10000);
		assertEquals("2", MoiHomeAct.tabHost.getCurrentTabTag());
	}

	@Test
	public void higherScoreOpensTheRankCardWithTheServersRanksLowerShowsTheBestEqualDoesNothing() throws Exception {
		signInAs("tok-jaggu");
		((EditText) find(start.getWindow().getDecorView(), EditText.class)).setText("1300");
		tap(start, "Submit score");
		Intent card = next();
		assertTrue(card.getBooleanExtra("showlist", false));
		MoiPlayerRankAct rank = (MoiPlayerRankAct) open(card);
		// Four rows: the server's ranking, with this player placed by the new score.
		Wait.until(() -> rows(rank).size() == 4, 10000);
		// ranks as the server computed them, the player's own row with its new best
		assertEquals("[Kalia 1500, Jaggu 1300, Chutki 1200, Raju 900]", rows(rank).toString());
		// The submitted score travels as a string in the request's game object.
		JSONObject game = server.received("updateUser/updateScore").get(0).getJSONObject("auth").getJSONObject("game");
		assertEquals("1300", game.getString("score"));
		// the chained near-by reply has no screen of the game's to go to here
		Wait.until(() -> server.received("updateUser/updateScoreNearByCount").size() == 1, 10000);
		assertRepliesHandedOn();

		// lower: the card shows the score and the best, and sends nothing
		CustomLeaderBoard.launchChallengeAct(start, "MightyRajuCricket", "mightyrajucricket", "d", 800, "DEFAULT", "", "");
		MoiPlayerRankAct lower = (MoiPlayerRankAct) open();
		assertNotNull(text(lower, "Your Have Scored 800\nBest Score for This Session Is 1300"));
		// equal: nothing opens
		CustomLeaderBoard.launchChallengeAct(start, "MightyRajuCricket", "mightyrajucricket", "d", 1300, "DEFAULT", "", "");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Wait.settle(300);
		assertEquals(1, server.received("updateUser/updateScore").size());

		// the session's high score decides in launchChallengeActHigh, and the JS handler's two forms
		CustomLeaderBoard.launchChallengeActHigh(start, "MightyRajuCricket", "mightyrajucricket", "d", 900, 900, "DEFAULT", "", "");
		assertTrue(next().getBooleanExtra("showlist", false));
		// moiRank with two scores opens the card without its list and passes 500 as pastscore; the
		// one-score form with 950 opens it with the list.
		new MoiJSHandler(start).moiRank(500, 600, "DEFAULT");
		Intent high = next();
		assertFalse(high.getBooleanExtra("showlist", true));
		assertEquals(500, high.getLongExtra("pastscore", 0));
		new MoiJSHandler(start).moiRank(950, "DEFAULT");
		assertTrue(next().getBooleanExtra("showlist", false));
	}

	@Test
	public void silentSubmitsSendTheScoreAndSubmitScoreOpensTheHomeWithIt() throws Exception {
		signInAs("tok-jaggu");
		// Only server scores recorded from this moment on are counted, which keeps earlier tests'
		// scores out.
		long since = System.currentTimeMillis();
		// two scores close together: the second is answered only once the first's chained near-by request came (and a moment more)
		CountDownLatch nearBy = new CountDownLatch(1);
		// The route counts the near-by request down and holds the 1600 update until that request
		// came plus 300 ms, so the two replies arrive close together in a fixed order.
		StandInServer.route(LeaderboardServer.ROUTE, hit -> {
			if (hit.body.contains("updateScoreNearByCount")) {
				nearBy.countDown();
			} else if (hit.body.contains("\"updateScore\"") && hit.body.contains("\"1600\"")) {
				try {
					nearBy.await(10, TimeUnit.SECONDS);
					Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new java.io.IOException(e);
				}
			}
			return server.answer(hit);
		});
		// submitUpdatedScore sends 750 with no screen; launchChallengeActWithoutPopup sends 1600
		// and only shows a toast.
		CustomLeaderBoard.submitUpdatedScore(start, "MightyRajuCricket", "mightyrajucricket", "d", 750);
		CustomLeaderBoard.launchChallengeActWithoutPopup(start, "MightyRajuCricket", "mightyrajucricket", "d", 1600, "DEFAULT", "", "");
		assertEquals("Your score submitted", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> server.received("updateUser/updateScore").size() == 2, 10000);
		// Both scores are recorded under the player's key in the order sent.
		assertEquals("[750, 1600]", scoresOf("fk-jaggu", since).toString());
		// each reply is taken for its own request: each score has its near-by request, with that score
		Wait.until(() -> server.received("updateUser/updateScoreNearByCount").size() == 2, 10000);
		List<String> nearByScores = new ArrayList<String>();
		for (JSONObject body : server.received("updateUser/updateScoreNearByCount")) {
			nearByScores.add(body.getJSONObject("auth").getJSONObject("game").getString("score"));
		}
		// Each near-by request carries its own score, so each reply was matched to its own
		// request.
		assertEquals("[750, 1600]", nearByScores.toString());
		assertRepliesHandedOn();
		// the game may submit from its application context
		CustomLeaderBoard.launchChallengeActWithoutPopup(start.getApplicationContext(), "MightyRajuCricket", "mightyrajucricket", "d", 1700, "DEFAULT", "", "");
		Wait.until(() -> server.received("updateUser/updateScore").size() == 3, 10000);
		assertEquals("[750, 1600, 1700]", scoresOf("fk-jaggu", since).toString());

		// submitScore opens the home and passes the score on the sign-in request, so the first
		// bulk request carries 2000.
		CustomLeaderBoard.submitScore(start, "MightyRajuCricket", "mightyrajucricket", "d", 2000);
		MoiHomeAct home = (MoiHomeAct) open();
		Wait.until(() -> server.received("bulkinitialization/NA").size() == 1, 10000);
		assertEquals(2000, server.received("bulkinitialization/NA").get(0).getJSONObject("auth").getJSONObject("game").getLong("score"));
		assertNotNull(home);
	}

	@Test
	public void inGameBoardsShowByTypeWithoutTheHomeAndRowsOpenProfiles() throws Exception {
		signInAs("tok-raju");
		CustomLeaderBoard.moiLaunchLDB(start, "any");
		// The started intent is built into an activity with a controller, so the test can later
		// pause, stop and destroy it.
		ActivityController<? extends Activity> boardScreen = Robolectric.buildActivity(MoiLeaderBoard.class, next()).setup();
		Activity board = boardScreen.get();
		Wait.until(() -> MoiLeaderBoard.ldb_tabtxt != null && rows(board).size() == 3, 10000);
		// Four type tabs, as in the home's boards tab.
		assertEquals(4, MoiLeaderBoard.tabHost.getTabWidget().getTabCount());
		assertEquals("[Chutki 1200, Raju 900, Jaggu 700]", rows(board).toString());

		ListView list = find(board.getWindow().getDecorView(), ListView.class);
		// Row 1 is the signed-in player's own row and opens the account screen; row 0 is another
		// player and opens the friend screen with that row's MoiListRows as an extra.
		list.performItemClick(list, 1, 1);
		assertEquals(MoiLeaderAccountAct.class.getName(), next().getComponent().getClassName());
		list.performItemClick(list, 0, 0);
		Intent friend = next();
		assertEquals(MoiLeaderFriendsAct.class.getName(), friend.getComponent().getClassName());
		assertEquals("Chutki", ((MoiListRows) friend.getSerializableExtra("intent_friend")).ldb_user_Name);

		// the rank card's Leaderboard button opens the same boards
		CustomLeaderBoard.launchChallengeAct(start, "MightyRajuCricket", "mightyrajucricket", "d", 100, "DEFAULT", "", "");
		// The rank card's button starts the boards with ingame set.
		tap(open(), "Leaderboard");
		Intent boards = next();
		assertEquals(MoiLeaderBoard.class.getName(), boards.getComponent().getClassName());
		assertTrue(boards.getBooleanExtra("ingame", false));

		// closing the boards closes their tabs
		MoiLeaderBoardInner tab = MoiLeaderBoardInner.local_act;
		// local_act holds the inner tab activity; destroying the board screen must destroy it too.
		boardScreen.pause().stop().destroy();
		assertTrue(tab.isDestroyed());
	}

	@Test
	public void emptyBoardsShowTheEmptyTextAndALaterReplyStillFillsThem() throws Exception {
		signInAs("tok-raju");
		// Clearing the hits starts the count at zero: the first load is hit one and the failed
		// refresh hit two.
		StandInServer.clearHits();
		// Both board types come back as empty lists, giving the empty text and no rows.
		StandInServer.route(LeaderboardServer.ROUTE, hit -> StandInServer.Reply.json("{\"body\":{\"response\":\"success\","
				+ "\"response_type\":\"leaderbd\",\"leaderboard\":{\"leaderboardtype\":[\"daily\",\"weekly\"],\"daily\":[],\"weekly\":[]}}}"));
		CustomLeaderBoard.moiLaunchLDBFull(start);
		Activity board = open();
		Wait.until(() -> text(board, "No Players Available") != null, 10000);
		assertTrue(rows(board).isEmpty());
		// a failed refresh over the empty board keeps the empty text
		StandInServer.route(LeaderboardServer.ROUTE, hit -> new StandInServer.Reply(503, "text/plain", new byte[0]));
		// A connector bound to the open board refreshes it directly; waiting for the second hit
		// and then settling gives the failed reply time to be handled.
		new com.torletor.leaderboard2.core.MoiLeaderBoardConnector(board).getLDBplayers();
		Wait.until(() -> StandInServer.hits("/leaderboard/").size() == 2, 10000);
		Wait.settle(500);
		assertNotNull(text(board, "No Players Available"));

		// Routing back to the server's normal answers lets a later refresh fill the same board
		// with three rows.
		StandInServer.route(LeaderboardServer.ROUTE, server);
		new com.torletor.leaderboard2.core.MoiLeaderBoardConnector(board).getLDBplayers();
		Wait.until(() -> rows(board).size() == 3, 10000);
	}

	@Test
	public void levelGameShowsTheLevelSpinnerThenLevelAndFriendsTabsAndSingleLevel() throws Exception {
		signInAs("tok-raju");
		// With levels on, the full launch opens the level screen with a spinner, a tab for the
		// first level and a Friends tab.
		MoiGameConfig.Moi_hasLevels = true;
		MoiGameConfig.levels.addAll(Arrays.asList("level-1", "level-2"));
		CustomLeaderBoard.moiLaunchLDBFull(start);
		Activity level = open();
		assertTrue(find(level.getWindow().getDecorView(), android.widget.Spinner.class).isShown());
		Wait.until(() -> MoiLeaderBoardLevel.tabHost.getTabWidget().getTabCount() == 2, 10000);
		assertEquals("level-1", MoiLeaderBoardLevel.ldb_tabtxt1.getText().toString());
		assertEquals("Friends", MoiLeaderBoardLevel.ldb_tabtxt2.getText().toString());
		assertEquals("[Kalia 1500, Chutki 1200, Raju 900]", rows(level).toString());

		// Launching one level shows no spinner and asks the server for that level through lblevel.
		CustomLeaderBoard.moiLaunchLDB(start, "level-2");
		Activity single = open();
		assertNull(find(single.getWindow().getDecorView(), android.widget.Spinner.class));
		Wait.until(() -> rows(single).size() == 2, 10000);
		assertEquals("[Jaggu 700, Raju 400]", rows(single).toString());
		List<JSONObject> asked = server.received("leaderbd/levels");
		assertEquals("level-2", asked.get(asked.size() - 1).getJSONObject("auth").getJSONObject("game").getString("lblevel"));
	}

	@Test
	public void imagesLandOnlyOnTheViewThatStillAsksForThem() throws Exception {
		MoiImageLoader loader = MoiImageLoader.getInstance(start);
		ImageView row = new ImageView(start), reused = new ImageView(start);
		// nanoTime makes the URL unique, so no cached copy can answer it and a real fetch happens.
		String fresh = "http://127.0.0.80/img/test" + System.nanoTime();
		loader.DisplayImage(fresh + "/row.png", row);
		loader.DisplayImage(fresh + "/reused.png", reused);
		// the row is reused for a player with no picture before the image arrives
		loader.DisplayImage("NA", reused);
		// An empty URL with a null view and a URL with no host must not stop the other loads.
		loader.DisplayImage("", null);
		loader.DisplayImage("http://", new ImageView(start));
		// substring(18) drops the scheme and host up to and including the slash, leaving the path
		// that hits are matched against.
		Wait.until(() -> row.getDrawable() != null && !StandInServer.hits(fresh.substring(18) + "/reused.png").isEmpty(), 10000);
		Wait.settle(500);
		// The reused view stays empty even though its old image was fetched.
		assertNull(reused.getDrawable());
	}

	// --- helpers

	private List<Long> scoresOf(String key, long since) {
		// Collects the scores recorded for the key at or after since, in the server's order.
		List<Long> found = new ArrayList<Long>();
		for (LeaderboardServer.Score s : server.scores) {
			if (s.key.equals(key) && s.time >= since) {
				found.add(s.score);
			}
		}
		return found;
	}
}
