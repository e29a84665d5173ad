/*
 * Shows one tab of a level leaderboard. On each create and resume it takes the action type for the
 * host's current tab, loads the matching rows from the network singleton into its adapter and
 * shows a no-data text when there are none. Tapping a row opens the account screen for the local
 * user, or a MoiLeaderFriendsAct profile for anyone else. It relies on static state in
 * MoiLeaderBoardLevel and on level_types being filled first.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiLeaderBoardConnector;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;

import java.util.ArrayList;

public class MoiLeaderLevelInner extends Activity
{

	private MoiNetworkUtils nUtilobj;
	private MoiUiUtils uiObj;
	private MoiListAdapter adapter2;
	private TextView no_items_view =null;
	private ProgressBar mLoadingScr=null;
	ListView simplelstvw=null;
	/**
	 * Indexed by the host's current tab number, so it needs an action type for tab 0 and for tab 1
	 * before this activity runs.
	 */
	public static String[] level_types = new String[2];


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("callinggg");
		nUtilobj =    MoiNetworkUtils.getInstance(this,null);
		uiObj = new MoiUiUtils(this);
		setContentView(uiObj.getleaderinner());
		mLoadingScr=uiObj.show_progress;
		mLoadingScr.setVisibility(ProgressBar.INVISIBLE);
		no_items_view = uiObj.leader_inner_nodata_txt;
		no_items_view.setVisibility(View.INVISIBLE);
		simplelstvw= uiObj.ldb_list_vw;
				
		adapter2= new MoiListAdapter(this,null);
			    simplelstvw.setAdapter(adapter2);
			    simplelstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
					{
						if(adapter2.data.get(pos).server_frndskey.equals(nUtilobj.getLocalUser().server_frndskey))
		 				{
						 Intent test= new Intent(MoiLeaderLevelInner.this, MoiLeaderAccountAct.class);
						 test.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						 MoiLeaderLevelInner.this.startActivity((test));
		 				}
		 				else
		 				{
		 					Intent intObj=new Intent(MoiLeaderLevelInner.this, MoiLeaderFriendsAct.class);
			 				intObj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 				intObj.putExtra("intent_friend", adapter2.data.get(pos));
			 				startActivity(intObj);
		 				}
					}
				     } );
		
		upatelistview();
			
	}


	public void upatelistview()
	{
			// Also sets the shared MoiLeaderBoardConnector.ACTION_TYPE; for example, tab 1 selects
			// level_types[1] for both.
			MoiLeaderBoardConnector.ACTION_TYPE=level_types[ MoiLeaderBoardLevel.tabHost.getCurrentTab()];
		ArrayList<MoiListRows> items=nUtilobj.GetLDBLevelsItems(MoiLeaderBoardConnector.ACTION_TYPE);
		// Cleared first so that rows from the previous tab never mix with the new ones.
		adapter2.data.clear();
		if(items.size()>0)
		{
			no_items_view.setVisibility(View.INVISIBLE);
			
			adapter2.setIsLoadingData(false);
			adapter2.upDateList(items);
		}
		else{
			adapter2.setIsLoadingData(false);
			if(adapter2.data.size() == 0)
			no_items_view.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onResume() 
	{	
		super.onResume();
		
		// Marks the current tab's label black and the other one white. The list is then reloaded,
		// because the tab may have changed while this screen was paused.
		if(MoiLeaderBoardLevel.tabHost.getCurrentTab()==0)
		{
			MoiLeaderBoardLevel.ldb_tabtxt1.setTextColor(Color.BLACK);
			MoiLeaderBoardLevel.ldb_tabtxt2.setTextColor(Color.WHITE);
		}
		
		else
		{
			MoiLeaderBoardLevel.ldb_tabtxt1.setTextColor(Color.WHITE);
			MoiLeaderBoardLevel.ldb_tabtxt2.setTextColor(Color.BLACK);
		}
		
		
		upatelistview();
	}


}
