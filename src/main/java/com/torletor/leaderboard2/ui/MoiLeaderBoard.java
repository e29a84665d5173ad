/*
 * Hosts the leaderboard as a tab screen, one tab per board type the server reports, each tab
 * running MoiLeaderBoardInner inside a LocalActivityManager. onCreate builds the layout from
 * MoiUiUtils, shows the game header only when started with the "ingame" extra, and registers a
 * listener on the shared network helper. If board types are already loaded, the tabs are added at
 * once. Otherwise the saved player is read and a fetch is started, and the status 100 reply later
 * adds the tabs or refreshes the open inner board. The lifecycle methods forward to the hosted tab
 * activities.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiLeaderBoardConnector;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

public class MoiLeaderBoard extends Activity {

	/**
	 * Static, and reassigned on every onCreate.
	 */
	public static TabHost tabHost;
	public TabHost.TabSpec[] tabSpecs;
	public static TextView tabtxt1;
	public static TextView tabtxt2;
	public static TextView tabtxt3;
	public static TextView tabtxt4;
	/**
	 * Sized to the number of board types in addTabs.
	 */
	public static TextView[] ldb_tabtxt;
	public static MoiNetworkUtils nutilobj;
	private Boolean ingame_set =false;
	private LocalActivityManager mlam;
	private MoiUiUtils uiObj;
	Bundle savedInstanceState1;
	private ImageView ldbtitle_image = null;
	private TextView ldbtitle_txt = null;
	LinearLayout header_layout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		savedInstanceState1 = savedInstanceState;
		// Must come before setContentView; the platform throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		uiObj = new MoiUiUtils(this);	
		setContentView(uiObj.getLeaderbrdlayout());
        
		// Defaults to false, which hides the header row instead of filling it.
		ingame_set = getIntent().getBooleanExtra("ingame", false);
      
		header_layout = uiObj.layout_leader_inner;
	    if(ingame_set)
	    	setHeader();
	   else
		    header_layout.setVisibility(View.GONE);	
	    
	    
	    try {

			// With single mode set to true, the manager keeps at most one hosted activity resumed;
			// dispatchCreate passes any saved state on to it.
			mlam = new LocalActivityManager(this,true);
			mlam.dispatchCreate(savedInstanceState);

			
			 tabHost = uiObj.tab_host_ldr;
			 // Setup with the manager is needed before tabs whose content is an Intent can be
			 // added.
			 tabHost.setup(mlam);

			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					// Resumes the newly shown tab activity, because single mode keeps only one
					// resumed.
					mlam.dispatchResume();
				}
			});
			nutilobj = MoiNetworkUtils.getInstance(this, null);
	
				
			uiObj.close_button_leader.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					Log.d("flurry", "Leaderboard_close_homescreen");
				}
			});
			// the leaderbd reply (code 100) brings the board types when the home has not run, and
			// refreshes the shown board later
			nutilobj.vSetListner(new MoiSDKListener.OnDoActionListener() {
				@Override
				public void onAction(int which, Object iuserArgs) {
					// Other statuses are ignored; the work is posted to the UI thread because it
					// touches views.
					if (which == MoiSDKListener.STATUS_USERDATA_RECIEVED) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// tabSpecs stays null until addTabs runs, so the first reply
								// builds the tabs, and later replies refill the open inner board
								// if one exists.
								if (tabSpecs == null) {
									addTabs();
								} else if (MoiLeaderBoardInner.local_act != null) {
									MoiLeaderBoardInner.local_act.fillLeaderboard();
								}
							}
						});
					}
				}
			}, this);
			// With no board types yet, the player's token and friends key are restored before the
			// request, and the tabs wait for the status 100 reply.
			if (nutilobj.leaderboard_types == null) {
				readPlayer(this, nutilobj);
				new MoiLeaderBoardConnector(this).getLDBplayers();
			} else {
				addTabs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/** Opened in game before the home: the signed-in player as the home stored it. */
	static void readPlayer(Activity activity, MoiNetworkUtils nutilobj) {
		SharedPreferences prefs = activity.getSharedPreferences("initialuser", MODE_PRIVATE);
		// Only a saved token changes the static token; without one it keeps its current value.
		if (prefs.contains("usertoken")) {
			MoiUserItem.localserver_usertoken = prefs.getString("usertoken", "nill");
			nutilobj.getLocalUser().server_frndskey = prefs.getString("friendskey", "nill");
		}
	}

	/** One tab per board type, as the server named them. */
	private void addTabs() {
		try {
				// A failure while reading a type name is caught below and leaves only the tabs
				// added before it.
				ldb_tabtxt = new TextView[nutilobj.leaderboard_types.length()];
				tabSpecs = new TabHost.TabSpec[nutilobj.leaderboard_types.length()];
			for(int i=0;i<nutilobj.leaderboard_types.length();i++)
			{
			
					View tabIndicator = uiObj .get_tabwid_layout();
					ldb_tabtxt [i]= uiObj .tab_heading;
					ldb_tabtxt [i].setText(nutilobj.leaderboard_types.getString(i));
					 Intent intentdaily = new Intent().setClass(this, MoiLeaderBoardInner.class);
					// Tab tags are the type names, so two equal names give two tabs with the same
					// tag.
					tabSpecs[i] = tabHost.newTabSpec(nutilobj.leaderboard_types.getString(i))
					.setIndicator(tabIndicator)
					.setContent(intentdaily);
					tabHost.addTab(tabSpecs[i]);
			}
			// Opens index 1, the second tab. With a single board type the index is out of range,
			// so TabHost ignores the call and the first tab, made current by the first addTab,
			// stays open.
			tabHost.setCurrentTab(1);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	  @Override
	  public void onResume() {  
	    super.onResume();
	    // Resumes the hosted tab activity along with this screen.
	    mlam.dispatchResume();

	    // Only when opened outside the game: it recolors the home screen's three tab labels, the
	    // second black and the other two white, if all three exist.
	    if(!ingame_set)
	    	if(MoiHomeAct.tabtxt_1!=null && MoiHomeAct.tabtxt_2!=null && MoiHomeAct.tabtxt_3!=null) {
			MoiHomeAct.tabtxt_1.setTextColor(Color.WHITE);
			MoiHomeAct.tabtxt_2.setTextColor(Color.BLACK);
			MoiHomeAct.tabtxt_3.setTextColor(Color.WHITE);
			}
	    
	 }

	  /** The tab activities pause and close with this screen. */
	  @Override
	  protected void onPause() {
	    super.onPause();
	    mlam.dispatchPause(isFinishing());
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    mlam.dispatchDestroy(isFinishing());
	  }
		

	public void setHeader()
	{
		
		ldbtitle_image = uiObj.title_pic_leader;
		ldbtitle_txt = uiObj.title_text_leader;
		
		// Reads the shared header image, which the push service may have restored from the
		// "gcmicon" preference while it was still 0.
		ldbtitle_image.setImageResource(MoiGameConfig.game_Header_img);
			
		//Set the FONT Style
		MoiFontStyler.TypeFaceHeader(ldbtitle_txt, getAssets());
		ldbtitle_txt.setText(MoiGameConfig.game_Header_name);

	}
	
	public void closeActivity(View view)
	{
		finish();
	}
	
	
}
