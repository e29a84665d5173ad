/*
 * Shows one leaderboard list inside a tab of MoiLeaderBoard and keeps it refreshed. On create it
 * registers ActionStatusListener with the shared MoiNetworkUtils, so fetch results come back as
 * messages to the static UIHandlerL. That handler toggles the progress bar and no-data text and
 * reloads the adapter from the items cached for the current MoiLeaderBoardConnector.ACTION_TYPE.
 * onResume picks that type from the selected tab and fills the list, while a delayed runnable
 * calls getLDBplayers again every leaderboard_session_timeout until the activity is destroyed.
 * Static fields tie these together, so the most recently created instance owns the handler that
 * every callback posts to.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiLeaderBoardConnector;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiLeaderBoardInner extends Activity {
	/**
	 * Points to the most recently created instance, overwritten on each onCreate.
	 */
	public static MoiLeaderBoardInner local_act;
	private MoiUiUtils uiObj;
	public ArrayList<MoiListRows> userslist = new ArrayList<MoiListRows>();	
	/**
	 * Set to true by the scroll listener on any scroll state change; nothing in this class sets it
	 * back.
	 */
	public Boolean isscrolling = false;	
	public static Boolean is_act_destroy=false;
	/**
	 * Shared by every instance; sendUIMessage posts through whichever handler the latest onCreate
	 * stored here.
	 */
	public static UIHandlerL UIHandlerl;
	public static Boolean called_fetching_handler=false;	
	public  int temp_iTemcount;
	public MoiNetworkUtils nUtilobj;
	public ListView listview;
	public MoiListAdapter adapter2;
	public MoiLeaderBoardConnector ldbconobj = new MoiLeaderBoardConnector(this);		
	public MoiSDKListener.OnDoActionListener DoActListener =null; 
	public TextView no_items_view=null;
	public ProgressBar mLoadingScr=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        uiObj	=	new MoiUiUtils(this);
        local_act = this;
        
        // The listener is registered with the shared network helper and the handler is created
        // before any fetch is started, since sendUIMessage posts through UIHandlerl.
        DoActListener = new ActionStatusListener();
        nUtilobj 		= MoiNetworkUtils.getInstance(this,DoActListener);
        nUtilobj.vSetListner(DoActListener, this);
        
        UIHandlerl = new UIHandlerL(this);
        
        // The progress bar, no-data text and list are read from uiObj only after its layout has
        // been built and set as the content view.
        setContentView(uiObj.getleaderinner());	
        mLoadingScr	= uiObj.show_progress;
        mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
        no_items_view	= uiObj.leader_inner_nodata_txt;
     	no_items_view.setVisibility(TextView.INVISIBLE);
        listview	= uiObj.ldb_list_vw;
        adapter2		= new MoiListAdapter(this,null);
        listview.setAdapter(adapter2);  
                
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override		  
        	public void onItemClick(AdapterView<?> arg0, View view,int position, long arg3) { 
        		
            // A row whose server_frndskey matches the local user's opens the account screen; any
            // other row opens the friends screen with that row passed as the "intent_friend"
            // extra.
            if(adapter2.data.get(position).server_frndskey.equals(nUtilobj.getLocalUser().server_frndskey)){	
    			Intent intnt_view = new Intent(MoiLeaderBoardInner.this,MoiLeaderAccountAct.class);
    			// SINGLE_TOP reuses an account screen already at the top of the stack instead of
    			// starting another.
    			intnt_view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
    			startActivity(intnt_view);
    		}else{
	        	Intent intnt_frnds = new Intent(MoiLeaderBoardInner.this,MoiLeaderFriendsAct.class);
	        	intnt_frnds.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	intnt_frnds.putExtra("intent_friend", adapter2.data.get(position));
	        	startActivity(intnt_frnds);
            }
        	}
    		});
     	listview.setOnScrollListener(new AbsListView.OnScrollListener() {   		
    			public void onScrollStateChanged(AbsListView view, int scrollState) {   				
    				isscrolling=true;
    			}  			
    			public void onScroll(AbsListView view, int firstVisibleItem,
    					int visibleItemCount, int totalItemCount) {	  			
    			}
    		});
        // The flag is static, so only one refresh loop runs; later instances reuse that chain,
        // which keeps running for as long as is_act_destroy stays false, and once it has stopped
        // after a destroy the next instance starts it again.
        is_act_destroy=false;
        if(called_fetching_handler==false){
        	callHandler();
        	called_fetching_handler=true;
        	
        }
       
    }	
	
	// Periodically refreshes the leaderboard until the activity is destroyed
	private Runnable runnable = new Runnable() {
        public void run() 
        {        	
        	ldbconobj.getLDBplayers();        	
        	// getLDBplayers runs before the flag check, so a tick that is already posted still
        	// fetches once after a destroy.
        	if(is_act_destroy==false){ callHandler(); } else { called_fetching_handler=false; }
        }
    };
   
	public void callHandler() {
        // The delay is leaderboard_session_timeout in milliseconds, so a timeout of 30000, for
        // example, refreshes every 30 seconds.
        UIHandlerl.postDelayed(runnable, nUtilobj.leaderboard_session_timeout);
    }
    
    
    public void closeActivity(View v) {
        this.finish();
    }
    
	public void onPause() {
		super.onPause();
		// Resets all four static item counters on the connector to 0 each time this screen leaves
		// the foreground.
		MoiLeaderBoardConnector.lbd_daily_iItemCount=0;
    	MoiLeaderBoardConnector.lbd_friends_iItemCount=0;
    	MoiLeaderBoardConnector.lbd_weekly_iItemCount=0;
    	MoiLeaderBoardConnector.lbd_monthly_iItemCount=0;		
	}

	public void onStart(){
		super.onStart();	
	}	
	
	protected void onDestroy() {
		super.onDestroy();
		is_act_destroy = true;
	}
	
	public void onResume() {
		super.onResume();				
		// Refilled on every resume, so returning to this tab re-reads the selected tab's type and
		// the cached rows.
		fillLeaderboard();
	}
	
	public void fillLeaderboard(){	
		// Any exception silently ends the remaining steps, so the labels may be recoloured while
		// the list is left as it was.
		try{
			int index=0;
			// The do-while whitens every tab label, then the current tab's label is set black; it
			// assumes ldb_tabtxt holds at least one entry.
			do{ MoiLeaderBoard.ldb_tabtxt[index].setTextColor(Color.WHITE); index++;} while(index<MoiLeaderBoard.ldb_tabtxt.length);
			MoiLeaderBoard.ldb_tabtxt[MoiLeaderBoard.tabHost.getCurrentTab()].setTextColor(Color.BLACK);
			// ACTION_TYPE is the leaderboard type at the current tab index in leaderboard_types,
			// so tab 0 maps to the first entry; upatelistview and the APPEND handler case both
			// read it.
			MoiLeaderBoardConnector.ACTION_TYPE=nUtilobj.leaderboard_types.getString(MoiLeaderBoard.tabHost.getCurrentTab());
			upatelistview();
		}
		catch(Exception ex){
		}
	}
	
	/**
	 * Same steps as fillLeaderboard, but it first sets the three MoiHomeAct tab labels, with the
	 * second one black.
	 */
	public void dummy(){		
		try{	
			MoiHomeAct.tabtxt_1.setTextColor(Color.WHITE);
			MoiHomeAct.tabtxt_2.setTextColor(Color.BLACK);
			MoiHomeAct.tabtxt_3.setTextColor(Color.WHITE);				
			int index=0;
			do{ MoiLeaderBoard.ldb_tabtxt[index].setTextColor(Color.WHITE); index++;} while(index<MoiLeaderBoard.ldb_tabtxt.length);
			MoiLeaderBoard.ldb_tabtxt[MoiLeaderBoard.tabHost.getCurrentTab()].setTextColor(Color.BLACK);
			MoiLeaderBoardConnector.ACTION_TYPE=nUtilobj.leaderboard_types.getString(MoiLeaderBoard.tabHost.getCurrentTab());
			upatelistview();
		}
		catch(Exception ex){}
	}

		public void upatelistview(){			
			 // While MoiNetworkUtils reports leader data as loading, the list is left unchanged.
			 if(MoiNetworkUtils.is_Loading_leader_data==false){
				 ArrayList<MoiListRows>	result	= nUtilobj.GetLDBItems(MoiLeaderBoardConnector.ACTION_TYPE);
					// Non-empty cached rows replace the adapter's data; an empty result keeps the
					// rows already shown and shows the no-data text only when the adapter holds
					// none.
					if(result.size()>0){
						no_items_view.setVisibility(TextView.INVISIBLE);
						adapter2.setIsLoadingData(false);
						adapter2.upDateList(result);
					}			
					else{
						adapter2.setIsLoadingData(false);
						if(adapter2.data.size() == 0){
							no_items_view.setVisibility(TextView.VISIBLE);
						}	
					}
			 }
			
		}
		
		
		/**
		 * Static and holding the activity through a WeakReference, so a queued message does not
		 * keep a destroyed screen alive; messages arriving after it is collected are dropped.
		 */
		public static class UIHandlerL extends Handler {
			/**
			 * Message codes that ActionStatusListener sends through sendUIMessage.
			 */
			private static final int UI_REFRESH_LIST = 3;
			private static final int UI_DIALOG_ERR_AND_EXIT = 4;
			private static final int UI_REFRESH_LIST_APPEND = 5;
			private static final int UI_REFRESH_LIST_NOAPPEND = 6;
			
			public JSONObject jObj =new JSONObject();
			private final WeakReference<MoiLeaderBoardInner> mTarget;

			UIHandlerL(MoiLeaderBoardInner target) {
				mTarget = new WeakReference<MoiLeaderBoardInner>(target);
			}
			
			private void exitApp() {
				MoiLeaderBoardInner target = mTarget.get();
				if (target != null) {
					target.finish();
				}
			}
			
			public void handleMessage(Message msg) {
				MoiLeaderBoardInner target = mTarget.get();
				if (target != null) {
					
					switch(msg.what){		
					// Sent on STATUS_ONLINE_FETCH_SUCCESSFUL; it only shows the progress bar and
					// hides the no-data text.
					case UI_REFRESH_LIST:				
						target.no_items_view.setVisibility(TextView.INVISIBLE);
						target.mLoadingScr.setVisibility(ProgressBar.VISIBLE);				
						break;
					// Sent on STATUS_ONLINE_FETCH_MORE_SUCCESSFUL; this is the same update as
					// upatelistview plus hiding the progress bar, but without the loading check.
					case UI_REFRESH_LIST_APPEND:		
						ArrayList<MoiListRows>	result	= target.nUtilobj.GetLDBItems(MoiLeaderBoardConnector.ACTION_TYPE);
						if(result.size()>0){							
							target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							target.no_items_view.setVisibility(TextView.INVISIBLE);
							target.adapter2.setIsLoadingData(false);
							target.adapter2.upDateList(result);
						}			
						else{
							target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
							target.adapter2.setIsLoadingData(false);
							if(target.adapter2.data.size() == 0){
								target.no_items_view.setVisibility(TextView.VISIBLE);
							}	
						}
						break;
						
					// Sent when fetching more fails; the current rows stay and no-data shows only
					// if the adapter is empty.
					case UI_REFRESH_LIST_NOAPPEND:	
						target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
						target.adapter2.setIsLoadingData(false);
						if(target.adapter2.data.size() == 0){
							target.no_items_view.setVisibility(TextView.VISIBLE);
						}	
												
						break;
					case UI_DIALOG_ERR_AND_EXIT: //Connection issues
						
						target.mLoadingScr.setVisibility(ProgressBar.INVISIBLE);												
						if(msg.obj.toString()==""){
							exitApp();
						}else{
							// The dialog is only built while the activity is not finishing, and
							// its Ok button is the only way out because the dialog cannot be
							// cancelled.
							if (target != null && !target.isFinishing()) {
								
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
								alertDialogBuilder.setTitle("LeaderBoard");
								alertDialogBuilder.setMessage(msg.obj.toString())
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											exitApp();
									}
								});
								alertDialogBuilder.show();
							}
						}
						break;	
					}
					super.handleMessage(msg);
				}
			}			
		}	
		
		
		/**
		 * Static, so it holds no activity reference; it maps the four network statuses to handler
		 * messages and ignores any other status code.
		 */
		private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {
		    @Override		    
		    public void onAction(final int which, Object iuserArgs) {
		    	
		        switch (which) {
		        case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
		        	
		        	sendUIMessage(iuserArgs,UIHandlerL.UI_REFRESH_LIST);	
		        	break;
		        case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
		        	sendUIMessage("We are unable to connect to the internet!",UIHandlerL.UI_DIALOG_ERR_AND_EXIT);		        	
		        	break;
		        	
		        case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
		        	sendUIMessage("",UIHandlerL.UI_REFRESH_LIST_APPEND);		        	
		        	break;
		        	
		        case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
		        	sendUIMessage("",UIHandlerL.UI_REFRESH_LIST_NOAPPEND);
		        	break;		        	
		        }
		    }
		}
	    
		/**
		 * Both overloads obtain a Message aimed at the current static handler and send it; calls
		 * with a string literal resolve to this one, and Object arguments resolve to the other.
		 */
		public static void sendUIMessage(String sText,int iID){				
			  Message msg = Message.obtain(UIHandlerl, iID );
	      	  msg.obj = sText;
	      	  UIHandlerl.sendMessage(msg);	
		}
		
		public static void sendUIMessage(Object sobj,int iID){				
			  Message msg = Message.obtain(UIHandlerl, iID );
	          msg.obj = sobj;
	      	  UIHandlerl.sendMessage(msg);	
		}	
		

}
