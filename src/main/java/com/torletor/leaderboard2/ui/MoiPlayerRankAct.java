/*
 * Shows the result screen after a game round in one of three modes, chosen in onCreate: score a
 * pending challenge, submit the score and wait for the updated ranking list, or just show the
 * score text. Network status callbacks reach ActionStatusListener, which turns them into message
 * ids and posts them through sendUIMessage to the static UIHandlerChall. That handler reaches the
 * activity through a weak reference and then toggles the loading bar and no-data text, appends
 * rows to the adapter, or shows an error dialog that closes the screen. Because sendUIMessage goes
 * through the static uiHandlerch, onCreate must create the handler before anything posts to it.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.carlospinan.utils.NativeUtils;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoiPlayerRankAct extends Activity {

	public static Boolean chall_actselected = false;
	private ImageView reward_imgv = null;
	private ImageView title_imgv = null;

	private TextView title_txt_vw = null;
	private TextView nodata_txt_vw = null;
	private MoiListRows userObj_CH = null;

	// Listview for friends
	private ListView friends_listview = null;
	/**
	 * Points at the most recently created instance. The item click handler finishes the screen
	 * through it.
	 */
	public static MoiPlayerRankAct local_act = null;
	public MoiUiUtils uiObj;
	private MoiNetworkUtils nUtilObj = null;

	/**
	 * Static so that sendUIMessage and ActionStatusListener, which hold no activity reference, can
	 * post to it. It is reassigned on every onCreate.
	 */
	public static UIHandlerChall uiHandlerch;
	private ProgressBar loading_bar = null;
	/**
	 * Taken from the "showlist" extra, which defaults to true. It selects the submit-and-list mode
	 * when no challenge is pending.
	 */
	private Boolean get_list = false;
	/**
	 * Taken from the "pastscore" extra, which defaults to 0. It is the score compared against a
	 * challenger and shown in the text.
	 */
	private long currscore = 0;

	private MoiListAdapter chall_adapter;
	public MoiSDKListener.OnDoActionListener doActListenerch = null;
	public Dialog dialog;

	/**
	 * Static, so it keeps no reference to the activity. A successful first fetch forwards its
	 * payload object, while the fetch-more codes send empty strings because the handler reads the
	 * rows from MoiNetworkUtils itself. Any other status code is ignored.
	 */
	private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {

		@Override
		public void onAction(int which, Object iuserArgs) {
			switch (which) {
			case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
				sendUIMessage(iuserArgs, UIHandlerChall.UI_REFRESH_LIST);
				break;

			case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
				sendUIMessage("We are unable to connect to the internet!", UIHandlerChall.UI_DIALOG_ERR_AND_EXIT);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
				sendUIMessage("", UIHandlerChall.UI_REFRESH_LIST_APPEND);
				break;

			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
				sendUIMessage("", UIHandlerChall.UI_REFRESH_LIST_NOAPPEND);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A pending message does not keep a finished activity alive, because the handler holds it only
	 * weakly. When the target has been collected, the message is dropped without calling
	 * super.handleMessage.
	 */
	public static class UIHandlerChall extends Handler {

		private static final int UI_REFRESH_LIST = 3;
		private static final int UI_DIALOG_ERR_AND_EXIT = 4;

		private final static int UI_REFRESH_LIST_APPEND = 5;
		private static final int UI_REFRESH_LIST_NOAPPEND = 6;

		public JSONObject jObj = new JSONObject();
		private final WeakReference<MoiPlayerRankAct> mTarget;

		/**
		 * Used by the error dialog's Ok button, so closing the dialog also closes the screen.
		 */
		private void exitApp() {

			MoiPlayerRankAct target = mTarget.get();

			if (target != null) {
				target.finish();
			}
		}

		UIHandlerChall(MoiPlayerRankAct target) {
			mTarget = new WeakReference<MoiPlayerRankAct>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			MoiPlayerRankAct target = mTarget.get();

			if (target != null) {
				switch (msg.what) {

				// Only shows the spinner and hides the no-data text. Rows arrive later through
				// UI_REFRESH_LIST_APPEND.
				case UI_REFRESH_LIST:

					target.nodata_txt_vw.setVisibility(View.GONE);
					target.loading_bar.setVisibility(View.VISIBLE);

					break;
				case UI_DIALOG_ERR_AND_EXIT:
					// A dialog needs a live activity window, so a finishing activity skips the
					// dialog and returns before super.handleMessage.
					if (!target.isFinishing()) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
						alertDialogBuilder.setTitle(MoiGameConfig.curr_gameNameDisp);
						alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false)
								.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										exitApp();
									}
								});
						alertDialogBuilder.show();
						 }else {
							 return;
									 
						 }
					break;
				case UI_REFRESH_LIST_APPEND:
					// The rows are pulled from the network utility rather than from msg.obj. For
					// example, three rows go to upDateList and hide both the spinner and the
					// no-data text, while zero rows show the no-data text with whatever text it
					// already holds.
					ArrayList<MoiListRows> updatedItems = target.nUtilObj.GetDisplayItems("updateuser");

					if (updatedItems.size() > 0) {

						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.GONE);
						target.chall_adapter.upDateList(updatedItems);

					} else {

						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.VISIBLE);

					}

					break;
				// A failed fetch-more stops the spinner and shows the no-data text unchanged.
				case UI_REFRESH_LIST_NOAPPEND:
					target.loading_bar.setVisibility(View.GONE);
					target.nodata_txt_vw.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiObj = new MoiUiUtils(this);

		Intent i = getIntent();
		this.get_list = i.getBooleanExtra("showlist", true);
		this.currscore = i.getLongExtra("pastscore", 0);

		local_act = this;
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(uiObj.getChallengeLayout());

		setHeader();

		chall_actselected = true;
		uiHandlerch = new UIHandlerChall(MoiPlayerRankAct.this);
		doActListenerch = new ActionStatusListener();
		nUtilObj = MoiNetworkUtils.getInstance(MoiPlayerRankAct.this, null);

		// Registers this screen's listener so that fetch results come back through
		// ActionStatusListener.
		nUtilObj.vSetListner(doActListenerch, MoiPlayerRankAct.local_act);
		friends_listview = uiObj.list_challenge1;
		nodata_txt_vw = uiObj.no_data_txtvw;

		loading_bar = uiObj.challenge1_progress;
		loading_bar.setVisibility(ProgressBar.GONE);

		uiObj.seeLeaderBoard_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				seeLeaderboard(v);
				NativeUtils.LogFlurryEventParamString("Leaderboard after play",
						"main leaderboard invoke", "");
			}
		});

		uiObj.inner_facebook_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		uiObj.Challenge_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				chalengeFriends(v);
			}
		});

		uiObj.chall1_close_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closeChall1Activity(v);
			}
		});

		// set adapter

		chall_adapter = new MoiListAdapter(MoiPlayerRankAct.this, chall_list);
		// chall_list is initialised where it is declared, and field initialisers run at
		// construction, so it is non-null here.
		friends_listview.setAdapter(chall_adapter);
		friends_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View item, int position, long id) {

				// Rows without a server key open the account screen
				if (chall_adapter.data.get(position).server_frndskey.equals("")) {
					Intent intent = new Intent(MoiPlayerRankAct.this, MoiLeaderAccountAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MoiPlayerRankAct.this.startActivity(intent);
					MoiPlayerRankAct.local_act.finish();

				} else {
					// The tapped row goes along as the "intent_friend" extra. Both branches then
					// finish this screen, so back navigation does not return here.
					Intent intent = new Intent(MoiPlayerRankAct.this, MoiLeaderFriendsAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("intent_friend", chall_adapter.data.get(position));
					MoiPlayerRankAct.this.startActivity(intent);
					MoiPlayerRankAct.local_act.finish();

				}

			}
		});

		// A pending challenge takes priority over the "showlist" extra. Only with no challenge
		// does get_list choose between submitting and the plain score text.
		if (MoiGameConfig.isChallenge) {

			showChallResult();
		}

		else if (get_list) {
			if (!MoiNetworkUtils.isNetworkAvailableNow(MoiPlayerRankAct.this)) {
				finish();
			} else {
				// The "nill" token marks a user without a server session. The score is only sent
				// when a real token exists, otherwise the screen closes.
				if (!"nill".equals(MoiUserItem.localserver_usertoken)) {

					MoiNetworkUtils.sendGameScore(currscore);
				} else {
					finish();
				}
			}
			// Posted in every path of this branch, so the spinner shows while the submitted
			// score's list update is awaited.
			sendUIMessage("", MoiPlayerRankAct.UIHandlerChall.UI_REFRESH_LIST);

		}

		else {
			MoiFontStyler.TypeFaceText(nodata_txt_vw, this.getAssets());
			loading_bar.setVisibility(ProgressBar.GONE);
			nodata_txt_vw.setVisibility(View.VISIBLE);

			// A nonzero session high score is preferred. With a session best of 0 and a score of
			// 40, the text shows MoiGameConfig.userScore as the best instead.
			if (MoiGameConfig.usersessionHighScore != 0) {

				nodata_txt_vw.setText("Your Have Scored " + currscore + "\nBest Score for This Session Is "
						+ MoiGameConfig.usersessionHighScore);
			} else {

				nodata_txt_vw.setText(
						"Your Have Scored " + currscore + "\nBest Score for This Session Is " + MoiGameConfig.userScore);
			}
		}

	}

	/**
	 * Opens the user screen with the Facebook social name and the rank flag set.
	 */
	public void invokeFB() {

		Intent intent = new Intent(MoiPlayerRankAct.this, MoiUserActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("socialname", "facebook");
		intent.putExtra("rank", true);
		startActivity(intent);
	}

	/**
	 * The toast is shown right after the call, without waiting for any server result.
	 */
	public void sendChallengeOthers(MoiListRows curritem) {
		nUtilObj.sendChallengeToServer(curritem);
		Toast.makeText(getApplicationContext(), "Challenged " + curritem.ldb_user_Name + " Sucessfully",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Games with levels open the level leaderboard and pass the current level as "singleval".
	 * Otherwise the single board opens. Both get "ingame" set to true.
	 */
	public void seeLeaderboard(View v) {
		if (MoiGameConfig.Moi_hasLevels) {
			Intent mainIntent = new Intent(MoiPlayerRankAct.this, MoiLeaderBoardLevel.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("ingame", true);
			mainIntent.putExtra("singleval", MoiGameConfig.lb_game_level);
			startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent(MoiPlayerRankAct.this, MoiLeaderBoard.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("ingame", true);
			startActivity(mainIntent);
		}

	}

	/**
	 * Yes closes this screen and No only dismisses the dialog.
	 */
	public void showconfirmDLG() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Facebook");
		alertDialogBuilder
				.setMessage(MoiGameConfig.curr_gameNameDisp + " would like to post to your friends on your behalf")
				.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	public void chalengeFriends(View v) {

		Intent mainIntent = new Intent(MoiPlayerRankAct.this, MoiSearchPlayersAct.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.putExtra("acttype", "challengeact");
		startActivity(mainIntent);
	}

	public void showChallResult() {
		// challenger_score is parsed as an int, so a non-numeric or out-of-int-range string throws
		// NumberFormatException here. The score just played is compared: 120 to a challenger's 150
		// gives "lost", and 150 to 150 gives "tie".
		long challenger_score = Integer.parseInt(MoiGameConfig.challenger_score);
		if (currscore < challenger_score) {

			loading_bar.setVisibility(ProgressBar.GONE);
			MoiGameConfig.challengeStatus = "lost";
			nodata_txt_vw.setText("'You Lost'");
		}

		else if (currscore == challenger_score) {

			loading_bar.setVisibility(ProgressBar.GONE);
			MoiGameConfig.challengeStatus = "tie";
			nodata_txt_vw.setText("'Its a Tie'");
		} else {

			loading_bar.setVisibility(ProgressBar.GONE);
			MoiGameConfig.challengeStatus = "won";
			nodata_txt_vw.setText("'You Won The Challenge'");
		}

		// Cleared after the result is recorded, so a later onCreate does not score the same
		// challenge again. challengeStatus is set before sendChallengeStatus is called.
		MoiGameConfig.isChallenge = false;

		MoiNetworkUtils.sendChallengeStatus(currscore);

	}

	public void updateUI() {

		if (userObj_CH.friend_count > 0) {

			nodata_txt_vw.setVisibility(View.GONE);
			chall_adapter.notifyDataSetChanged();
		} else {
			nodata_txt_vw.setVisibility(View.VISIBLE);
		}
	}

	// Set the title and header of the page.
	public void setHeader() {
		title_imgv = uiObj.chall1_header_pic;
		title_txt_vw = uiObj.chall1_text_header;
		title_imgv.setImageResource(MoiGameConfig.game_Header_img);
		MoiFontStyler.TypeFaceHeader(title_txt_vw, this.getAssets());
		title_txt_vw.setText(MoiGameConfig.game_Header_name);
	}

	public void challengeClick(View v) {

		// Collect the checked friends' server keys and send them as one challenge list
		JSONArray jarr = new JSONArray();
		try {
			// j counts only the checked rows, so the array has no gaps. For example, if rows 0 and
			// 2 of three are checked, their keys land at indices 0 and 1.
			int j = 0;
			for (int i = 0; i < userObj_CH.friends_list.size(); i++) {

				if (userObj_CH.friends_list.get(i).isChecked()) {
					jarr.put(j, userObj_CH.friends_list.get(i).server_frndskey);
					// Each check is cleared as it is collected, so tapping again does not resend
					// the same friends.
					userObj_CH.friends_list.get(i).setChecked(false);
					j++;
				}

			}

			// With nothing checked there is no toast, no refresh and no request.
			if (jarr.length() == 0) {

			} else {
				chall_adapter.notifyDataSetChanged();
				Toast.makeText(this, "Challenged Sucessfully", Toast.LENGTH_LONG).show();
				nUtilObj.sendChallengeList(jarr);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Replaces the no-data text with the connection error and stops the spinner.
	 */
	public void showerror() {

		nodata_txt_vw.setVisibility(View.VISIBLE);
		nodata_txt_vw.setText("We are unable to connect to the internet!");
		loading_bar.setVisibility(ProgressBar.GONE);
	}

	/**
	 * Holds a list row's text view and its button. The button is exposed under the checkbox
	 * accessor names.
	 */
	public static class SelectViewHolder {

		private Button chall_button;
		private TextView textView;

		public SelectViewHolder() {
		}

		public SelectViewHolder(TextView textView, Button checkBox) {
			this.chall_button = checkBox;
			this.textView = textView;
		}

		public Button getCheckBox() {
			return chall_button;
		}

		public void setCheckBox(Button b) {
			this.chall_button = b;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

	// Close
	public void closeChall1Activity(View v) {
		// The logged high score is read from the Cocos2d-x store under key "hs", with 0 when it is
		// absent.
		Log.d("flurry", "Leaderboard_ close_gameend");

		NativeUtils.LogFlurryEventParamString("Leaderboard_ close_gameend", "High_Score",
				Integer.toString(Cocos2dxHelper.getIntegerForKey("hs", 0)));
		finish();

	}

	/**
	 * Message.obtain takes a pooled message addressed to uiHandlerch, so the UI work runs on that
	 * handler's looper even when a callback fires on another thread. uiHandlerch must already be
	 * set by onCreate.
	 */
	public static void sendUIMessage(Object sobj, int iID) {
		Message msg = Message.obtain(uiHandlerch, iID);
		msg.obj = sobj;
		uiHandlerch.sendMessage(msg);
	}

	private ArrayList<MoiListRows> chall_list = new ArrayList<MoiListRows>();

}
