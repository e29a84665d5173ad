/*
 * Shows a per-level leaderboard whose tabs are hosted through a LocalActivityManager, which
 * receives this activity's create, pause, resume and destroy. When the "singleval" extra names a
 * level, the spinner is hidden and that level is fetched at once. Otherwise a spinner lists
 * MoiGameConfig.levels, and each selection clears the tabs, stores the level in
 * MoiGameConfig.lb_game_level and calls getLDBplayers. addTabs builds a level tab and a Friends
 * tab, both running MoiLeaderLevelInner, and showError swaps the progress bar for the no-data
 * text.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiLeaderBoardConnector;
import com.torletor.leaderboard2.core.MoiNetworkUtils;

import java.util.List;

public class MoiLeaderBoardLevel extends Activity {
	/**
	 * Points to the most recently created instance.
	 */
	public static MoiLeaderBoardLevel levelesact;
	private MoiUiUtils uiObj;
	/**
	 * Static, so it is replaced by whichever instance was created last.
	 */
	public static MoiNetworkUtils nutilobj;
	public MoiLeaderBoardConnector ldbconobj;
	public static TextView tabtxt1=null;
	public static TextView tabtxt2=null;
	public  TabHost.TabSpec tabSpec1,tabSpec2;
	public static TabHost tabHost=null;
	private LocalActivityManager mlam;
	public ProgressBar prog_leaderlvl;	
	public static TextView ldb_tabtxt1=null;
	public static TextView ldb_tabtxt2=null;
	Bundle savedInstanceState1;
	private Boolean	ingame_set	=	false;
	private ImageView ldbtitle_image	=	null;
	private TextView ldbtitle_txt		=	null;
	LinearLayout header_layout		=	null;
	private TextView nodata_txtvw;
	private Spinner spinner_1	=	null;
	/**
	 * The level being shown: the first configured level in spinner mode, or the "singleval" value.
	 */
	public String level_no	=	"";
	public String single="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInstanceState1=savedInstanceState;
		requestWindowFeature(Window.FEATURE_NO_TITLE);         
        levelesact = this;
        uiObj	=	new MoiUiUtils(this);
        nutilobj 	= MoiNetworkUtils.getInstance(this,null);
        nutilobj.vSetListner(null, this); 
        MoiLeaderBoard.readPlayer(this, nutilobj);
        ldbconobj =	new MoiLeaderBoardConnector(this);         
        // uiObj's view fields are read only after this layout has been built.
        setContentView(uiObj.getleaderlevelLayout());
        Intent intnt	=	this.getIntent();
        ingame_set		=	intnt.getBooleanExtra("ingame", false);
        // getStringExtra returns null when the extra is absent, and that null selects spinner mode
        // below.
        single=intnt.getStringExtra("singleval");
        header_layout	=	uiObj.layout_header_level;
        prog_leaderlvl	= uiObj.prog_leaderlvl;
        nodata_txtvw = uiObj.nodata_txtvw;
        nodata_txtvw.setVisibility(TextView.GONE);
        if(ingame_set){
	       	setHeader();
        }else{
        	header_layout.setVisibility(LinearLayout.GONE);
        }
        
        // dispatchCreate has to run before tabHost.setup(mlam), because tabs whose content is an
        // Intent start their activities through this manager.
        mlam = new LocalActivityManager(this, true);
        mlam.dispatchCreate(savedInstanceState);
       
        tabHost = uiObj.tab_host3; 
        tabHost.setup(mlam);           
            
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
        	public void onTabChanged(String tabId)
            {               
                // Resumes the manager on each tab change so the activity of the newly shown tab is
                // resumed.
                mlam.dispatchResume();  
              
            }
        });
        
        if(single != null){
        	uiObj.leader_spinner.setVisibility(View.GONE);
        	addSingleTabs();
        }else{
			 addItemsOnSpinner();
			 addTabs();
        }
		uiObj.close_btn_ldblvl.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();	
				}
			});
        
	}
	public void addItemsOnSpinner(){
        spinner_1 = uiObj.leader_spinner;
        // Assumes MoiGameConfig.levels has at least one entry; index 0 becomes the initial
        // level_no.
        level_no = MoiGameConfig.levels.get(0);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, MoiGameConfig.levels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // attaching data adapter to spinner
        spinner_1.setAdapter(dataAdapter);       
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner_1.setAdapter(dataAdapter);     
        spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android also calls this for the initial selection, so the first level is fetched as
            // soon as the spinner is laid out.
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            	prog_leaderlvl.setVisibility(ProgressBar.VISIBLE);
            	nodata_txtvw.setVisibility(TextView.GONE);
        		// Tabs are cleared before the fetch, so the previous level's tabs disappear while
        		// the progress bar shows.
        		tabHost.clearAllTabs();
        		level_no=MoiGameConfig.levels.get(position);
        		MoiGameConfig.lb_game_level=MoiGameConfig.levels.get(position);
        		ldbconobj.getLDBplayers();
            }
            public void onNothingSelected(AdapterView<?> parentView) {
                
            }
        });
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Passing isFinishing tells the hosted activities whether they are being finished along
		// with this one.
		mlam.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlam.dispatchDestroy(isFinishing());
	}

	@Override
	public void onResume() {
		super.onResume();
		mlam.dispatchResume();
		// Only outside in-game mode are the MoiHomeAct tab labels set, the second black and the
		// first and third white.
		if(!ingame_set){
			MoiHomeAct.tabtxt_1.setTextColor(Color.WHITE);
			MoiHomeAct.tabtxt_2.setTextColor(Color.BLACK);
			MoiHomeAct.tabtxt_3.setTextColor(Color.WHITE);	
		}
	}	
	
	public void showError(){
		prog_leaderlvl.setVisibility(ProgressBar.GONE);
		nodata_txtvw.setVisibility(TextView.VISIBLE);
	}
	
	public void addTabs() {
	       try {
	    	    prog_leaderlvl.setVisibility(ProgressBar.GONE);
	            tabHost.setup(mlam);	                           
	            // Each indicator layout is built and its uiObj.tab_heading label taken before the
	            // next is built; the level tab's tag is the current lb_game_level, and an
	            // exception is only printed, which can leave the tabs partly built.
	            View tabIndicator = uiObj.get_tabwid_layout();
	            ldb_tabtxt1	= uiObj.tab_heading;
	            ldb_tabtxt1.setText(level_no);
	            Intent intentdaily = new Intent().setClass(this,MoiLeaderLevelInner.class);	            
	            tabSpec1 = tabHost.newTabSpec(MoiGameConfig.lb_game_level).setIndicator(tabIndicator).setContent(intentdaily);
	            
	            View tabIndicator1 = uiObj.get_tabwid_layout();
	            ldb_tabtxt2	= uiObj.tab_heading;
	            ldb_tabtxt2.setText("Friends");
	            Intent intentdaily1 = new Intent().setClass(this,MoiLeaderLevelInner.class);	           
	            tabSpec2 = tabHost.newTabSpec("Friends").setIndicator(tabIndicator1).setContent(intentdaily1);	            
	            
	            tabHost.addTab(tabSpec1);
	            tabHost.addTab(tabSpec2);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }		
	 }
	public void addSingleTabs() {
	       try {
	    	    
	    	    // No tabs are added here; the level is stored and the fetch started, the same
	    	    // steps a spinner selection takes except for clearing tabs.
	    	    level_no = single;
        		MoiGameConfig.lb_game_level=single;
        		ldbconobj.getLDBplayers();

	        } catch (Exception e) {
	            e.printStackTrace();
	        }		
	 }
	
	public void updateTabs(){
		// ldb_tabtxt1 is only assigned in addTabs, so this relies on addTabs having run first.
		ldb_tabtxt1.setText(level_no);
	}
	
	public void setHeader(){
		ldbtitle_image	=	uiObj.title_img_ldblevel;
		ldbtitle_txt	=	uiObj.title_name_ldblvl;
		// Fills the header from MoiGameConfig's image and name, with the header typeface applied
		// to the title text.
		ldbtitle_image.setImageResource(MoiGameConfig.game_Header_img);
		MoiFontStyler.TypeFaceHeader(ldbtitle_txt, getAssets());
		ldbtitle_txt.setText(MoiGameConfig.game_Header_name);
	}
	
    
    public void closeActivity(View v) {
        this.finish();
    }
    
	/**
	 * Builds both the closed row and the drop-down rows through getCustomView; the resource id
	 * argument is not used, and 0 is passed to the superclass.
	 */
	public class MyAdapter extends ArrayAdapter<String>{

        public MyAdapter(Context ctx, int txtViewResourceId, List<String> d) {
            super(ctx,0, d);
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
             return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
             return getCustomView(pos, cnvtView, prnt);
        }
        /**
         * A new text row is built on every call and convertView is not reused; the label comes
         * from MoiGameConfig.levels at the position, not from the list given to the constructor.
         */
        public View getCustomView(int position, View convertView,ViewGroup parent) {
             View vi=uiObj.getSimpleTxtVw();
              TextView tv=uiObj.tv;
              tv.setText(MoiGameConfig.levels.get(position));
            return vi;
        }
   }
}
