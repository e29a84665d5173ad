/*
 * Shows one tournament handed over by the list screen and lets the player join it while it is
 * active. onCreate reads the tournament row and the caller's tab index from the intent, binds the
 * views built by MoiUiUtils, and hides each prize block whose text is "NA". It shows the friends
 * list only for tab index 2. Joining posts a message to the static UIHandlerT to open a progress
 * dialog, then asks MoiNetworkUtils to join. Results come back through ActionStatusListener as
 * status codes, which it turns into handler messages.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiTournamentDetailAct extends Activity{
	
	private TextView tour_name=null;
	
	private TextView tour_status=null;
	
	private TextView tour_desc=null;
	private TextView sub_heading_txt=null;
	private ImageView tour_pic = null;

	private MoiSDKListener.OnDoActionListener DoActListenerT= null;
	
	private MoiImageLoader imageLoader;
	
	private ProgressDialog pDialog;
	
	/**
	 * Tournament row from the "intent_tour" extra; onCreate dereferences it without a check, so
	 * the caller must always supply it.
	 */
	private MoiListRows curr_tour;
	
	/**
	 * Copy of the tournament's friends list, filled only when the caller's tab index is 2; the
	 * list adapter is built over it.
	 */
	ArrayList<MoiListRows> tour_detail = new ArrayList <MoiListRows> ();
	
	private TextView ivplayerhead=null;
	private TextView pri_head=null;
	 Button joinbutton;
	 
	 MoiNetworkUtils nUtilobj;
	
	public static SharedPreferences prefs;

	 /**
	  * Static so the static sendUIMessage and the static listener can reach it; each onCreate
	  * replaces it, so messages go to the most recently created detail screen.
	  */
	 public static  UIHandlerT uihandlerobj; 
	 
	 private MoiUiUtils uiObj;	
	 
	 MoiListAdapter adapter1;
	 
	 ListView detailtlistvw ;
	 
	 private ImageView title_imgv = null;
	 private TextView title_txt_vw=null;
	 private TextView head_week=null;
	 private TextView head_daily=null;
	 private TextView tour_mon=null;
     private TextView tour_week=null;
     private TextView tour_daily=null;
     private TextView desc_header=null;
     private LinearLayout layout_mon=null;
     private LinearLayout layout_week=null;
     private LinearLayout layout_daily=null;
     /**
      * Current tab index of the home tab host when the list screen opened this one, 0 when the
      * extra is absent.
      */
     int list_visible;
     private TextView head_mon=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		uiObj = new MoiUiUtils(this);	
		
		setContentView(uiObj.gettournament_layout()); 
		setHeader();
		Intent in = getIntent();	
		
		curr_tour =  (MoiListRows) in.getSerializableExtra("intent_tour");
		list_visible = in.getIntExtra("intent_tab", 0);
		
		uihandlerobj = new UIHandlerT(this);	
		DoActListenerT=new ActionStatusListener();
		nUtilobj= MoiNetworkUtils.getInstance(this, DoActListenerT);
		nUtilobj.vSetListner( DoActListenerT,this);
		
		imageLoader=MoiImageLoader.getInstance(getApplicationContext());	
		desc_header=uiObj.ivShortDescr_heading;
		sub_heading_txt=uiObj.title_text_subheader;
		layout_mon=uiObj.layout_mon_detail;
		layout_week=uiObj.layout_week_detail;
		layout_daily=uiObj.layout_daily_detail;
		head_mon=uiObj.textView_mon;
		head_week=uiObj.textView_week;
		head_daily=uiObj.textView_daily;
		MoiFontStyler.TypeFaceHeader( head_mon, getAssets());
		MoiFontStyler.TypeFaceHeader( head_week, getAssets());
		MoiFontStyler.TypeFaceHeader( head_daily, getAssets());
		tour_name=uiObj.ivtitle;
		tour_status=uiObj.ivstatusDispl;
		tour_desc=uiObj.ivlongdescr;
		MoiFontStyler.TypeFaceText( tour_desc, getAssets());
		pri_head=uiObj.tour_prizes;
		MoiFontStyler.TypeFaceText( pri_head, getAssets());
		tour_mon=uiObj.mon_desc_detail;
		tour_week=uiObj.week_desc_detail;
		tour_daily=uiObj.daily_desc_detail;
		MoiFontStyler.TypeFaceText( tour_mon, getAssets());
		MoiFontStyler.TypeFaceText( tour_week, getAssets());
		MoiFontStyler.TypeFaceText( tour_daily, getAssets());
		
		ivplayerhead=uiObj.ivplayerheading;
		tour_pic=uiObj.ivtour_image;
		joinbutton=uiObj.ivbtnjoin;
		detailtlistvw=uiObj.listView_tourdetail;
		
		uiObj.tour_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();		
			}
		});
		// Tab index 2 lists the tournament's friends and drops the description headings; every
		// other tab hides the list and its player heading instead.
		if(list_visible == 2)
		{
			sub_heading_txt.setVisibility(View.GONE);
			desc_header.setVisibility(View.GONE);
			tour_detail.clear();
			tour_detail.addAll(curr_tour.friends_list);
			adapter1 = new MoiListAdapter(this, tour_detail);
			detailtlistvw.setAdapter(adapter1);		
		}
		else{
			detailtlistvw.setVisibility(View.GONE);
			ivplayerhead.setVisibility(View.GONE);
		}
		// "NA" marks a tournament without an icon; this match is case-sensitive, unlike the prize
		// checks below.
		if(!curr_tour.tour_icon.equals("NA"))
		{
		imageLoader.DisplayImage(curr_tour.tour_icon, tour_pic);
		}
		tour_status.setText(curr_tour.tour_status);
		tour_name.setText(curr_tour.tour_name);
		tour_desc.setText(curr_tour.tour_desc);
		
		// Each prize period follows the same rule: real text fills its view, and "NA" in any
		// letter case collapses the whole block with GONE so it takes no space.
		if(!curr_tour.tour_mon_prizes.equalsIgnoreCase("NA"))
		{
		tour_mon.setText(curr_tour.tour_mon_prizes);
		}
		else{
			layout_mon.setVisibility(View.GONE);
		}
		if(!curr_tour.tour_week_prizes.equalsIgnoreCase("NA"))
		{
		tour_week.setText(curr_tour.tour_week_prizes);
		}
		else{
			layout_week.setVisibility(View.GONE);
		}
		if(!curr_tour.tour_daily_prizes.equalsIgnoreCase("NA"))
		{
		tour_daily.setText(curr_tour.tour_daily_prizes);
		}
		else{
			layout_daily.setVisibility(View.GONE);
		}
		// Only an active tournament gets a Join button; for any other status the button is removed
		// from the layout.
		if(curr_tour.tour_status.equalsIgnoreCase("active"))
		{
			joinbutton.setText("Join");
			joinbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					joinButtonclick(v);
				}
			});
		}
		else{
			joinbutton.setVisibility(View.GONE);
		}
	}
	
   public void setHeader()
   {
	   title_imgv = uiObj.tour_pic_header;
		title_txt_vw = uiObj.title_text_header;
		MoiFontStyler.TypeFaceHeader(this.title_txt_vw, getAssets());
		
		this.title_imgv.setImageResource(MoiGameConfig.game_Header_img);
		this.title_txt_vw.setText(MoiGameConfig.game_Header_name);
		
   }
	 /**
	  * Sends the join for this tournament and shows the progress dialog; the dialog is dismissed and
	  * the label becomes "Joined" when code 101 or 103 arrives through the listener.
	  */
	 public void joinButtonclick(View v) {
		
		// Rechecks the status, so a call for an inactive tournament sends nothing.
		if(curr_tour.tour_status.equalsIgnoreCase("active"))

	   {
       // Posting to the handler queues the dialog on the main thread before the join request
       // starts, so a result message posted later is handled after the dialog exists.
       sendUIMessage("",UIHandlerT.UI_REFRESH_LIST);
       nUtilobj.getTournaments("join", curr_tour.tourId);
       
	   }
	}
	 
	 public void closeActivity(View v) {
			
			finish();		
		}
	
	 /**
	  * Must not be called before onCreate has set uihandlerobj, since the Message is aimed at that
	  * handler.
	  */
	 public static void sendUIMessage(final Object sobj ,final int iID)
		{  
			 Message msg = Message.obtain(uihandlerobj, iID);
			 msg.obj = sobj;
			 
			 uihandlerobj.sendMessage(msg);
		}
	 
	 /**
	  * Static nested class, so it holds no activity reference and reaches the UI only through the
	  * static sendUIMessage.
	  */
	 private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener
		{
			public ActionStatusListener()
			{
			}
			
			@Override
			public void onAction(int actionCode,Object iuserArgs)
			{
				// Both success codes map to UI_REFRESH_LIST_APPEND, which closes the dialog and
				// relabels the button "Joined"; the failure codes map to messages that
				// handleMessage has no case for, so it passes them straight to the base Handler.
				switch (actionCode)
				{
				case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
					sendUIMessage(iuserArgs,UIHandlerT.UI_REFRESH_LIST_APPEND);
					break;
					
					
				case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
					 sendUIMessage("We are unable to connect to the internet!" , UIHandlerT.UI_DIALOG_ERR_AND_EXIT);
					break;
					
				case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
					
					sendUIMessage("", UIHandlerT.UI_REFRESH_LIST_APPEND);
					break;
					
					case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
						sendUIMessage("", UIHandlerT.UI_REFRESH_LIST_NOAPPEND);
						break;
						
				default:
					break;
				}
			}
			
			
		}
	
	
			/**
			 * Holds the activity through a WeakReference, so a message still queued after the
			 * screen is gone does not keep it in memory; such a message is dropped.
			 */
			public static class UIHandlerT extends Handler
		{
			private static final int UI_REFRESH_LIST = 3;
			private static final int UI_DIALOG_ERR_AND_EXIT = 4;
			private static final int UI_REFRESH_LIST_APPEND = 5;
			private static final int UI_REFRESH_LIST_NOAPPEND = 6;
			public JSONObject jObj = new JSONObject();
			
			
			private final WeakReference<MoiTournamentDetailAct> mTarget;
			
			UIHandlerT(MoiTournamentDetailAct target)
			{
				mTarget = new WeakReference<MoiTournamentDetailAct>(target);
			}
			
			private void exitApp()
			{
				final MoiTournamentDetailAct target = mTarget.get();
				if(null != target) 
				{
					target.finish();
				}
			}
			@Override
			public void handleMessage(Message msg) 
			{
				final MoiTournamentDetailAct target = mTarget.get();
				if(null != target) 
				{
				switch(msg.what)
				{
				
				case UI_REFRESH_LIST:
					// A new dialog is built for each join attempt; it is cancelable, so the player
					// can close it before the result arrives.
					target.pDialog = new ProgressDialog(target);
					target.pDialog.setMessage("Please Wait...");
					target.pDialog.setIndeterminate(false);
					target.pDialog.setCancelable(true);
					target.pDialog.show();
					break;
				case UI_REFRESH_LIST_APPEND:
					// pDialog is set only by the case above, so this relies on a join having
					// posted UI_REFRESH_LIST first.
					target.pDialog.dismiss();
					target.joinbutton.setText("Joined");
					break;
				}
				super.handleMessage(msg);
				}
			}
			
		}
}
