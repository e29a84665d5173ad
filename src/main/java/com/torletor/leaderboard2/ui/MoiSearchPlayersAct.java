/*
 * An Android screen that shows one of four lists in a single ListView, picked by the "acttype"
 * intent extra: friends to challenge, inbox messages, coin packs to buy, or player search results.
 * Status callbacks from MoiNetworkUtils reach ActionStatusListener, which maps each status to an
 * integer code and posts it through the static sendUIMessage to UIHandlerSearch. The handler then
 * reads the matching list from MoiNetworkUtils and updates the adapter, spinner and "no data"
 * text. A purchase runs in steps: a tapped coin row is stored in purch_item, a transaction id is
 * requested, TXN_ID_RECVD starts BuyGame, and the billing answer sends the payment status for that
 * same row.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingService;
import com.torletor.leaderboard2.core.MoiCoinItem;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiMessageItem;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;

public class MoiSearchPlayersAct extends Activity {

	/**
	 * One adapter serves every mode; upDateList swaps its rows, and item clicks index its data
	 * field by list position.
	 */
	private MoiListAdapter chall_adapter;
	private TextView nodata_txt_vw = null, feed_back_heading, heading_txtvw;
	private MoiListRows userObj = null;
	private ListView players_listview = null;
	private MoiNetworkUtils nUtilObj = null;
	public MoiSDKListener.OnDoActionListener doActListenerch = null;

	public ArrayList<MoiListRows> search_list = new ArrayList<MoiListRows>();
	private ProgressBar loading_bar = null;

	private LinearLayout search_bar_layout;
	private EditText edit_text = null, feedback_edittxt;
	/**
	 * getStringExtra returns null when the extra is absent, which is why onCreate resets this to
	 * "searchact" afterwards.
	 */
	private String intent_act_type = "searchact";
	/**
	 * When true in message mode, an empty message list closes the screen, and onDestroy tells
	 * MoiHomeAct the messages were closed.
	 */
	private boolean intent_from_homeact = false;
	private ProgressDialog progressDlg = null;
	/**
	 * The coin row last tapped; BuyGame and every payment status read it later, so a second tap
	 * before the billing answer replaces the row that gets reported.
	 */
	private MoiListRows purch_item = null;
	public MoiListRows temp_item;
	/**
	 * Both statics are set in onCreate, so the newest instance wins, and sendUIMessage needs
	 * onCreate to have run at least once before any status arrives.
	 */
	public static UIHandlerSearch uiHandlerch = null;
	public static MoiSearchPlayersAct curr_act = null;
	private MoiUiUtils moi_dialogUIObj = null;
	public Dialog dialog;
	/**
	 * temp_item and temp_pos hold the message row shown in the dialog; the button listeners read
	 * these fields instead of the method parameters.
	 */
	public int temp_pos;
	private ImageView srch_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		moi_dialogUIObj = new MoiUiUtils(this);
		// Every view field below is read from moi_dialogUIObj, so the layout must be built here
		// before those reads.
		setContentView(moi_dialogUIObj.getsearchLayout());
		Intent intent = getIntent();
		intent_act_type = intent.getStringExtra("acttype");
		intent_from_homeact = intent.getBooleanExtra("home", false);
		if (intent_act_type == null) {
			intent_act_type = "searchact";
		}
		curr_act = this;

		uiHandlerch = new UIHandlerSearch(this);
		doActListenerch = new ActionStatusListener();
		nUtilObj = MoiNetworkUtils.getInstance(this, null);
		userObj = nUtilObj.getLocalUser();

		// Routes the shared MoiNetworkUtils status callbacks to this activity's listener.
		nUtilObj.vSetListner(doActListenerch, this);

		players_listview = moi_dialogUIObj.friend_search_lstview;
		nodata_txt_vw = moi_dialogUIObj.no_result_found;
		heading_txtvw = moi_dialogUIObj.search_heading_txt_view;
		MoiFontStyler.TypeFaceHeader(heading_txtvw, getAssets());
		MoiFontStyler.TypeFaceText(nodata_txt_vw, getAssets());
		edit_text = moi_dialogUIObj.search_edit_txt;
		nodata_txt_vw.setVisibility(View.GONE);
		loading_bar = moi_dialogUIObj.search_in_progress;
		loading_bar.setVisibility(View.GONE);

		search_bar_layout = moi_dialogUIObj.challenge_search_layout;
		srch_btn = moi_dialogUIObj.search_btn_img;

		moi_dialogUIObj.bottom_cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishACt(v);
			}
		});
		srch_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchFriends(v);
			}
		});
		// The adapter starts without data; each mode fills it later through the handler.
		chall_adapter = new MoiListAdapter(this, null);
		players_listview.setAdapter(chall_adapter);

		players_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Only message rows and coin rows react to a tap; friend and search rows do
				// nothing here.
				if (chall_adapter.data.get(position) instanceof MoiMessageItem) {
					if ((chall_adapter.data.get(position).moi_message_type).equalsIgnoreCase("claimprize")) {
						Intent mainIntent = new Intent(curr_act, MoiWebViewActivity.class);
						mainIntent.putExtra("url", chall_adapter.data.get(position).moi_claim_url);
						startActivity(mainIntent);
						// The adapter position is used directly as the message_list index, so both
						// lists must keep the same order.
						nUtilObj.message_list.remove(position);
						inflateMessages();
					} else if ((chall_adapter.data.get(position).moi_message_type).equalsIgnoreCase("invitation")) {
						// An invitation is reported as accepted before its page opens. The row then
						// leaves nUtilObj.message_list and the list is shown again.
						nUtilObj.invitationAccepted(chall_adapter.data.get(position));
						Intent mainIntent = new Intent(curr_act, MoiWebViewActivity.class);
						mainIntent.putExtra("url", chall_adapter.data.get(position).moi_claim_url);
						startActivity(mainIntent);
						nUtilObj.message_list.remove(position);
						inflateMessages();
					} else {
						moiShowMessage(chall_adapter.data.get(position), position);
					}

				} else if (chall_adapter.data.get(position) instanceof MoiCoinItem) {
					purch_item = chall_adapter.data.get(position);
					getTxnId(purch_item);
				}
			}
		});

		// The mode comparisons ignore case; any other value, including the default "searchact",
		// keeps the search bar visible.
		if (intent_act_type.equalsIgnoreCase("challengeact")) {
			heading_txtvw.setText("Friends List");
			search_bar_layout.setVisibility(View.GONE);

			// UI_REFRESH_LIST only hides the no-data text and shows the spinner until the real
			// list is posted.
			sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST);
			updateFriendsList();
		} else if (intent_act_type.equalsIgnoreCase("messageact")) {
			heading_txtvw.setText("Messages");
			search_bar_layout.setVisibility(View.GONE);

			sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST);
			inflateMessages();
		} else if (intent_act_type.equalsIgnoreCase("IAP")) {
			// Set up front because an empty coin list shows this text.
			nodata_txt_vw.setText("Server Error");
			heading_txtvw.setText("Purchase Coins");
			search_bar_layout.setVisibility(View.GONE);

			sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST);
			inflateIAPScreen();
		} else {
			// Search mode sets this once; the no-result cases only make the text visible, so it
			// reads "Not Available".
			nodata_txt_vw.setText("Not Available");
			heading_txtvw.setText("Search");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a message screen opened from the home screen notifies it when closing.
		if (intent_act_type.equalsIgnoreCase("messageact") && intent_from_homeact) {
			MoiHomeAct.sendUIMessage("", MoiHomeAct.UI_MESSAGES_CLOSED);
		}
	}

	/**
	 * Only the types "challenge" and "message" open a dialog; any other type does nothing. Each
	 * call builds a new dialog from the shared layout.
	 */
	public void moiShowMessage(MoiListRows curritem1, final int pos) {
		temp_item = curritem1;
		temp_pos = pos;
		if ((curritem1.moi_message_type).equalsIgnoreCase("challenge")) {
			dialog = new Dialog(this, android.R.style.Theme_Holo_InputMethod);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(moi_dialogUIObj.get_dialog_layout());
			dialog.setCancelable(true);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			feed_back_heading = moi_dialogUIObj.feed_back_heading;
			MoiFontStyler.TypeFaceHeader(feed_back_heading, getAssets());
			feed_back_heading.setText("Challenge");
			TextView moi_message_txt = moi_dialogUIObj.text_message_vw;
			moi_message_txt.setVisibility(View.VISIBLE);
			feedback_edittxt = moi_dialogUIObj.feedback_edittxt;
			feedback_edittxt.setVisibility(View.GONE);

			Button feed_button = moi_dialogUIObj.feed_back_send;

			Button feed_back_cancel = moi_dialogUIObj.feed_back_cancel;

			feed_button.setText("Accept");
			moi_message_txt.setText(temp_item.moi_message);
			feed_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The challenge state goes into MoiGameConfig before the game starts;
					// startGameActivity also finishes this screen, and the home activity is
					// finished after it.
					MoiGameConfig.isChallenge = true;
					MoiGameConfig.challenge_ID = temp_item.challenge_id;
					MoiGameConfig.challenge_Req = "accepted";
					MoiGameConfig.challenger_score = temp_item.moi_chlg_score;
					startGameActivity();
					MoiHomeAct.mainAct.finish();
				}

			});
			feed_back_cancel.setText("Decline");
			feed_back_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The id and the "declined" state are written to MoiGameConfig just before
					// sendChallengeStatus runs.
					MoiGameConfig.challenge_ID = temp_item.challenge_id;
					MoiGameConfig.challenge_Req = "declined";
					MoiNetworkUtils.sendChallengeStatus(0L);
					// The adapter shows a copy of message_list, so the row leaves message_list and
					// the list is shown again ("No Messages", or closed when opened from the home).
					nUtilObj.message_list.remove(temp_pos);
					inflateMessages();
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if ((curritem1.moi_message_type).equalsIgnoreCase("message")) {
			dialog = new Dialog(this, android.R.style.Theme_Holo_InputMethod);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(moi_dialogUIObj.get_dialog_layout());
			dialog.setCancelable(true);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			feed_back_heading = moi_dialogUIObj.feed_back_heading;
			MoiFontStyler.TypeFaceHeader(feed_back_heading, getAssets());
			// Plain messages reuse the challenge layout and title; only the Decline button is
			// hidden.
			feed_back_heading.setText("Challenge");
			TextView moi_message_txt = moi_dialogUIObj.text_message_vw;
			moi_message_txt.setVisibility(View.VISIBLE);
			feedback_edittxt = moi_dialogUIObj.feedback_edittxt;
			feedback_edittxt.setVisibility(View.GONE);

			Button feed_button = moi_dialogUIObj.feed_back_send;

			Button feed_back_cancel = moi_dialogUIObj.feed_back_cancel;

			feed_button.setText("OK");
			// setWidth takes pixels, so this button is 40 px wide.
			feed_button.setWidth(40);

			moi_message_txt.setText(temp_item.moi_message);
			feed_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping OK on a plain message sends the same "declined" status as declining
					// a challenge, then drops the row.
					MoiGameConfig.challenge_ID = temp_item.challenge_id;
					MoiGameConfig.challenge_Req = "declined";
					MoiNetworkUtils.sendChallengeStatus(0L);
					nUtilObj.message_list.remove(temp_pos);
					inflateMessages();
					dialog.dismiss();
				}

			});
			feed_back_cancel.setText("Decline");
			feed_back_cancel.setVisibility(View.GONE);
			dialog.show();
		}
	}

	/**
	 * The update goes through the handler, which reads GetMessages again rather than any list held
	 * here.
	 */
	public void inflateMessages() {

		sendUIMessage("", UIHandlerSearch.UI_INFLATE_MESSAGES);
	}

	public void inflateIAPScreen() {
		nodata_txt_vw.setVisibility(View.GONE);
		loading_bar.setVisibility(View.VISIBLE);
		// The coin list arrives later as SHOW_IAP_PAGE, which the handler turns into
		// UI_INFLATE_IAPPAGE.
		nUtilObj.requestIapPage();
		sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST);
	}

	public void finishACt(View v) {
		this.finish();
	}

	/**
	 * search_list gets the same row objects as friends_list, not copies, so setting userType also
	 * changes the rows in friends_list.
	 */
	public void updateFriendsList() {
		search_list.clear();
		ListIterator<MoiListRows> litr = userObj.friends_list.listIterator();
		while (litr.hasNext()) {
			MoiListRows element = litr.next();
			element.userType = "challengelist";
			search_list.add(element);
		}
		sendUIMessage("", UIHandlerSearch.UI_INFLATE_FRIENDS);
	}

	public void addSearchFriend(MoiListRows item2) {
		item2.userType = "myfriends";
		// Nothing checks for an existing entry, so adding the same row twice lists that friend
		// twice; friend_count is recomputed from the list size each time.
		nUtilObj.getLocalUser().friends_list.add(item2);
		nUtilObj.getLocalUser().friend_count = nUtilObj.getLocalUser().friends_list.size();
		nUtilObj.addLeaderBoardFriend(item2);
		Toast.makeText(this, item2.ldb_user_Name + " is added as your friend", Toast.LENGTH_SHORT).show();

	}

	public void searchFriends(View v) {
		nodata_txt_vw.setVisibility(View.GONE);
		// Only an empty field is refused; a field holding only spaces is still sent as a search.
		if (edit_text.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Enter atleast 1 character", Toast.LENGTH_SHORT).show();
		} else {
			loading_bar.setVisibility(View.VISIBLE);
			nUtilObj.searchPlayers(edit_text.getText().toString());
		}

	}

	public void sendChallenge(MoiListRows curritem) {
		nUtilObj.sendChallengeToServer(curritem);
		Toast.makeText(getApplicationContext(), "Challenged Sucessfully", Toast.LENGTH_SHORT).show();
	}

	public void sendInvite(MoiListRows curritem) {
		nUtilObj.sendInviteToServer(curritem);
		Toast.makeText(getApplicationContext(), "Invitation Sent", Toast.LENGTH_SHORT).show();
	}

	public void addFriendOrChallClick(View v) {
		// The tapped view's tag must hold a MoiListRows; the row is sent as a friend and then
		// removed from the visible list.
		MoiListRows itemToRemove = (MoiListRows) v.getTag();
		nUtilObj.addLeaderBoardFriend(itemToRemove);
		chall_adapter.remove(itemToRemove);
	}

	public void getTxnId(MoiListRows item) {

		nUtilObj.requestpurchaseTxnId(item);

	}

	/**
	 * Only shows the blocking spinner; the overload below adds the billing call.
	 */
	private void BuyGame() {
		showProgressDailog("Processing. Please Wait..");
	}

	/** Hands the purchase to the billing service; its answer posts the matching payment status. */
	private void BuyGame(String txnid) {
		BuyGame();
		// purch_item must already be set by a coin-row tap; the handler passes an empty txnid.
		BillingService.buy(txnid, purch_item.iap_pdId, purch_item.iap_price, new BillingService.Listener() {
			@Override
			public void onAnswer(String txnId, BillingService.Answer answer) {
				// An empty message dismisses the spinner. PAID, TIMEOUT and ABORTED each have
				// their own code, and any other answer counts as a failure.
				showProgressDailog("");
				sendUIMessage("", answer == BillingService.Answer.PAID ? UIHandlerSearch.UI_PAY_SUCC
						: answer == BillingService.Answer.TIMEOUT ? UIHandlerSearch.UI_PAY_TIMEOUT
						: answer == BillingService.Answer.ABORTED ? UIHandlerSearch.UI_PAY_ABORT : UIHandlerSearch.UI_PAY_FAIL);
			}
		});
	}

	private void showProgressDailog(String msg) {
		// Any exception is ignored, so a dialog that cannot be shown or dismissed is skipped
		// silently.
		try {
			if (progressDlg == null) {
				progressDlg = new ProgressDialog(this);
			}
			// A non-empty text shows a non-cancellable spinner; an empty one dismisses it and
			// clears the field, so the next show creates a new dialog.
			if (msg.length() > 0) {
				progressDlg.setMessage(msg);
				progressDlg.setIndeterminate(true);
				progressDlg.setCancelable(false);
				progressDlg.show();
			} else {
				progressDlg.dismiss();
				progressDlg = null;
			}

		} catch (Exception ex) {

		}
	}

	public void startGame() {
		// The balance must be strictly greater than the cost: with "10" coins and a cost of 10
		// nothing happens, while "15" with a cost of 10 stores "5" and starts the game. A
		// non-numeric balance makes parseInt throw.
		if (Integer.parseInt(MoiGameConfig.moi_coins) > (nUtilObj.getLocalUser()).moi_coins_deduce) {

			nUtilObj.sendMoicoinstatus();
			MoiGameConfig.moi_coins = ""
					+ (Integer.parseInt(MoiGameConfig.moi_coins) - (userObj).moi_coins_deduce);
			// The new balance is saved as "moicoins" in the home screen's preferences; commit
			// writes it before the game starts.
			SharedPreferences.Editor editor = MoiHomeAct.prefs.edit();
			editor.putString("moicoins", MoiGameConfig.moi_coins);
			editor.commit();
			startGameActivity();
		}
	}

	public void startGameActivity() {
		Intent intent = new Intent();
		// The game is launched by the package and class stored in MoiGameConfig, in a new task,
		// and this screen closes.
		intent.setClassName(MoiGameConfig.game_package, MoiGameConfig.game_className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	private void showAlert(String msg) {
		try {
			// Alerts are titled with the game's display name; errors while showing are ignored.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(MoiGameConfig.curr_gameNameDisp);
			alertDialogBuilder.setMessage(msg).setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			alertDialogBuilder.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * obj can be any object; some handler cases read it through toString.
	 */
	public static void sendUIMessage(Object obj, int what) {
		Message msg = Message.obtain(uiHandlerch, what);
		msg.obj = obj;
		uiHandlerch.sendMessage(msg);
	}

	/**
	 * A static class that holds no activity reference and reaches the screen only through
	 * sendUIMessage; statuses with no case are dropped.
	 */
	private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {

		@Override
		public void onAction(int which, Object userArgs) {
			switch (which) {
			case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
				// A plain fetch success only shows the spinner; it is the "fetch more" statuses
				// that fill or empty the list.
				sendUIMessage(userArgs, UIHandlerSearch.UI_REFRESH_LIST);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
				// Sends a non-empty text, so the handler shows an alert and closes the screen when
				// Ok is tapped.
				sendUIMessage("We are unable to connect to the internet!", UIHandlerSearch.UI_DIALOG_ERR_AND_EXIT);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
				sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST_APPEND);
				break;
			case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
				sendUIMessage("", UIHandlerSearch.UI_REFRESH_LIST_NOAPPEND);
				break;
			case MoiSDKListener.SHOW_IAP_PAGE:
				sendUIMessage("", UIHandlerSearch.UI_INFLATE_IAPPAGE);
				break;
			case MoiSDKListener.TXN_ID_RECVD:
				sendUIMessage("", UIHandlerSearch.UI_SET_TXNID);
				break;
			case MoiSDKListener.TXN_ID_ERROR:
				sendUIMessage("", UIHandlerSearch.UI_TXN_ERR);
				break;
			case MoiSDKListener.MOICOINS_SUCCESS:
				sendUIMessage(userArgs, UIHandlerSearch.MOICOINS_FETCH_SUCCESS);
				break;
			case MoiSDKListener.MOICOINS_ERROR:
				sendUIMessage("", UIHandlerSearch.MOICOINS_FETCH_FAILED);
				break;
			default:
				break;
			}
		}
	}

	// ---------------------------------ui handler class
	public static class UIHandlerSearch extends Handler {

		/**
		 * Codes 3 to 17 are private, so only this class can post them, through sendUIMessage.
		 */
		private static final int UI_REFRESH_LIST = 3;
		private static final int UI_DIALOG_ERR_AND_EXIT = 4;
		private static final int UI_REFRESH_LIST_APPEND = 5;
		private static final int UI_REFRESH_LIST_NOAPPEND = 6;
		private static final int UI_INFLATE_FRIENDS = 7;
		private static final int UI_INFLATE_MESSAGES = 8;
		private static final int UI_INFLATE_IAPPAGE = 9;
		private static final int UI_PAY_SUCC = 10;
		private static final int UI_PAY_FAIL = 11;
		private static final int UI_PAY_TIMEOUT = 12;
		private static final int UI_PAY_ABORT = 13;
		private static final int UI_SET_TXNID = 14;
		private static final int UI_TXN_ERR = 15;
		private static final int MOICOINS_FETCH_SUCCESS = 16;
		private static final int MOICOINS_FETCH_FAILED = 17;

		/**
		 * A weak reference, so a queued message does not keep a destroyed activity alive; messages
		 * that arrive after it is collected are dropped.
		 */
		private final WeakReference<MoiSearchPlayersAct> mTarget;

		UIHandlerSearch(MoiSearchPlayersAct target) {
			mTarget = new WeakReference<MoiSearchPlayersAct>(target);
		}

		private void exitApp() {
			MoiSearchPlayersAct target = mTarget.get();

			if (target != null) {
				target.finish();
			}

		}

		@Override
		public void handleMessage(Message msg) {

			MoiSearchPlayersAct target = mTarget.get();

			if (target != null) {
				switch (msg.what) {

				case UI_INFLATE_MESSAGES:
					ArrayList<MoiListRows> msgs = target.nUtilObj.GetMessages();
					if (msgs.size() > 0) {
						target.players_listview.setVisibility(View.VISIBLE);
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.GONE);
						target.chall_adapter.upDateList(msgs);
					} else {
						// The views are still updated after finish, which only marks the activity
						// to close.
						if (target.intent_from_homeact)
							target.finish();
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.VISIBLE);
						target.nodata_txt_vw.setText("No Messages");
					}
					break;

				case UI_INFLATE_IAPPAGE:
					ArrayList<MoiListRows> iap_list = target.nUtilObj.getIapList();
					if (iap_list.size() > 0) {
						target.players_listview.setVisibility(View.VISIBLE);
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.GONE);
						target.chall_adapter.upDateList(iap_list);
					} else {
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.VISIBLE);
						target.nodata_txt_vw.setText("Server Error");
					}
					break;
				case UI_INFLATE_FRIENDS:
					// friends list
					if (target.nUtilObj.getLocalUser().friends_list.size() > 0) {
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.GONE);
						target.chall_adapter.upDateList(target.search_list);
					} else {
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.VISIBLE);
						target.nodata_txt_vw.setText("You Have No Friends To Challenge");
					}
					break;

				case UI_REFRESH_LIST_APPEND:
					// append search list
					ArrayList<MoiListRows> items = target.nUtilObj.GetDisplayItems("search");
					if (items.size() > 0) {
						target.players_listview.setVisibility(View.VISIBLE);
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.GONE);
						target.chall_adapter.upDateList(items);
					} else {
						target.loading_bar.setVisibility(View.GONE);
						target.nodata_txt_vw.setVisibility(View.VISIBLE);
					}

					break;
				case UI_REFRESH_LIST_NOAPPEND:
					// no search results: hide the list
					target.players_listview.setVisibility(View.GONE);
					target.loading_bar.setVisibility(View.GONE);
					target.nodata_txt_vw.setVisibility(View.VISIBLE);
					break;

				case UI_REFRESH_LIST:
					target.nodata_txt_vw.setVisibility(View.GONE);
					target.loading_bar.setVisibility(View.VISIBLE);
					break;
				case MOICOINS_FETCH_SUCCESS:
					// A non-empty text is shown as an alert, and startGame runs either way.
					if (!msg.obj.toString().equals(""))
						target.showAlert(msg.obj.toString());
					target.startGame();
					break;
				case MOICOINS_FETCH_FAILED:
					break;
				case UI_PAY_SUCC:
					// The success status is sent only when the user taps Ok; the weak reference is
					// read again then, since the activity may be gone by that time.
					try {
						if (!target.isFinishing()) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
							alertDialogBuilder.setTitle(MoiGameConfig.curr_gameNameDisp);
							alertDialogBuilder.setMessage("Congratulations! Your payment was successful")
									.setCancelable(false)
									.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
											MoiSearchPlayersAct target = mTarget.get();

											if (target != null) {
												target.nUtilObj.sendPurchasestatus(target.purch_item, "pay_success");
											}
										}
									});
							alertDialogBuilder.show();
						}
					} catch (Exception ex) {

					}
					break;
				case UI_PAY_FAIL:
					target.nUtilObj.sendPurchasestatus(target.purch_item, "pay_fail");
					target.showAlert("Sorry!! Your Payment Failed. Please try again later");
					break;
				case UI_TXN_ERR:
					// Dismisses the spinner left by BuyGame, if one was shown, before the error
					// alert.
					if (target.progressDlg != null)
						target.progressDlg.dismiss();
					target.showAlert("Sorry!! Your Payment Failed. Please try again later");
					break;
				case UI_PAY_TIMEOUT:
					target.nUtilObj.sendPurchasestatus(target.purch_item, "pay_timeout");
					target.showAlert(
							"The payment processing has taken longer than expected. It is still under process. In case you recieve an sms confirming your payment, you will be able to play the game");
					break;
				case UI_SET_TXNID:
					// The purchase starts with an empty transaction id.
					target.BuyGame("");
					break;
				case UI_PAY_ABORT:
					target.nUtilObj.sendPurchasestatus(target.purch_item, "pay_abort");
					break;
				case UI_DIALOG_ERR_AND_EXIT:
					// The only sender in this class posts a fixed text, so the alert path runs; no
					// alert is shown while the activity is finishing.
					if (msg.obj.toString() == "") {
						exitApp();
					} else if (!target.isFinishing()) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
						alertDialogBuilder.setTitle("LeaderBoard");
						alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false).setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										exitApp();
									}
								});
						alertDialogBuilder.show();
					}
					break;
				}
				// Reached only while the activity is still referenced.
				super.handleMessage(msg);
			}

		}

	}

	/**
	 * Holds the button and name label of one list row, set through the constructor or the setters.
	 */
	public static class SelectViewHolder {
		public SelectViewHolder() {

		}

		public SelectViewHolder(TextView textView, Button chkBox) {
			chall_button = chkBox;
			player_name1 = textView;
		}

		private Button chall_button;
		private TextView player_name1;

		public Button getCheckBox() {
			return chall_button;
		}

		public void setCheckBox(Button chkBox) {
			this.chall_button = chkBox;
		}

		public TextView getTextView() {
			return player_name1;
		}

		public void setTextView(TextView textView) {
			this.player_name1 = textView;
		}
	}

}
