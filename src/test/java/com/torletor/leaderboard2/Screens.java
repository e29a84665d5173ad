package com.torletor.leaderboard2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nazara.mightyrajucricket.LoadingScreen;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiUserItem;
import com.torletor.leaderboard2.ui.MoiListAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.LeaderboardServer;
import standin.StandInServer;
import testsupport.Views;
import testsupport.Wait;

/**
 * What the leaderboard's tests share: a fresh stand-in server and the library's statics reset before each
 * test, the start screen, and finding, reading, opening and tapping what the screens show.
 */
abstract class Screens {

	LeaderboardServer server;
	LoadingScreen start;
	private StandInServer.Route before;
	private PrintStream stderr;
	/** What is printed to System.err while a test runs: a thread's exception lands there, caught and printed or uncaught. */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		stderr = System.err;
		// Every byte goes both to the saved System.err and into printed, and it auto-flushes. A
		// trace printed by a library thread is therefore both visible and checkable. stderr is
		// saved first so that tearDown can put it back.
		System.setErr(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				stderr.write(b);
				printed.write(b);
			}
		}, true));
		StandInServer.start();
		// route hands back the route it replaces, and tearDown restores it. The new server is kept
		// in the field in the same step.
		before = StandInServer.route(LeaderboardServer.ROUTE, server = new LeaderboardServer());
		// the library keeps its state in statics, which outlive one test in this JVM
		setStatic(MoiNetworkUtils.class, "mThis", null);
		MoiUserItem.localserver_usertoken = "nill";
		// This runs before the start screen is built, so the screen's first reads see the reset
		// values.
		resetStatics();
		start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
	}

	/** The other statics this class's tests rely on, reset before the start screen opens. */
	abstract void resetStatics() throws Exception;

	@After
	public void tearDown() {
		System.setErr(stderr);
		StandInServer.route(LeaderboardServer.ROUTE, before);
	}

	/** Waits for the library's reply threads to end; fails if one of them ended in an exception. */
	void assertRepliesHandedOn() throws Exception {
		Wait.until(() -> {
			// A thread counts as busy while any frame of its stack is in a nested or anonymous
			// class of MoiNetworkUtils (name + "$"). Frames of MoiNetworkUtils itself do not
			// count.
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement frame : stack) {
					if (frame.getClassName().startsWith(MoiNetworkUtils.class.getName() + "$")) {
						return false;
					}
				}
			}
			return true;
		}, 10000);
		// The failure message is everything printed so far. A frame "at" MoiNetworkUtils or any
		// class nested in it fails the test, whether the exception was caught or not.
		assertFalse(printed.toString(), printed.toString().contains("at " + MoiNetworkUtils.class.getName()));
	}

	void signInAs(String token) {
		// server.player(token) must already know this token for the friends key. commit writes
		// synchronously, so the next screen reads it.
		prefs().edit().putString("usertoken", token).putString("friendskey", server.player(token).key).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("initialuser", 0);
	}

	static Intent next() {
		// Each call takes the intent off the queue, so two calls give two different started
		// screens.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Builds the screen the app started last; a class may override open(Intent) to let it settle. */
	Activity open() throws Exception {
		return open(next());
	}

	Activity open(Intent intent) throws Exception {
		try {
			// The intent must name a component. An implicit intent has none, and getComponent()
			// then gives null.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	void tap(Activity activity, String text) throws Exception {
		tap(activity.getWindow().getDecorView(), text);
	}

	void tap(Dialog dialog, String text) throws Exception {
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** Clicks the shown text under root; a class may override this to tap list rows too. */
	void tap(View root, String text) throws Exception {
		View view = text(root, text);
		assertNotNull("no \"" + text + "\"", view);
		view.performClick();
	}

	/** The rows of the first shown MoiListAdapter list: a tournament, option, message, game or "name score". */
	static List<String> rows(Activity activity) {
		for (ListView list : all(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>())) {
			// Lists with another adapter are skipped. With none shown, the answer is an empty
			// list.
			if (list.getAdapter() instanceof MoiListAdapter) {
				return rowsOf(((MoiListAdapter) list.getAdapter()).data);
			}
		}
		return new ArrayList<String>();
	}

	static List<String> rowsOf(List<MoiListRows> data) {
		List<String> rows = new ArrayList<String>();
		for (MoiListRows r : data) {
			String count = r.list_row_item_count.isEmpty() ? "" : " " + r.list_row_item_count;
			String score = r.ldb_user_gamescore.isEmpty() ? "" : " " + r.ldb_user_gamescore;
			// The first non-empty field of tour_name, list_row_Name, moi_message and ldb_game_name
			// wins; otherwise the user name is used. Every field must be non-null, because empty
			// means absent. Example: list_row_Name "Buy Coins" with count "3" gives "Buy Coins 3".
			// Name "Raju" with score "" gives "Raju".
			rows.add(!r.tour_name.isEmpty() ? r.tour_name : !r.list_row_Name.isEmpty() ? r.list_row_Name + count
					: !r.moi_message.isEmpty() ? r.moi_message : !r.ldb_game_name.isEmpty() ? r.ldb_game_name
					: r.ldb_user_Name + score);
		}
		return rows;
	}

	static View text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	static View text(Dialog dialog, String text) {
		return text(dialog.getWindow().getDecorView(), text);
	}

	/** The first shown text view under root with this text, or null; unlike testsupport.Views, hidden ones do not count. */
	static View text(View root, String text) {
		return Views.findShown(root, text);
	}

	/** The first shown view of this type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		List<T> found = all(root, type, new ArrayList<T>());
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the shown views of this type under root to found, in layout order. */
	static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
		// Parents come before their children (pre-order). A hidden group's children are still
		// walked, but their isShown is false, so they are never added.
		if (type.isInstance(root) && root.isShown()) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			all(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		// The null target works only for a static field; an instance field throws
		// NullPointerException.
		field.set(null, value);
	}
}
