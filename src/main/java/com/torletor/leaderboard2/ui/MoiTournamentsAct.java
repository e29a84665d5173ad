/*
 * Runs both the tournament list tab and the winners tab of the home screen's tab host, choosing
 * its behaviour from the current tab tag. On tag "1", onCreate starts a "list" fetch through
 * MoiNetworkUtils. ActionStatusListener turns the resulting status codes into messages for the
 * static UIHandlerAA, which reads the fetched rows back from MoiNetworkUtils and fills the
 * adapter, or shows the empty text. On tag "3", onResume loads winners rows directly, with no
 * message round trip. Tapping a row opens MoiTournamentDetailAct with that row and the current tab
 * index.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiTournamentsAct extends Activity  {
	public static String intent_value = null;
	
	public MoiListAdapter adapter1;
	public ListView listview;
	private MoiUiUtils uiObj;	
	public  ArrayList<MoiListRows>  userslist =new ArrayList <MoiListRows>();
	private ProgressBar mLoadingScr=null;
	
	public  MoiNetworkUtils nUtilobj ;
	
	public MoiSDKListener.OnDoActionListener DoActListener= null;
	
	/**
	 * Static so the static sendUIMessage overloads and the listener can post to it; see the
	 * creation rule in onCreate.
	 */
	public static UIHandlerAA  UIHandlerA; 
	public SharedPreferences prefs;
	  public Boolean isscrolling=false;
	  public int iHasMore =1;	
	  public int position = 0;
	public TextView no_items_textvw;
	public String intent_tourid = "";
	public String socialname;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) 
	 {
	        
	    	super.onCreate(savedInstanceState);
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	uiObj = new MoiUiUtils(this);	
	    	
	    	// A stored user token, if present, is copied into MoiUserItem before any request below
	    	// is made.
	    	prefs=this.getSharedPreferences("initialuser", MODE_PRIVATE);
	    	if(prefs.contains("usertoken"))
	    	{
	    		MoiUserItem.localserver_usertoken = prefs.getString("usertoken","nill");
	    	}
	    	DoActListener=new ActionStatusListener();
			
			nUtilobj= MoiNetworkUtils.getInstance(this, DoActListener);
			nUtilobj.vSetListner( DoActListener,this);
	    	
	    	// Created before the layout and listeners so any callback from the network layer has a
	    	// handler to post to. The winners tab fetches nothing, so it keeps the tournaments tab's.
	    	if (UIHandlerA == null || MoiHomeAct.tabHost.getCurrentTabTag().equalsIgnoreCase("1"))
	    		UIHandlerA = new UIHandlerAA (this);
	        
	        setContentView(uiObj.getSocialLayout()); 
	        
	        mLoadingScr = uiObj.search_in_progress;	   
	       
			no_items_textvw =uiObj.no_result_found;
			no_items_textvw.setText("No Tournaments");
			no_items_textvw.setVisibility(View.GONE);
		    listview =uiObj.friend_search_lstview;
	        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	        adapter1= new MoiListAdapter(this,userslist );
	        mLoadingScr.setVisibility(View.GONE);
	        listview.setAdapter(adapter1);
	        
	        listview.setOnScrollListener( new  AbsListView.OnScrollListener()
			{
				@Override
				public void onScroll( AbsListView view,  int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) 
				{
					// No implementation code
				}
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// Any scroll-state change, including the return to idle, sets the flag;
					// nothing in this file clears it.
					isscrolling=true;
				}
			});
			   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		         	@Override
		         	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				        	// The tapped row goes in as a serializable extra, and the tab index
				        	// lets the detail screen decide whether to show the friends list
				        	// (index 2).
				        	Intent intent  = new Intent(MoiTournamentsAct.this,MoiTournamentDetailAct.class);	
				        	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				        	  // Indexes adapter1.data by the clicked position, so the row passed
				        	  // on is the one the adapter currently holds.
				        	  intent.putExtra("intent_tour", adapter1.data.get(position));
				        	  intent.putExtra("intent_tab", MoiHomeAct.tabHost.getCurrentTab());
				        	  startActivity(intent);
				        
		         	}
		     }); 
	        if(MoiHomeAct.tabHost.getCurrentTabTag().equalsIgnoreCase("1"))
			{
				// The request is sent first, then UI_REFRESH_LIST is queued to show the loading
				// bar; results arrive through ActionStatusListener.
				nUtilobj.getTournaments("list","");
				no_items_textvw.setText("No Tournaments");
				sendUIMessage("" , UIHandlerAA.UI_REFRESH_LIST);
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
	  @Override public void onStart() { super.onStart();  } 
 
	 
	
	  @Override
		public void onResume() 
		{
			super.onResume();
			
			// Winners come from GetWinnersdata synchronously, so this tab needs no handler
			// message; black text marks the selected tab.
			if(MoiHomeAct.tabHost.getCurrentTabTag().equalsIgnoreCase("3"))
			{
				MoiHomeAct.tabtxt_1.setTextColor(Color.WHITE);
				MoiHomeAct.tabtxt_2.setTextColor(Color.WHITE);
				MoiHomeAct.tabtxt_3.setTextColor(Color.BLACK);
				
				ArrayList<MoiListRows> al1 = nUtilobj.GetWinnersdata("winners");					 
				 if(al1.size() > 0)
				{
					 mLoadingScr.setVisibility(View.GONE);
					 no_items_textvw.setVisibility(View.GONE);
					adapter1.upDateList(al1); 
				}
				else 
				{
						no_items_textvw.setText("No Winners");
						mLoadingScr.setVisibility(View.GONE);
					no_items_textvw.setVisibility(View.VISIBLE);
				}
			}
			
			else if(MoiHomeAct.tabHost.getCurrentTabTag().equalsIgnoreCase("1"))
			{
				MoiHomeAct.tabtxt_1.setTextColor(Color.BLACK);
				MoiHomeAct.tabtxt_2.setTextColor(Color.WHITE);
				MoiHomeAct.tabtxt_3.setTextColor(Color.WHITE);
				no_items_textvw.setText("No Tournaments");
			}
		}
	
	  /**
	   * Both overloads have the same body. A String argument, such as the literals used across
	   * this file, binds to this one, while the listener's Object payload binds to the other. Both
	   * require UIHandlerA to be set.
	   */
	  public static void sendUIMessage(final String sText ,final int iID)
		{
			 Message msg = Message.obtain(UIHandlerA, iID);
			 msg.obj = sText;
			 
			 UIHandlerA.sendMessage(msg);
		}
	  
	  public static void sendUIMessage(final Object sobj ,final int iID)
	   {
			 Message msg = Message.obtain(UIHandlerA, iID);
			 msg.obj = sobj;
			 UIHandlerA.sendMessage(msg);
		}
	
	  private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener
		{
			
			public ActionStatusListener()
			{
				
				
			}
			
			@Override
			public void onAction(int actionCode,Object iuserArgs)
			{
				switch (actionCode)
				{
				// A successful list fetch only shows the loading bar through UI_REFRESH_LIST; rows
				// are read in the UI_REFRESH_LIST_APPEND case, which is reached from the
				// fetch-more success code.
				case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
					sendUIMessage(iuserArgs,UIHandlerAA.UI_REFRESH_LIST);
					break;
				case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
					 // This text becomes the body of the alert shown by the UI_DIALOG_ERR_AND_EXIT
					 // case.
					 sendUIMessage("We are unable to connect to the internet!" , UIHandlerAA.UI_DIALOG_ERR_AND_EXIT);
					break;
				case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
					
					sendUIMessage("", UIHandlerAA.UI_REFRESH_LIST_APPEND);
					break;
					
				case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
					
					sendUIMessage("", UIHandlerAA.UI_REFRESH_LIST_NOAPPEND);
					break;
				default:
					
					break;
				}
			}
			
			
		}
	  /**
	   * Holds the activity through a WeakReference, so a queued message for a destroyed screen is
	   * dropped rather than touching its views.
	   */
	  public static class UIHandlerAA extends Handler
	    {
	    		   
		 private static final int UI_REFRESH_LIST = 3;
		 private static final int UI_DIALOG_ERR_AND_EXIT = 4;
		 private static final int UI_REFRESH_LIST_APPEND = 5;
		 private static final int UI_REFRESH_LIST_NOAPPEND = 6;
	    	
			
		    	  public JSONObject jObj = new JSONObject();
	    	private final  WeakReference<MoiTournamentsAct> mTarget;
	    	
	    	
	    	UIHandlerAA(MoiTournamentsAct target)
			{
	    		mTarget = new WeakReference<MoiTournamentsAct>(target);
			}
	    	
	    	private void exitApp()
			{
				final MoiTournamentsAct target = mTarget.get();
				if(null != target) 
				{
					target.finish();
				}
			}
	    	@Override
			public void handleMessage(Message msg) 
			{
				final MoiTournamentsAct target = mTarget.get();
				if(null != target) 
				{
				switch(msg.what)
				{
				
				case UI_REFRESH_LIST:
					// Shows the loading bar only; it stays until an append, no-append or error
					// message hides it.
					target.mLoadingScr.setVisibility(View.VISIBLE);
					break;
						
				case UI_REFRESH_LIST_APPEND:
					
					// Rows are pulled from MoiNetworkUtils under the "list" key rather than from
					// msg.obj, which is empty for this code.
					ArrayList<MoiListRows> al1 = target.nUtilobj.GetDisplayItems("list");
					
					// Cleared before the size check, so an empty result leaves an empty list
					// rather than the previous rows.
					target.adapter1.clear();
					 
					if(al1.size() > 0)
					{
						target.mLoadingScr.setVisibility(View.GONE);
						target.no_items_textvw.setVisibility(View.GONE);						
						target.adapter1.upDateList(al1);						
					}
					else
					{
						
						// INVISIBLE keeps the bar's space in the layout, unlike GONE in the
						// non-empty branch.
						target.mLoadingScr.setVisibility(View.INVISIBLE);
						target.no_items_textvw.setVisibility(View.VISIBLE);
						
						// Tells the home screen that there are no tournaments, through its own
						// static message queue.
						MoiHomeAct.sendUIMessage("" , MoiHomeAct.UI_NO_TOURNAMENTS);
						
					}	 				
							
						try
						{
						// Registration is attempted after each completed list load for as long as
						// GCMsent is false.
						if(MoiNetworkUtils.GCMsent == false )
						{
								target.nUtilobj.vRegisterGCM(target);
						}
						}catch(Exception e)
						{
							  // GCM registration failures are ignored
						}					
					 break;	
					 
					 case UI_REFRESH_LIST_NOAPPEND:
					
						 
							 target.adapter1.setIsLoadingData(false);
							target.mLoadingScr.setVisibility(View.INVISIBLE);
							target.adapter1.clear();
							target.adapter1.notifyDataSetChanged();
							// Checked after clear(), so the empty text and the home-screen notice
							// follow whenever clear() has emptied data.
							if(target.adapter1.data.size() == 0 )
							{
								target.no_items_textvw.setVisibility(View.VISIBLE);
								MoiHomeAct.sendUIMessage("" , MoiHomeAct.UI_NO_TOURNAMENTS);
								
							}								
							try
							{
							if(MoiNetworkUtils.GCMsent == false )
							{
									target.nUtilobj.vRegisterGCM(target);
							}
							}catch(Exception e)
							{
								  // GCM registration failures are ignored
							}		
						 
						 break ;	
					
					 
				case UI_DIALOG_ERR_AND_EXIT:
				
					target.adapter1.setIsLoadingData(false);
					 target.mLoadingScr.setVisibility(View.INVISIBLE);
					 
					 
					 // The empty text appears only when no rows are loaded, so an error after a
					 // successful load keeps the old list visible behind the alert.
					 if(target.adapter1.data.size() == 0 )
					 {
						 target.no_items_textvw.setVisibility(View.VISIBLE);
					 }	
					 
					 // An empty "" message finishes the screen without an alert; the listener
					 // sends non-empty text for this code, so its errors reach the alert.
					 if( msg.obj.toString() == "")
					{
						target.finish();
						break;
					}
					 // Avoids showing a dialog over an activity that is already closing. The alert
					 // cannot be cancelled, so Ok is the only way out, and it finishes the
					 // activity through exitApp.
					 if(!target.isFinishing()) 
					 {
						 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
						 alertDialogBuilder.setTitle("LeaderBoard");
							
							alertDialogBuilder
							.setMessage(msg.obj.toString())
							.setCancelable(false)
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog,int id) 
								{
									exitApp();								
								}
							});
								alertDialogBuilder.show();
						break;
					 }
					// When the activity is already finishing, the method returns without passing
					// the message to the base Handler.
					return;
				}
				super.handleMessage(msg);
				}
			}
	    }
	}
