/*
 * Shows the local player's name, score and picture above a list of options, and sends taps on that
 * list to other screens. onCreate loads the player from shared preferences, or creates one there.
 * It registers ActionStatusListener with the network helper; that listener forwards status codes
 * to the static UIHandler, which updates the header or shows dialogs on the UI thread. onCreate
 * then fills the list through updateListView. Started with the extra "selected" set to "add", the
 * same activity lists the helper's display options instead of the three fixed entries.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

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

import org.json.JSONObject;

public class MoiSocialAct extends Activity {

	/**
	 * Backing rows for adapter1. In add mode this field is pointed at a different list, so the
	 * adapter must be handed the new list and not just notified.
	 */
	private ArrayList<MoiListRows> categorylist = new ArrayList<MoiListRows>();
	private ListView categortlistvw;
	private ViewSwitcher switcher;
	private MoiListAdapter adapter1;
	private ProgressBar mLoadingScr = null;
	private MoiUiUtils localUIobj;
	private MoiNetworkUtils nUtilobj;
	private MoiSDKListener.OnDoActionListener DoActListenerInner = null;
	/**
	 * Static, so every instance overwrites it; it holds whichever instance ran onCreate last.
	 */
	public static MoiSocialAct curractivity = null;
	/**
	 * Static target for sendUIMessage and ActionStatusListener. It is replaced in onCreate and
	 * onResume, so messages reach the most recently created or resumed instance.
	 */
	public static UIHandlerA UIHandler;

	
	public static TextView display_username;
	public static ImageView user_propic;
	private MoiImageLoader imageLoader;
	public static SharedPreferences prefs;
	

	/**
	 * Row indices for the fixed list; LEADERBOARD_SELECTED, ADD_FRIENDS_SELECTED and
	 * TOURNAMENTS_SELECTED must match the order in which updateListView adds "Hall Of Fame", "Add
	 * Friends" and "Tournaments".
	 */
	public final int LIST_PAGE_NO1 = 0;
	public final int LIST_PAGE_NO2 = 1;
	private String intentvalue = "";
	int LEADERBOARD_SELECTED = 0;
	int ADD_FRIENDS_SELECTED = 1;
	int TOURNAMENTS_SELECTED=2;
	private TextView user_curr_score = null;
	private TextView no_items_view = null;

	/**
	 * Static player record that the STATUS_USERTOKEN_RECIEVED message replaces with the object
	 * received from the SDK.
	 */
	public static MoiListRows local_ldb_user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

		localUIobj = new MoiUiUtils(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
				

		curractivity = this;

		Intent callingIntent = getIntent();
		// Null when the extra is absent; updateListView checks for null before comparing.
		intentvalue = callingIntent.getStringExtra("selected");

		// The layout must be set before any view field of localUIobj is read, including those read
		// by setHeader on the next line.
		setContentView(localUIobj.getuserProlayout());
		setHeader();

		// Created before the network helper gets its listener, so early status callbacks have a
		// handler to post to.
		UIHandler = new UIHandlerA(this);

		DoActListenerInner = new ActionStatusListener();

		nUtilobj = MoiNetworkUtils.getInstance(this, DoActListenerInner);
		nUtilobj.vSetListner(DoActListenerInner, this);
		imageLoader = MoiImageLoader.getInstance(getApplicationContext());
		

		prefs = this.getSharedPreferences("initialuser", MODE_PRIVATE);
		local_ldb_user = new MoiUserItem();
		local_ldb_user = nUtilobj.getLocalUser();
		// The token and friends key are read only when a token was saved; a missing friends key
		// reads as "nill".
		if (prefs.contains("usertoken")) {
			MoiUserItem.localserver_usertoken = prefs.getString("usertoken",
					"nill");
			local_ldb_user.server_frndskey = prefs.getString("friendskey",
					"nill");

		}
		if (prefs.contains("username")) {

			local_ldb_user.ldb_user_Name = prefs.getString("username", "nill");
		}
		// A name still equal to the placeholder "nill" is replaced by a ten-digit timestamp
		// (two-digit year, month, day, 24-hour hour, minute). It is committed to preferences so
		// later launches reuse it.
		if (local_ldb_user.ldb_user_Name.equals("nill")) {
			Date date = new Date();
		 	SimpleDateFormat dateFormat  = new SimpleDateFormat("yyMMddHHmm");
			String dateString = dateFormat.format(date);  
			local_ldb_user.ldb_user_Name = dateString;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("username", local_ldb_user.ldb_user_Name);
			editor.commit();
		}

		user_propic = localUIobj.user_propic;
		Options_heading = localUIobj.Options_heading;
		display_username = localUIobj.username;
		user_curr_score = localUIobj.user_score;
		display_username.setText("Player : "  + local_ldb_user.ldb_user_Name);




		// The score line is filled only for games without levels.
		if (!MoiGameConfig.Moi_hasLevels) {

			user_curr_score.setText("Score    :  "
					+ local_ldb_user.ldb_current_game_score);

		}
		
		// "NA" marks a player with no picture URL; in that case the image view keeps its layout
		// default.
		if(!local_ldb_user.ldb_user_imgUrl.equalsIgnoreCase("NA")){
			
			
			imageLoader.DisplayImage(local_ldb_user.ldb_user_imgUrl,
					user_propic);
		}
			
			

		addfrnd_imgvw = localUIobj.add_friend_button;

		addfrnd_imgvw.setVisibility(View.GONE);

		mLoadingScr = localUIobj.shloading1;
		mLoadingScr.setVisibility(View.GONE);
		
		no_items_view = localUIobj.no_items2;
		no_items_view.setVisibility(View.GONE);

		categortlistvw = localUIobj.list_options;
		switcher = localUIobj.profileSwitcher;

		// The adapter is created once per instance around categorylist.
		if (this.adapter1 == null) {
			adapter1 = new MoiListAdapter(this, categorylist);
		}
		localUIobj.close_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				closeActivity(v);

			}
		});


		categortlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Type 0 rows are the fixed options and are matched by position. Type 1 rows come
				// from the helper in add mode and are matched by name, ignoring case; other names
				// do nothing.
				if (categorylist.get(position).list_row_type == 0) {
					
					if(position == LEADERBOARD_SELECTED ){
						
						Intent intent = new Intent(MoiSocialAct.this,
								MoiLeaderBoard.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						
					}else if(position == ADD_FRIENDS_SELECTED){
						
						// Opens a second copy of this activity in add mode, which lists the
						// network helper's options instead of the fixed three.
						Intent intent = new Intent(MoiSocialAct.this,
								MoiSocialAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("selected", "add");
						startActivity(intent);
						
						
					}else if(position == TOURNAMENTS_SELECTED){
						
						Intent intent = new Intent(MoiSocialAct.this,
								MoiTournamentsAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
					
					

				}

				if (categorylist.get(position).list_row_type == 1) {

					if (categorylist.get(position).list_row_Name
							.equalsIgnoreCase("facebook")) {
						Intent intent = new Intent(MoiSocialAct.this,
								MoiUserActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("socialname",
								categorylist.get(position).list_row_Name);
						// Passed to MoiUserActivity as false for the "rank" extra.
						intent.putExtra("rank", false);
						startActivity(intent);
						
					}

					else if (categorylist.get(position).list_row_Name
							.equalsIgnoreCase("game")) {

						Intent intent = new Intent(MoiSocialAct.this,
								MoiSearchPlayersAct.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("socialname",
								categorylist.get(position).list_row_Name);
						startActivity(intent);
					}

				}

			}

		});

		updateListView();

	}

	public void closeActivity(View v){
		finish();
	}
	
	public void setHeader() {

		ImageView title_imgv = localUIobj.title_pic_header_frnd;

		TextView title_txt_vw = localUIobj.title_text_header_frnd;

		MoiFontStyler.TypeFaceHeader(title_txt_vw, getAssets());

		title_imgv.setImageResource(MoiGameConfig.game_Header_img);
		title_txt_vw.setText(MoiGameConfig.game_Header_name);

	}

	
	private TextView Options_heading = null;  
	private Button addfrnd_imgvw = null;   
	
	
	
	public void updateListView() {

		
		// The default heading is set first; add mode overwrites it just below.
		Options_heading.setText("Options");
		categortlistvw.setAdapter(adapter1);

		
		if (intentvalue != null && intentvalue.equals("add")) {
			
			Options_heading.setText("Add Friends From");
			// The old list is emptied before the field is re-pointed, and upDateList gives the
			// adapter the helper's list.
			categorylist.clear();
			categorylist = nUtilobj.GetDisplayoptions();
			adapter1.upDateList(categorylist);

			
		} else {

			MoiListRows lst = null;

			// Default mode rebuilds three rows in place. Because the adapter holds this same list
			// object, notifyDataSetChanged is enough.
			categorylist.clear();
			lst = new MoiOptionsItem();
			lst.list_row_type = 0;
			lst.list_row_Name = "Hall Of Fame";
			
			
			lst.list_row_Description = "";
			lst.list_row_imgId = R.drawable.avtar;
			categorylist.add(lst);

			lst = new MoiOptionsItem();
			lst.list_row_type = 0;
			lst.list_row_Name = "Add Friends";
			
			
			lst.list_row_Description = "";
			lst.list_row_imgId = R.drawable.frinds;
			categorylist.add(lst);

			lst = new MoiOptionsItem();
			lst.list_row_type = 0;
			lst.list_row_Name = "Tournaments";
			
			lst.list_row_Description = "";
			lst.list_row_imgId = R.drawable.avtar;
			categorylist.add(lst);
			
			
			adapter1.notifyDataSetChanged();
			
		}

	}
	

	@Override 
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-pointing the static handler here makes this instance the target again when it returns
		// to the front after another instance replaced it.
		UIHandler = new UIHandlerA(this);
	}

	@Override
	protected void onDestroy() {
		
		// Clears the shared image loader's cache when this screen is destroyed.
		imageLoader.clearCache();
		super.onDestroy();     
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

	/**
	 * Created on the UI thread in onCreate and onResume, so messages run there. The weak reference
	 * lets a finished activity be collected, and messages whose target is gone are dropped.
	 */
	public static class UIHandlerA extends Handler {
		/**
		 * Message codes; codes with no case in handleMessage reach default and do nothing.
		 */
		private static final int SHOW_DIALOG_TOAST = 0;
		private static final int UI_DIALOG_ALERT = 1;
		private static final int UI_OPEN_URL = 2;
		private static final int UI_REFRESH_LIST = 3;
		private static final int UI_DIALOG_ERR_AND_EXIT = 4;
		private static final int UI_REFRESH_LIST_APPEND = 5;
		private static final int UI_REFRESH_LIST_NOAPPEND = 6;
		private static final int STATUS_USERTOKEN_RECIEVED = 7;

		public JSONObject jObj = new JSONObject();

		private final WeakReference<MoiSocialAct> mTarget;
		
		UIHandlerA(MoiSocialAct target) {
			mTarget = new WeakReference<MoiSocialAct>(target);
		}

		private void exitApp() {

			final MoiSocialAct target = mTarget.get();

			if (target != null) {

				target.finish();
			}
		}

		@Override
		public void handleMessage(Message msg) {
			final MoiSocialAct target = mTarget.get();
			if (target != null) {
				switch (msg.what) {

				case UI_REFRESH_LIST:

					// The spinner stays visible while the list is empty and is hidden once rows
					// exist.
					if (target.categorylist.size() > 0) {
						target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
					} else {
						target.mLoadingScr.setVisibility(ProgressBar.VISIBLE);
					}

					break;

				case UI_DIALOG_ERR_AND_EXIT:
					// An empty text finishes at once. Otherwise a non-cancelable dialog shows the
					// text, and its Ok button finishes the activity.
					if (msg.obj.toString().equals("")) {
						target.finish();

					} else {

						// No dialog is built for an activity that is already finishing; the
						// message is dropped.
						if (!target.isFinishing()) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									target);

							alertDialogBuilder
									.setMessage(msg.obj.toString())
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													UIHandlerA.this
															.exitApp();
												}

											});

							alertDialogBuilder.show();

						} else {

							return;
						}

					}

					break;
					
				case UI_REFRESH_LIST_NOAPPEND:


					// Shown when fetching more data fails; Ok finishes the activity.
					if (!target.isFinishing()) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								target);

						alertDialogBuilder
								.setMessage("No Data Recieved From Server")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												UIHandlerA.this.exitApp();

											}

										});

						alertDialogBuilder.show();

					} else {

						return;
					}

					break;
					
				case STATUS_USERTOKEN_RECIEVED:

					try {

						// msg.obj must be a MoiUserItem with non-null friend and game lists. Any
						// exception, such as a failed cast, is printed and the rest of the update
						// is skipped.
						local_ldb_user = (MoiUserItem) msg.obj;

						display_username.setText("Player : "
								+ local_ldb_user.ldb_user_Name);
						
						target.user_curr_score.setText("Score : "
								+ local_ldb_user.ldb_current_game_score);

						// The friend and game counts are derived from the sizes of the received
						// lists.
						local_ldb_user.friend_count = local_ldb_user.friends_list
								.size();
						local_ldb_user.game_count = local_ldb_user.games_list
								.size();
						
						if(!local_ldb_user.ldb_user_imgUrl.equals("NA")){
							
							
							target.imageLoader.DisplayImage(local_ldb_user.ldb_user_imgUrl, user_propic);
						}
						

					} catch (Exception ee) {
						ee.printStackTrace();
					}
					

					break;

				default:
					break;

				}

				super.handleMessage(msg);

			}

		}

	}

	/**
	 * Posts the text with the given code to the current static handler; it is handled later on the
	 * UI thread, not within this call.
	 */
	public static void sendUIMessage(String sText, int iID) { 
		Message msg = Message.obtain(UIHandler, iID);
		msg.obj = sText;
		UIHandler.sendMessage(msg);
	}

	// Forwards SDK status codes to the UI handler
	private static class ActionStatusListener implements
			MoiSDKListener.OnDoActionListener {

		@Override
		public void onAction(int which, Object iuserArgs) {

			switch (which) {

			case MoiSDKListener.STATUS_USERDATA_RECIEVED:
				// User data is an object, not text, so the message is built here instead of
				// through sendUIMessage.
				Message msg = Message.obtain(
						MoiSocialAct.UIHandler,
						UIHandlerA.STATUS_USERTOKEN_RECIEVED);
				msg.obj = iuserArgs;
				MoiSocialAct.UIHandler.sendMessage(msg);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
				sendUIMessage("",
						MoiSocialAct.UIHandlerA.UI_REFRESH_LIST);
				break;
			// A failed fetch becomes the error-and-exit dialog with a connection message.
			case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
				sendUIMessage(
						"We are unable to connect to the internet!",
						MoiSocialAct.UIHandlerA.UI_DIALOG_ERR_AND_EXIT);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
				sendUIMessage("",
						MoiSocialAct.UIHandlerA.UI_REFRESH_LIST_APPEND);
				break;
				
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
				sendUIMessage("",
						MoiSocialAct.UIHandlerA.UI_REFRESH_LIST_NOAPPEND);
				break;

			}

		}

	}

}
