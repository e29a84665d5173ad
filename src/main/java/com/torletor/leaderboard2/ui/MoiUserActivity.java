/*
 * Shows a multi-select list of users from a social network and lets the user invite them. onCreate
 * reads the "socialname" and "rank" extras, restores a stored user token into MoiUserItem,
 * registers an ActionStatusListener with the MoiNetworkUtils from getInstance, fills the list from
 * its display items, then logs in through the Facebook connector. Network results come back
 * through the listener, which posts codes through the static sendUIMessage to UIHandlerAA. That
 * handler holds the activity weakly and reloads items, toggles the spinner and empty view, or
 * shows an error dialog that finishes the activity. sendUIMessage needs onCreate to have set
 * UIHandlerA first.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.torletor.leaderboard2.core.MoiFaceBookSocialConnector;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiUserActivity extends Activity {

	public MoiListAdapter adapter1;
	public static UIHandlerAA UIHandlerA = null; //Handler that applies the UI updates posted through sendUIMessage.
	private MoiUiUtils uiObj;
	public MoiNetworkUtils nUtilobj;
	public ArrayList<MoiListRows> userslist=new ArrayList<MoiListRows>();
	public String socialname;
	public SharedPreferences prefs;
    private ProgressBar mLoadingScr = null;
    public ListView listview;
    public MoiSDKListener.OnDoActionListener DoActListener = null;
    public MoiFaceBookSocialConnector socialobj ;
    /**
     * Set by every scroll-state change and cleared after a load-more request, so one gesture
     * starts at most one request from onScroll.
     */
    public Boolean isscrolling = false;
    /**
     * Load-more requests are made only while this is positive.
     */
    public int iHasMore = 1 ;
    public TextView no_items_view= null;
    
    /**
     * Taken from the "rank" extra and passed to the connector's login.
     */
    private boolean isfbInner = false ;
   
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        }
    };
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uiObj = new MoiUiUtils(this);
		Intent in = getIntent();
		socialname = in.getStringExtra("socialname");
		isfbInner = in.getBooleanExtra("rank", false);
		prefs = getSharedPreferences("initialuser", Context.MODE_PRIVATE);
	  	// The static token is overwritten only when one was stored; otherwise it keeps its current
	  	// value.
	  	if (prefs.contains("usertoken")) {				
  			MoiUserItem.localserver_usertoken = prefs.getString("usertoken","nill");
    	}		
	  	DoActListener = new ActionStatusListener();
	  	nUtilobj = MoiNetworkUtils.getInstance(this,DoActListener);
	  	nUtilobj.vSetListner(DoActListener,this);
	  	// Created before loginSocial so results posted during login have a handler to reach.
	  	UIHandlerA = new UIHandlerAA(this);
	    setContentView(uiObj.getdummylayout());
	    mLoadingScr = uiObj.search_in_progress;
	    no_items_view = uiObj.no_result_found;
	    userslist = nUtilobj.GetDisplayItems(socialname);
		listview = uiObj.friend_search_lstview;
	    listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	adapter1 = new MoiListAdapter(this, userslist);
    	mLoadingScr.setVisibility(ListView.INVISIBLE);
    	no_items_view.setVisibility(ListView.INVISIBLE);
    	listview.setAdapter(adapter1);
		loginSocial(socialname);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first visible 10 with 8 visible gives 18; if totalItemCount is 18, the
				// last row is on screen.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Also skipped while the adapter is already loading, so a second request cannot
				// start before the first returns.
				if (isscrolling == true && (lastInScreen == totalItemCount) && !adapter1.isLoadingData() && iHasMore > 0) {
					adapter1.setIsLoadingData(true);
				    socialobj.getSocialUsers();
					isscrolling = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isscrolling = true;
			}		
		});
		
		// An empty list leaves the adapter in loading state until a refresh message brings items.
		if (userslist.size() == 0)
			adapter1.setIsLoadingData(true);
	}

	/**
	 * Invites the checked rows, or every row when none is checked. It also builds an
	 * "Invited: a, b" text from the checked rows, which is not used.
	 */
	public void showSelectedItems(View v) {
		StringBuffer sb=new StringBuffer("Invited: ");
		SparseBooleanArray checkedItems = listview.getCheckedItemPositions();
		// With nothing checked, every row is invited.
		if(checkedItems==null || checkedItems.size() == 0){
			socialobj.inviteFriends(adapter1.data);
		}else{
		int checkedItemsCount = checkedItems.size();
		boolean isFirstSelected = true;
		ArrayList<MoiListRows> selected = new ArrayList<MoiListRows>();
		for (int i = 0; i < checkedItemsCount; ++i) {

			int position = checkedItems.keyAt(i);

			boolean isChecked = checkedItems.valueAt(i);

			// getCheckedItemPositions can keep entries whose value is false for rows that were
			// unchecked, so only true entries are used.
			if (isChecked) {
				if(!isFirstSelected){
					sb.append(", ");
				}
				sb.append(adapter1.data.get(position).fbuser_Name);
				selected.add(adapter1.data.get(position));
				isFirstSelected = false;
			}
		}
		 // If every entry was false, all rows are invited instead of none.
		 socialobj.inviteFriends(selected.isEmpty() ? adapter1.data : selected);
		}
	}
	
	public void closeActivity(View v) {
		finish();
	}
	
	
	
	 @Override
	 public void onPause()
	 {
		super.onPause();
	 }

	 @Override
	 protected void onDestroy()
	 {
		super.onDestroy();
	 }

	 @Override
	 protected void onSaveInstanceState(Bundle outState)
	 {
		super.onSaveInstanceState(outState);
	 }

	 @Override
	 public void onStart() {
		super.onStart();
	 }
	 
	 @Override
	 public void onResume() {
		super.onResume();
	 }
	 
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Hands the result to the active Facebook session so it can finish the login.
		 Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
	 }

	public void loginSocial(String s)
	{
		// Only "facebook", in any letter case, creates a connector; other names leave socialobj
		// unset.
		if(s.equalsIgnoreCase("facebook"))
		{
			socialobj = new MoiFaceBookSocialConnector();
			socialobj.social_media_name = "facebook" ;
			socialobj.loginsocial(this,isfbInner);
		}
	}

	  /**
	   * Static so the network layer can post without an activity reference; the handler runs the
	   * message on the looper it was created on, here the thread that ran onCreate.
	   */
	  public static void sendUIMessage(String sText, int iID)
	  {
		  Message msg = Message.obtain(UIHandlerA,iID);
		  msg.obj = sText;
		  UIHandlerA.sendMessage(msg);
	  }
	  public static void sendUIMessage(Object sobj, int iID) {
		Message msg = Message.obtain(UIHandlerA, iID);
		msg.obj = sobj;
		UIHandlerA.sendMessage(msg);
	}

	/**
	 * Static nested class, so it holds no reference to the activity; codes not listed are ignored.
	 */
	private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {
		public void onAction(int which, Object iuserArgs) {
			// Maps the action codes reported by the network layer to UI messages
			switch (which) {
					case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
						sendUIMessage(iuserArgs, UIHandlerAA.UI_REFRESH_LIST);
						break;
					case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
						sendUIMessage("We are unable to connect to the internet!", UIHandlerAA.UI_DIALOG_ERR_AND_EXIT);
						break;
					case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
						// The empty payload is not read; the handler fetches the items itself.
						sendUIMessage("", UIHandlerAA.UI_REFRESH_LIST_APPEND);
						break;
					case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
						sendUIMessage("", UIHandlerAA.UI_REFRESH_LIST_NOAPPEND);
						break;
			}
		}
	}	

	/**
	 * The weak reference lets a destroyed activity be collected; messages that arrive after that
	 * are dropped.
	 */
	public static class UIHandlerAA extends Handler {
			private static final int UI_DIALOG_ERR_AND_EXIT = 4;
			private static final int UI_REFRESH_LIST = 3;
			private static final int UI_REFRESH_LIST_APPEND = 5;
			private static final int UI_REFRESH_LIST_NOAPPEND = 6;
			private final WeakReference<MoiUserActivity> mTarget;
			public JSONObject jObj = new JSONObject();
			
			UIHandlerAA(MoiUserActivity target) {
				mTarget = new WeakReference<MoiUserActivity>(target);
			}
			
			private void exitApp() {
				MoiUserActivity target = mTarget.get();
				if (target == null) {
					return;
				}
				target.finish();
			}
			
			@Override
			public void handleMessage(Message msg) {
				MoiUserActivity target = mTarget.get();
				if (target == null) {
					return;
				}
				switch (msg.what) {
					case UI_REFRESH_LIST:
						 // A non-empty list hides the spinner and gives the rows to the adapter,
						 // ending loading; an empty list shows the spinner and leaves loading on.
						 ArrayList<MoiListRows> userslist = target.nUtilobj.GetDisplayItems(target.socialobj.social_media_name);
						 if(userslist.size() > 0)
						 {
						   target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
						   target.adapter1.setIsLoadingData(false,userslist);
						 }
						 else 
						   target.mLoadingScr.setVisibility(ProgressBar.VISIBLE);
						break;
						// Ends loading and shows the empty view, then shows a dialog whose OK
						// button finishes the activity.
						case UI_DIALOG_ERR_AND_EXIT:
							target.adapter1.setIsLoadingData(false);
							target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							target.no_items_view.setVisibility(ListView.VISIBLE);
							if (msg.obj.toString() == "") {
								target.finish();
								break;
							}
							// Showing a dialog on a finishing activity can fail for lack of a
							// valid window, so it is skipped then.
							if (!target.isFinishing()) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
								alertDialogBuilder.setTitle("LeaderBoard");
								alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false)
										.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												exitApp();
											}
										});
								alertDialogBuilder.show();
							}
							break;
						case UI_REFRESH_LIST_APPEND:
							 ArrayList<MoiListRows> userslist_s = target.nUtilobj.GetDisplayItems(target.socialobj.social_media_name);
							 // Unlike UI_REFRESH_LIST, an empty result here shows the empty view
							 // instead of the spinner.
							 if(userslist_s.size() > 0 ) {
							   target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							   target.adapter1.setIsLoadingData(false,userslist_s);
							 }else {
							   target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							   target.no_items_view.setVisibility(ListView.VISIBLE);
							}
							break;
						// Ends loading after a failed fetch; the empty view appears only when the
						// adapter holds no rows at all.
						case UI_REFRESH_LIST_NOAPPEND:
							target.adapter1.setIsLoadingData(false);
							target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							if(target.adapter1.data.size() == (0 + 0))
							{
								target.no_items_view.setVisibility(ListView.VISIBLE);
							}
							break;
					}
				super.handleMessage(msg);
			}
	}		
}
