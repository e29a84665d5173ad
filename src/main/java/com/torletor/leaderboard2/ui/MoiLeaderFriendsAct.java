/*
 * Shows another player's profile: their name, their picture and a two-row options list that leads
 * to that player's friends or games. It also shows an add-friend button when the local user does
 * not already list them. onCreate reads the player from the "intent_friend" extra, wires views
 * taken from MoiUiUtils, registers ActionStatusListener with the network singleton and then
 * requests the player's friend list. Network events reach the listener, which posts them through
 * the static handlerObj to UIHandlerA on the main thread; the user-data message copies the fetched
 * lists into userObj and calls updateUI. A ViewSwitcher flips between the options list and the
 * detail list, and the friends_selected and games_selected flags tell updateUI which content to
 * put into the one shared adapter.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nazara.mightyrajucricket.R;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiGameRowItem;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiOptionsItem;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiLeaderFriendsAct extends Activity {
	
	/**
	 * Supplies the profile layout through getuserProlayout, and onCreate reads every view it uses
	 * from this object's fields.
	 */
	private MoiUiUtils localUiObj;
	/**
	 * One adapter serves both list views; it is built over alist, so updateUI clears alist and
	 * attaches the adapter to whichever list is about to be shown.
	 */
	private MoiListAdapter adapter1;
	private ListView listview_options, listview_detail;
	private ViewSwitcher switcher;
	Button createorupdate;
	TextView current_username_txtvw;
	Dialog dialog;
	EditText update_field;
	
	private MoiNetworkUtils nUtilobj;
	/**
	 * Static, so each instance takes the handler as it is created and again as it resumes;
	 * sendUIMessage and the listener always post to the screen in front.
	 */
	private static UIHandlerA handlerObj;
	private  MoiSDKListener.OnDoActionListener DoActListener = null;
	
    private ArrayList<MoiListRows> alist = new ArrayList<MoiListRows>();
	/**
	 * Player being shown, taken from the intent extra; its friend and game lists and counts are
	 * overwritten when STATUS_USERDATA_RECIEVED arrives.
	 */
	private MoiListRows userObj = null;	
	private TextView  user_name=null;
	private TextView frnd_user_score = null;
	private TextView heading = null;
	/**
	 * When both flags are false, updateUI builds the options rows; at most one of them is set at a
	 * time by the click and back handlers.
	 */
	private Boolean friends_selected=false;
	private Boolean games_selected=false;
	private ProgressBar mLoadingScr=null;
	private TextView no_items_view = null;
	private ImageView user_propic =null;
	private Button addfrnd_imgvw= null;
	/**
	 * Local user, compared by server_frndskey to tell whether a tapped row is the user themselves
	 * and whether the shown player is already a friend.
	 */
	private MoiListRows Moi_userObj =null;
	private MoiImageLoader imageLoader;
	public static SharedPreferences prefs;



	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localUiObj = new MoiUiUtils(this);
		prefs= getSharedPreferences("initialuser", Context.MODE_PRIVATE );
		userObj = (MoiListRows)getIntent().getSerializableExtra("intent_friend");
        imageLoader = MoiImageLoader.getInstance(this);
		setContentView(localUiObj.getuserProlayout());
		setHeader();
        DoActListener = new ActionStatusListener();
        nUtilobj = MoiNetworkUtils.getInstance(this, null);
        // Created before the listener is registered and before sendUIMessage runs at the end of
        // onCreate, since both post through this static handler.
        handlerObj = new UIHandlerA(this);
        nUtilobj.vSetListner(DoActListener, this);
        Moi_userObj =nUtilobj.getLocalUser();
        user_propic =localUiObj.user_propic;
        addfrnd_imgvw=localUiObj.add_friend_button;
		// Stays hidden until the user-data message decides, through iDentifyFriends, whether the
		// shown player is already a friend.
		addfrnd_imgvw.setVisibility(View.GONE);
		localUiObj.add_friend_button.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
               addFriend(v);
								}
		});
		localUiObj.close_button.setOnClickListener(new View.OnClickListener() {
			public void onClick (View v) {
               closeActivity(v);
								}
		});
		no_items_view = localUiObj.no_items2;
		no_items_view.setVisibility(View.GONE);
        user_name  =    localUiObj.username ;
        frnd_user_score =localUiObj.user_score;
        frnd_user_score.setText("");
        heading = localUiObj.Options_heading;
        mLoadingScr =localUiObj.shloading1;
        mLoadingScr.setVisibility(View.GONE);
		 heading.setVisibility(View.GONE);
		switcher = localUiObj.profileSwitcher;
		listview_options = localUiObj.list_options;
		listview_detail = localUiObj.list_settings;
		adapter1 = new MoiListAdapter(this, alist);
		
		// Positions match the order updateUI adds the option rows: 0 is Friends List and 1 is
		// Games Playing. The detail list opens only when the matching count is above zero; for
		// example, with game_count 0 a tap on row 1 just shows "No Games".
		listview_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				if(adapter1.data.get(arg2) instanceof MoiOptionsItem) {
	                if(arg2 == 0){
	                	if(userObj.friend_count > 0){
	                	switcher.setInAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
				        switcher.showNext();
				        friends_selected = true;
				        games_selected = false;
				        updateUI();
	                	}
	                	else{
	                		Toast.makeText(MoiLeaderFriendsAct.this, "No Friends", Toast.LENGTH_SHORT).show();
	                	}
	                }
					else if(arg2 == 1){
						if(userObj.game_count > 0){
	                	switcher.setInAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
				        switcher.showNext();
				        friends_selected = false;
				        games_selected = true;
				        updateUI();
						}
	                	else{
	                		Toast.makeText(MoiLeaderFriendsAct.this, "No Games", Toast.LENGTH_SHORT).show();
	                	}
					}
				         
				} 
				
			}
		});
		
		// A user row opens the account screen when its key matches the local user, and otherwise
		// opens another copy of this activity for that player; a game row hands its ldb_game_url
		// to whatever app handles ACTION_VIEW.
		listview_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				if(adapter1.data.get(arg2) instanceof MoiUserItem) {
					Intent intObj;
					if(adapter1.data.get(arg2).server_frndskey.equals(Moi_userObj.server_frndskey)){		 							 
						intObj = new Intent(MoiLeaderFriendsAct.this, MoiLeaderAccountAct.class);
						intObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intObj);
					}
					else{
						// The new instance replaces handlerObj in its own onCreate, so network
						// messages then go to that screen until this one resumes.
						intObj=new Intent(MoiLeaderFriendsAct.this, MoiLeaderFriendsAct.class);
						intObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intObj.putExtra("intent_friend", adapter1.data.get(arg2));
						startActivity(intObj);
					}
				} 
				else if(adapter1.data.get(arg2) instanceof MoiGameRowItem) {
					
			              String url = adapter1.data.get(arg2).ldb_game_url;
			              Intent i = new Intent(Intent.ACTION_VIEW);
			              i.setData(Uri.parse(url));
			              startActivity(i);
					
				}
				
			}
		});
		// UI_REFRESH_LIST only shows the spinner; it is shown before the request so that the later
		// user-data or failure message can hide it.
		sendUIMessage("",UIHandlerA.UI_REFRESH_LIST);
		nUtilobj.requstFriendslist(userObj);
	    }
	 
	    @Override
	    public void onBackPressed() 
	    {
	    	// From the detail list, clearing both flags sends updateUI back to rebuilding the
	    	// options rows; from the options list, the screen closes.
	    	if(switcher.getCurrentView()==listview_detail){
	    		friends_selected=false;
	    		games_selected=false;
	        	switcher.showPrevious();
	        	switcher.setInAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(), true));
	        	updateUI(); 
	    	}
			else{
				friends_selected=false;
	    		games_selected=false;
		        finish(); 
			}
	    }
	    
	    
	    public void closeActivity(View v)
		  {
			  finish();
		  }
	    
	    public void setHeader()
		  {
			  ImageView title_imgv = localUiObj.title_pic_header_frnd;
			  TextView  title_txt_vw = localUiObj.title_text_header_frnd;
			  MoiFontStyler.TypeFaceHeader(title_txt_vw, getAssets());
			  title_imgv.setImageResource(MoiGameConfig.game_Header_img);
			  title_txt_vw.setText(MoiGameConfig.game_Header_name);

		  }
	    
	    /**
	     * Searches the local user's friends_list linearly for the shown player's server_frndskey
	     * and returns true on the first match. For example, local friends with keys A and B and a
	     * shown key of B give true. An empty list, no match or any exception, such as a null list,
	     * gives false.
	     */
	    public Boolean iDentifyFriends ()
	    {
	    	try 
	    	{
	        	
				for(int i=0; i<Moi_userObj.friends_list.size(); i++){
					if(userObj.server_frndskey.equals(Moi_userObj.friends_list.get(i).server_frndskey)){
						return true;
					}		
				}
				if(Moi_userObj.friends_list.size()>0)
				{
					return false; 
				}
	    	} 
	    	catch (Exception e)
	    	{e.printStackTrace();}
	    	return false;

	    }
	    
		  /**
		   * Updates local state before the server call: the button is hidden, userObj is marked
		   * "myfriends", and it is appended to the local user's friends_list with friend_count
		   * raised by one. Exceptions are only printed, so any step done before a failure stays
		   * applied.
		   */
		  public void addFriend(View v)
		  {
			  try{
				  Toast.makeText(getApplicationContext(), (userObj.ldb_user_Name + " added as friend") , Toast.LENGTH_SHORT).show();
				 addfrnd_imgvw.setVisibility(View.GONE);
				 userObj.userType = "myfriends";
				 userObj.leader_board_data ="no";
				 nUtilobj.getLocalUser().friends_list.add(userObj);
				 nUtilobj.getLocalUser().friend_count++;
				 nUtilobj.addLeaderBoardFriend(userObj);
			  }catch(Exception e)
			  {e.printStackTrace();}
		  }
	    
	    /**
	     * Does nothing when userObj is null. Otherwise it fills the list for the selected mode,
	     * then sets the player name and picture in every mode.
	     */
	    public void updateUI(){
	    	if(userObj != null){
	        if(friends_selected){
	        	 alist.clear();
	        	 heading.setText("Friends List");
	        	 listview_detail.setAdapter(adapter1);
	        	 mLoadingScr.setVisibility(View.GONE);
				// A count of zero or less shows the no-items text and leaves the adapter with no
				// new rows.
				if(userObj.friend_count <= 0){
					no_items_view.setVisibility(View.VISIBLE);
				}
				else{				
					listview_detail.setAdapter(adapter1);
					adapter1.upDateList(userObj.friends_list);
				}
	        }
	        else if(games_selected){
	        	listview_detail.setAdapter(adapter1);
		    	 alist.clear();
	        	 heading.setText("Games Playing");
	        	 mLoadingScr.setVisibility(View.GONE);
				 if(userObj.game_count <= 0){
						no_items_view.setVisibility(View.VISIBLE);
						
					}
					else{				
						adapter1.upDateList(userObj.games_list);
					}
			}
	        else{
	        	 heading.setText("Options");
	        	 listview_options.setAdapter(adapter1);
	        	 alist.clear();
	        	 // This order fixes the positions checked by the options click listener. The
	        	 // counts come from userObj; for example, friend_count 3 and game_count 0 show "3"
	        	 // and "0".
	        	 MoiListRows lst = new MoiOptionsItem();
		    	 lst.list_row_type =0;
	             lst.list_row_Name = "Friends List";
	             lst.list_row_Description = "";
	             lst.list_row_item_count = ""+userObj.friend_count;
	             lst.list_row_imgId = R.drawable.frinds;
	             alist.add(lst);
	        	 MoiListRows lst1 = new MoiOptionsItem();
		    	 lst1.list_row_type =0;
	             lst1.list_row_Name = "Games Playing";
	             lst1.list_row_Description = "";
	             lst1.list_row_item_count = ""+userObj.game_count;
	             lst1.list_row_imgId = R.drawable.joystick;
	             alist.add(lst1);
				adapter1.notifyDataSetChanged();
			}
	         
	        user_name.setText("Player : " +userObj.ldb_user_Name);
	        
	        // "NA" marks a player with no picture, so the image view keeps whatever it already
	        // shows.
	        if(!(userObj.ldb_user_imgUrl.equals("NA"))){
				String photoUrl =userObj.ldb_user_imgUrl; 
				imageLoader.DisplayImage(photoUrl, user_propic);
			  }
	    }
	    }
	    
	    @Override
	    protected void onResume() {
	    	
	    	super.onResume();
	    	// Points the static handler back at this instance, so that after returning from a
	    	// profile opened from here, messages reach this screen again.
	    	handlerObj = new UIHandlerA(this);
	    }
	       
	  
	    /**
	     * Static so the listener can call it without an activity reference; the text travels as
	     * msg.obj and is read only by the UI_DIALOG_ERR_AND_EXIT case.
	     */
	    public static void sendUIMessage(String sText, int iID)
		{
			Message msg = Message.obtain(handlerObj, iID);
	    	msg.obj = sText;
	    	handlerObj.sendMessage(msg);
		}
	  
	/*  Handler Class which is used to update the UI for all the network events */


	  public static class UIHandlerA extends Handler
	  {
		  /**
		   * Weak, so a queued message does not keep a closed activity alive; handleMessage drops
		   * messages once the activity has been collected.
		   */
		  private final WeakReference<MoiLeaderFriendsAct> mTarget;
		  /**
		   * These codes are local to this handler; ActionStatusListener maps each MoiSDKListener
		   * status onto one of them.
		   */
		  private static final int STATUS_USERDATA_RECIEVED = 7;
		  private static final int UI_REFRESH_LIST = 3;
		  private static final int UI_DIALOG_ERR_AND_EXIT = 4;
		  private static final int UI_REFRESH_LIST_APPEND = 5;
		  private static final int UI_REFRESH_LIST_NOAPPEND = 6;
		  private static final int UI_REFRESH_LIST_APPEND_GAMES = 9;

		  public  JSONObject jObj = new JSONObject();
	    
		  UIHandlerA(MoiLeaderFriendsAct act) 
		  {
			  mTarget = new WeakReference<MoiLeaderFriendsAct>(act);
		  }
	    
		  @Override
		  public void handleMessage(Message msg) 
		  {
			  MoiLeaderFriendsAct target = mTarget.get();
			  if (target != null) 
			  {
				  switch (msg.what) 
				  {
				  
				  // Hides the spinner and then either closes the screen at once for empty text or
				  // shows a modal dialog whose Ok closes it. The dialog is skipped for a finishing
				  // activity, since Android can throw BadTokenException when a dialog is shown on
				  // one.
				  case UI_DIALOG_ERR_AND_EXIT:
					  target.mLoadingScr.setVisibility(View.GONE);

					  if (msg.obj.toString() == "") 
					  {

						  target.finish();
					  } 
					  else
					  {
						  if (!target.isFinishing()) 
						  {
							  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
							  // set title
							  alertDialogBuilder.setTitle("LeaderBoard");
							  // set dialog message
							  alertDialogBuilder
							  .setMessage(msg.obj.toString())
							  .setCancelable(false)
							  .setPositiveButton("Ok",  new DialogInterface.OnClickListener() 
							  {
								  public void onClick(DialogInterface dialog,
										  int id) 
								  {
									  // if this button is clicked, close
									  // current activity
									  exitApp();
								  }
							  });

							  AlertDialog alertDialog = alertDialogBuilder.create();

							  // show it
							  alertDialog.show();
						  }
					  }
					  break;


				  // Shows the shown player's friends in the detail list, or the no-items text when
				  // friend_count is zero or less.
				  case UI_REFRESH_LIST_APPEND:
					  target.mLoadingScr.setVisibility(View.GONE);
					  if(target.userObj.friend_count <= 0){
						  target.no_items_view.setVisibility(View.VISIBLE);
					  }
					  else{				
						 target.listview_detail.setAdapter(target.adapter1);
						  target.adapter1.upDateList(target.userObj.friends_list);
					  }
					  break;
				  case UI_REFRESH_LIST:
					  target.mLoadingScr.setVisibility(View.VISIBLE);
					  break;
					  
				  // Button visibility is decided first, against the local user's friends. The
				  // fetched lists then replace the contents of userObj's lists, keeping the same
				  // list objects, and the counts are recomputed from their sizes. For example, 4
				  // friends and 2 games give friend_count 4 and game_count 2 before updateUI
				  // redraws.
				  case STATUS_USERDATA_RECIEVED:
					 try{
						 
						 if(target.iDentifyFriends()){
							 target.addfrnd_imgvw.setVisibility(View.GONE);
						 }
						 else{
							 target.addfrnd_imgvw.setVisibility(View.VISIBLE);

						 }
						  target.heading.setVisibility(View.VISIBLE);
						 MoiListRows temp_user = (MoiListRows)msg.obj;
						
					    
					    target.userObj.friends_list.clear();
					    target.userObj.games_list.clear();
					    target.userObj.friends_list.addAll(temp_user.friends_list);
					    target.userObj.games_list.addAll(temp_user.games_list);
					    target.userObj.friend_count = temp_user.friends_list.size();
						target.userObj.game_count = temp_user.games_list.size();
						target.updateUI();
						 target.mLoadingScr.setVisibility(View.GONE);
					
		
					 }
					 catch(Exception e){
							e.printStackTrace();				
						}
					 break;
						 
					 
					 case UI_REFRESH_LIST_NOAPPEND:

						  target.updateUI();
						  target.mLoadingScr.setVisibility(View.GONE);
						  // Checked after updateUI, so the no-items text appears only when the
						  // rebuilt list ended up with no rows.
						  if(target.adapter1.isEmpty()){
							  target.no_items_view.setVisibility(View.VISIBLE);
						  }					
						
						  break;
						  
						  
					 case UI_REFRESH_LIST_APPEND_GAMES:
						  target.mLoadingScr.setVisibility(View.GONE);
						  if(target.userObj.game_count <= 0){
							  target.no_items_view.setVisibility(View.VISIBLE);	
						  }
						  else{
						  target.adapter1.upDateList(target.userObj.games_list);
						  }
						  break;
						  

				  }

				  // Runs for every message that reaches a live activity, including unknown codes;
				  // the base Handler implementation does nothing with them.
				  super.handleMessage(msg);
			  }
		  }

		  /* Closes the current Activity */

		  private void exitApp() 
		  {
			  // The reference is read again because the Ok button can be pressed after the
			  // activity is gone.
			  MoiLeaderFriendsAct target = mTarget.get();
			  if (target != null) 
			  {
				  target.finish();
			  }
		  }
	  }

	  /*
	   * Listener which forwards the status messages of the network operations to the UI handler
	   * */


	  private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener 
	  {

		  /**
		   * Static with no activity reference, it reaches the screen only through the static
		   * handlerObj. The user-data status forwards its payload as msg.obj; the others send
		   * empty text, so a failed fetch closes the screen without a dialog. Statuses not listed
		   * are ignored.
		   */
		  @Override
		  public void onAction(int which, Object iuserArgs) 
		  {
			  switch (which) 
			  {
			  case MoiSDKListener.STATUS_USERDATA_RECIEVED:
				  Message msg = Message.obtain(handlerObj, UIHandlerA.STATUS_USERDATA_RECIEVED);
				  msg.obj = iuserArgs;
				  handlerObj.sendMessage(msg);
				  break;
			  case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
				  sendUIMessage("", UIHandlerA.UI_REFRESH_LIST);
				  break;
			  case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
				  sendUIMessage("", UIHandlerA.UI_DIALOG_ERR_AND_EXIT);
				  break;
			  case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
				  sendUIMessage("", UIHandlerA.UI_REFRESH_LIST_APPEND);
				  break;
			  case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
				  sendUIMessage("", UIHandlerA.UI_REFRESH_LIST_NOAPPEND);
				  break;

			  default:
				  break;
			  }
		  }
	  }


}
