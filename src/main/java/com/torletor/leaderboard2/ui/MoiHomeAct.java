/*
 * onCreate builds the layout in code through MoiUiUtils, sets up a TabHost run by a
 * LocalActivityManager, reads the stored user from the "initialuser" preferences and sends it on
 * through MoiNetworkUtils. Results come back through ActionStatusListener, which turns each status
 * into a message for the static UIHandlerHome, so every screen change runs on the main thread in
 * handleMessage. The first user data creates the three tabs; later data only refreshes the name
 * and picture. Static fields expose the current home, tab host and tab labels, and onDestroy
 * clears them only when this instance is the current one.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.nazara.mightyrajucricket.R;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiOptionsItem;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The leaderboard's home: signs the player in (the stored token, or a new one from the server),
 * then shows the player and three tabs: tournaments, leaderboards and winners. The up arrow
 * shows the other screens: messages, options and terms.
 */
public class MoiHomeAct extends Activity {

	public static SharedPreferences prefs;
	public static ImageView user_pro_pic;
	public static TextView display_username;
	public static TabHost tabHost;
	public static TextView tabtxt_1, tabtxt_2, tabtxt_3;
	/**
	 * The live home; onDestroy clears it only while it is still this instance, so tearing down an
	 * older home does not wipe a newer one.
	 */
	public static Activity mainAct;
	/**
	 * Replaced on each onCreate; it holds the activity weakly, so a message that arrives after the
	 * activity is gone is dropped.
	 */
	static UIHandlerHome UIHandler;

	private static final int STATUS_USERDATA_RECIEVED = 1;
	private static final int UI_DIALOG_ERR_AND_EXIT = 2;
	private static final int UI_NO_DATA = 3;
	/**
	 * Package-visible, unlike the codes above, so classes in this package can pass them to
	 * sendUIMessage.
	 */
	static final int UI_MESSAGES_CLOSED = 8;
	static final int UI_NO_TOURNAMENTS = 9;

	private MoiUiUtils uiObj;
	private MoiNetworkUtils nUtilobj;
	private LocalActivityManager mlam;
	private LinearLayout options_strip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		uiObj = new MoiUiUtils(this);
		setContentView(uiObj.getHomeLayout(this));
		mainAct = this;
		UIHandler = new UIHandlerHome(this);
		prefs = getSharedPreferences("initialuser", MODE_PRIVATE);

		uiObj.title_pic_header_frnd.setImageResource(MoiGameConfig.game_Header_img);
		MoiFontStyler.TypeFaceHeader(uiObj.title_text_header_frnd, getAssets());
		uiObj.title_text_header_frnd.setText(MoiGameConfig.game_Header_name);
		user_pro_pic = uiObj.user_pro_pic;
		display_username = uiObj.disp_username;
		MoiFontStyler.TypeFaceText(display_username, getAssets());
		uiObj.home_nodata_rcvd.setVisibility(View.GONE);
		uiObj.tab_host.setVisibility(View.INVISIBLE);

		// Single mode (true) keeps only one embedded tab activity resumed; it must get
		// dispatchCreate before tabHost.setup uses it.
		mlam = new LocalActivityManager(this, true);
		mlam.dispatchCreate(savedInstanceState);
		tabHost = uiObj.tab_host;
		tabHost.setup(mlam);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Resumes the tab activity just switched to, the only one that single mode keeps
				// resumed.
				mlam.dispatchResume();
			}
		});

		uiObj.home_edit_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoiHomeAct.this, MoiLeaderAccountAct.class));
			}
		});
		uiObj.home_add_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoiHomeAct.this, MoiSocialAct.class).putExtra("selected", "add"));
			}
		});
		uiObj.continue_btn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addOptions();

		MoiSDKListener.OnDoActionListener listener = new ActionStatusListener();
		nUtilobj = MoiNetworkUtils.getInstance(this, listener);
		nUtilobj.vSetListner(listener, this);

		// the local user as stored by the last sign-in; a first run gets a timestamp name
		MoiListRows user = nUtilobj.getLocalUser();
		// The token and friends key are read only together and only when a token is stored; "nill"
		// is the default for a missing value throughout these preferences.
		if (prefs.contains("usertoken")) {
			MoiUserItem.localserver_usertoken = prefs.getString("usertoken", "nill");
			user.server_frndskey = prefs.getString("friendskey", "nill");
		}
		if (prefs.contains("username")) {
			user.ldb_user_Name = prefs.getString("username", "nill");
		}
		// A name still "nill" after the stored value is applied becomes the time as ten digits
		// (two each for year, month, day, hour and minute) and is saved, so later runs reuse it.
		if (user.ldb_user_Name.equals("nill")) {
			user.ldb_user_Name = new SimpleDateFormat("yyMMddHHmm").format(new Date());
			prefs.edit().putString("username", user.ldb_user_Name).commit();
		}
		display_username.setText("Player : " + user.ldb_user_Name);
		// Sent after the stored token and name are applied, so the request carries them.
		nUtilobj.sendinitialtoserver(user);
	}

	/** The up arrow's strip of the screens that the home opens. */
	private void addOptions() {
		// Names and icons are parallel arrays, and a row's position (0, 1 or 2) picks the screen
		// in onItemClick, so reordering one means reordering the branches too.
		final String[] names = {"Messages", "Options", "Terms and Conditions"};
		int[] icons = {R.drawable.moi_notification, R.drawable.settings_image, R.drawable.feedback_icon1};
		ArrayList<MoiListRows> rows = new ArrayList<MoiListRows>();
		for (int i = 0; i < names.length; i++) {
			MoiListRows row = new MoiOptionsItem();
			row.list_row_type = 0;
			row.list_row_Name = names[i];
			row.list_row_imgId = icons[i];
			rows.add(row);
		}
		options_strip = uiObj.getMoreOptions();
		options_strip.setVisibility(View.GONE);
		uiObj.listview_gameoptions1.setAdapter(new MoiListAdapter(this, rows));
		uiObj.listview_gameoptions1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				options_strip.setVisibility(View.GONE);
				if (position == 0) {
					openMessages();
				} else if (position == 1) {
					startActivity(new Intent(MoiHomeAct.this, MoiSocialAct.class));
				} else {
					startActivity(new Intent(MoiHomeAct.this, MoiTermsAndConditionsAct.class));
				}
			}
		});
		// Inserted just before the last child of the tab list layout.
		uiObj.tab_list_layout.addView(options_strip, uiObj.tab_list_layout.getChildCount() - 1);
		uiObj.more_options_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				options_strip.setVisibility(options_strip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void openMessages() {
		startActivity(new Intent(this, MoiSearchPlayersAct.class).putExtra("acttype", "messageact").putExtra("home", true));
	}

	/**
	 * Runs on the main thread from UIHandlerHome; an image URL of "NA", in any case, leaves the
	 * current picture in place.
	 */
	private void showUser(MoiListRows user) {
		uiObj.home_screen_prog.setVisibility(View.GONE);
		display_username.setText("Player : " + user.ldb_user_Name);
		if (!user.ldb_user_imgUrl.equalsIgnoreCase("NA")) {
			MoiImageLoader.getInstance(getApplicationContext()).DisplayImage(user.ldb_user_imgUrl, user_pro_pic);
		}
		// Tabs are added only the first time user data arrives; later arrivals keep the existing
		// three.
		if (tabHost.getTabWidget().getTabCount() == 0) {
			// the labels first: each tab's screen colours all three as it resumes
			View[] indicators = new View[3];
			String[] labels = {"Tournaments", "Leaderboard", "Winners"};
			TextView[] texts = new TextView[3];
			for (int i = 0; i < 3; i++) {
				indicators[i] = uiObj.get_tabwid_layout();
				texts[i] = uiObj.tab_heading;
				texts[i].setText(labels[i]);
				MoiFontStyler.TypeFaceText(texts[i], getAssets());
			}
			tabtxt_1 = texts[0];
			tabtxt_2 = texts[1];
			tabtxt_3 = texts[2];
			addTab("1", indicators[0], MoiTournamentsAct.class);
			// Only the second tab's screen varies, chosen by whether the game has levels; the
			// first and third tabs both open MoiTournamentsAct.
			addTab("2", indicators[1], MoiGameConfig.Moi_hasLevels ? MoiLeaderBoardLevel.class : MoiLeaderBoard.class);
			addTab("3", indicators[2], MoiTournamentsAct.class);
		}
		uiObj.tab_host.setVisibility(View.VISIBLE);
		// Pending messages open the messages screen right away, each time user data arrives.
		if (nUtilobj.GetMessages().size() > 0) {
			openMessages();
		}
	}

	private void addTab(String tag, View indicator, Class<? extends Activity> content) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, content)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The embedded tab activities follow the home's resume, pause and destroy, so each event
		// is passed on to mlam.
		mlam.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mlam.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlam.dispatchDestroy(isFinishing());
		if (mainAct == this) {
			mainAct = null;
			tabHost = null;
			tabtxt_1 = tabtxt_2 = tabtxt_3 = null;
		}
	}

	/** 8: the messages screen that the home opened has closed; 9: the tournaments tab is empty. */
	public static void sendUIMessage(String sText, int iID) {
		// Dropped when no home has been created yet; a message sent after the home has finished
		// still reaches the handler and is ignored there.
		if (UIHandler != null) {
			UIHandler.sendMessage(Message.obtain(UIHandler, iID, sText));
		}
	}

	static class UIHandlerHome extends Handler {
		private final WeakReference<MoiHomeAct> mTarget;

		UIHandlerHome(MoiHomeAct target) {
			mTarget = new WeakReference<MoiHomeAct>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			final MoiHomeAct target = mTarget.get();
			// A message for a home that is gone or finishing is ignored, so no dialog opens on a
			// dead window.
			if (target == null || target.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case STATUS_USERDATA_RECIEVED:
				target.showUser((MoiListRows) msg.obj);
				break;
			case UI_NO_DATA:
				target.uiObj.home_screen_prog.setVisibility(View.GONE);
				target.uiObj.home_nodata_rcvd.setVisibility(View.VISIBLE);
				break;
			// The dialog cannot be cancelled, and its only button finishes the home.
			case UI_DIALOG_ERR_AND_EXIT:
				target.uiObj.home_screen_prog.setVisibility(View.GONE);
				target.uiObj.home_nodata_rcvd.setVisibility(View.VISIBLE);
				new AlertDialog.Builder(target).setTitle("LeaderBoard").setMessage(msg.obj.toString())
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								target.finish();
							}
						}).show();
				break;
			case UI_MESSAGES_CLOSED:
				// the home is on top again, as it was
				break;
			case UI_NO_TOURNAMENTS:
				// Switches to the leaderboard tab only while the tournaments tab is showing;
				// tabHost is null once the home has been destroyed.
				if (tabHost != null && tabHost.getCurrentTab() == 0) {
					tabHost.setCurrentTab(1);
				}
				break;
			}
		}
	}

	/**
	 * Static, so it holds no activity and reaches the screen only through the static UIHandler of
	 * the latest home.
	 */
	private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {
		@Override
		public void onAction(int which, Object iuserArgs) {
			switch (which) {
			case MoiSDKListener.STATUS_USERDATA_RECIEVED:
				// Unlike sendUIMessage, this posts without a null check, so a home must have been
				// created first; the user object travels as msg.obj to showUser.
				UIHandler.sendMessage(Message.obtain(UIHandler, STATUS_USERDATA_RECIEVED, iuserArgs));
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
				sendUIMessage("We are unable to connect to the internet!", UI_DIALOG_ERR_AND_EXIT);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
				// A failed fetch of more data only shows the no-data view and keeps the home open;
				// any other status is ignored.
				sendUIMessage("", UI_NO_DATA);
				break;
			}
		}
	}
}
