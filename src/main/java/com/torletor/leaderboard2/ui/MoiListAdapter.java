/*
 * Feeds a ListView from one list of MoiListRows. For each row it picks one of several layouts
 * built by MoiUiUtils, deciding first by the row's class, then by its leader_board_data string,
 * then by its userType string. It then fills the child views that the builder leaves in uiObj's
 * fields. Images go through the shared MoiImageLoader unless the URL field is "NA". Challenge,
 * invite and add-friend buttons carry their row as a tag, and a click hands that row to a static
 * activity reference, removes it from data and redraws. The list can be replaced, appended to or
 * marked as loading, and hasItems counts a loading list as non-empty.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nazara.mightyrajucricket.R;
import com.torletor.leaderboard2.core.MoiCoinItem;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiGameRowItem;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiMessageItem;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiOptionsItem;

import java.util.ArrayList;

public class MoiListAdapter extends ArrayAdapter<MoiListRows>{

	/**
	 * Set only by the Activity constructor. getView reads it for the instanceof checks that choose
	 * home-screen and account-screen layouts, and for the assets passed to MoiFontStyler.
	 */
	private Activity activity;
	
	/**
	 * The list getView reads from. The caller's list is kept by reference, so rows added or
	 * removed here change that caller's list too, and the click handlers remove rows from it
	 * directly.
	 */
	public ArrayList<MoiListRows> data;
	/**
	 * When true, hasItems reports content even while data is empty. Only the setIsLoadingData
	 * overloads change it.
	 */
	private boolean isLoadingData = false;
	
	public MoiImageLoader imageLoader;
	
	/**
	 * These view fields are reassigned on every getView call. After drawing, they point at the
	 * child views of the most recently built row, not at any particular row.
	 */
	public TextView tour_name=null;
	public TextView tour_status=null;
	public TextView tour_desc=null;
	public TextView tour_prizes=null;
	
	public ImageView tour_pic=null;
	public TextView tour_mon,tour_week,tour_daily;
	
	TextView tour_name_heading=null;
	TextView tour_won_by=null;
	ImageView tour_img=null;
	
	TextView tour_score=null;
	public TextView name, score, relation_status;
	TextView player_no=null;
	public ImageView pic;
	ImageView win_tour_img1=null;
	ImageView win_tour_img2=null;
	ImageView win_tour_img3=null;
	ImageView win_tour_img4=null;
	ImageView win_tour_img5=null;
	
	/**
	 * Row builder: each of its layout methods builds a row and exposes that row's child views
	 * through public fields, which getView reads right afterwards. Calling a builder again
	 * replaces those fields.
	 */
	MoiUiUtils uiObj=null;
	
	RelativeLayout layout_background=null;
	
	ImageView winner_tag=null;
	MoiListRows temp_item=null;
	public MoiNetworkUtils nUtilobj;
	TextView player_loc;
	int temp_pos;
	Button add_frnd_btn;
	/**
	 * Keeps the given list, or a new empty one when d is null, and fetches the shared network and
	 * image-loader instances.
	 */
	public MoiListAdapter(Activity ac,ArrayList<MoiListRows> d) {
		super(ac, 0, d);
		uiObj=new MoiUiUtils(ac);
		activity = ac;
		if(d!=null)
		 data=d;
		else
			data =  new ArrayList<MoiListRows>();
		nUtilobj=MoiNetworkUtils.getInstance(ac, null);
	    imageLoader=MoiImageLoader.getInstance(activity.getApplicationContext());
	}
	
	
	/**
	 * Keeps the given list the same way as the Activity constructor and fetches the network
	 * instance for the fragment's activity.
	 */
	public MoiListAdapter(Fragment f,ArrayList<MoiListRows> d) {
		super(f.getActivity(), 0, d);
		if(d!=null)
			 data=d;
			else
				data =  new ArrayList<MoiListRows>();
		nUtilobj=MoiNetworkUtils.getInstance(f.getActivity(), null);
	}
	
	
	/**
	 * Counts from data, so rows added to or removed from that list appear after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getCount() {
		if(data!=null)
			return data.size();
		else
			return 0;
	}

	/**
	 * Gives the same count as getCount, for callers outside the adapter framework.
	 */
	public int getItemCount()
	{
		if(data!=null)
			return data.size();
		else
			return 0;
	}
	
	/**
	 * Reads data directly; an index outside 0..size-1 makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	@Override
	public MoiListRows getItem(int position) {
		return data.get(position);    
	}

	/**
	 * The id is the row's current position, so removing a row shifts the id of every later row
	 * down by one.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEmpty() {
		return data == null || data.size() <= 0;
	}

	/**
	 * True when rows exist or a load is in progress. For example, an empty list with isLoadingData
	 * set gives true here while isEmpty also gives true.
	 */
	public boolean hasItems(){
		return (data != null && !data.isEmpty()) || isLoadingData;
	}
	
	/**
	 * Every branch below replaces vi, so convertView is never reused and a new row is built on
	 * each call. Branches are tried in order: the four row subclasses by instanceof, then
	 * leader_board_data equal to "yes" ignoring case, then userType. A row with leader_board_data
	 * "yes" therefore never reaches the userType branches.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
    	View vi=convertView;
    	MoiListRows item=null; 
		item=data.get(position);
		// temp_item and temp_pos keep only the most recently drawn row, not necessarily a visible or
		// selected one.
		temp_item=item;
		temp_pos=position;

		    	
    			/*in case of game home page data, these rows represents options*/
    if(item instanceof MoiOptionsItem)
    {
    	/*home screen rows keep the layout's default background*/
    	if(activity instanceof MoiHomeAct)
    	{
    		
    		// The builder must run before the three reads below, because it points
    		// category_header, row_item_count and category_img at the new row's views.
    		vi=uiObj.get_options_row_item();
        	TextView head=uiObj.category_header;
        	TextView count=uiObj.row_item_count;
        	ImageView img=uiObj.category_img;
        	head.setText(item.list_row_Name);
        	count.setText(item.list_row_item_count);
        	// Type 0 sets a bundled drawable id. A URL other than "NA" is then loaded into the
        	// same image view whatever the type, so both can apply to one row.
        	if(item.list_row_type==0)
            	 img.setImageResource(item.list_row_imgId);
            	
            if(!item.list_row_imgUrl.equals("NA"))
            {
            	imageLoader.DisplayImage(item.list_row_imgUrl, img);
            } 
    	}
    	else
    	{
    		vi=uiObj.get_options_row_item();
        	TextView head=uiObj.category_header;
        	TextView count=uiObj.row_item_count;
        	ImageView img=uiObj.category_img;
        	// Outside the home screen, option rows get the blue action drawable as their
        	// background.
        	vi.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
        	head.setText(item.list_row_Name);
        	count.setText(item.list_row_item_count);
        	if(item.list_row_type==0)
            	 img.setImageResource(item.list_row_imgId);
            	
            if(!item.list_row_imgUrl.equals("NA"))
            {
            	imageLoader.DisplayImage(item.list_row_imgUrl, img);
            } 
    	}
    	
    	
    }
    else if(item instanceof MoiGameRowItem)
    {
    	// Game rows reuse the options layout but fill only the header and the image; the count
    	// view keeps whatever the layout holds.
    	vi=uiObj.get_options_row_item();
    	TextView head=uiObj.category_header;
    	ImageView img=uiObj.category_img;
    	vi.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
    	head.setText(item.ldb_game_name);
    	if(!item.ldb_game_img_url.equals("NA"))
        {
        	imageLoader.DisplayImage(item.ldb_game_img_url, img);
        } 
    }
    else if(item instanceof MoiMessageItem)
    {
    	// Message and coin rows share the message layout. The number shown is position+1, so the
    	// row at position 0 reads "#1".
    	vi=uiObj.moi_message_row_item();
    	TextView desc=uiObj.message_msg;
    	TextView date=uiObj.message_date;
    	TextView rowno=uiObj.message_no;
    	rowno.setText("#"+(position+1));
    	// Type matching ignores case. "message" shows the challenger's name and the date,
    	// "claimprize" shows the prize with no date, "invitation" shows the message text, and any
    	// other type is shown as a challenge.
    	if(item.moi_message_type.equalsIgnoreCase("message"))
    	{
    		desc.setText("Message From "+item.moi_challenger_name);
    		date.setVisibility(View.VISIBLE);
    		rowno.setVisibility(View.VISIBLE);
    		
    	}
    	else if(item.moi_message_type.equalsIgnoreCase("claimprize"))
    	{
    		desc.setText("You have Won '"+item.moi_winprize+"' click to claim");
    		date.setVisibility(View.GONE);
    		
    	}
    	else if(item.moi_message_type.equalsIgnoreCase("invitation"))
    	{
    		desc.setText(item.moi_message);
    		date.setVisibility(View.GONE);
    	}
    	else
    	{
    		date.setVisibility(View.VISIBLE);
    		rowno.setVisibility(View.VISIBLE);
    		desc.setText(item.moi_challenger_name+" has Challenged You");	
    	}
    	
    	// The date text is set for every type, even when the date view was hidden above.
    	date.setText(item.moi_challenge_date);
    	
    }
    else if(item instanceof MoiCoinItem)
    {
    	// Coin rows show only iap_text and hide the date.
    	vi=uiObj.moi_message_row_item();
    	TextView desc=uiObj.message_msg;
    	TextView date=uiObj.message_date;
    	TextView rowno=uiObj.message_no;
    	rowno.setText("#"+(position+1));
    	desc.setText(item.iap_text);
    	date.setVisibility(View.GONE);
    }
    else if(item.leader_board_data.equalsIgnoreCase("yes"))
    {
    	// In leader-board rows the rank shown is position+1. Location is hidden when it equals
    	// "NA" exactly, while the relation text is hidden when it equals "NA" ignoring case.
    	vi=uiObj.getUserrowitem();
    	name=uiObj.ldb_player_name;
    	score=uiObj.ldb_player_score;
    	pic=uiObj.ldb_profile_pic;
    	this.player_no=uiObj.ldb_player_no;
    	relation_status=uiObj.ldb_friends_relation;
    	player_loc=uiObj.ldb_player_location;
    	MoiFontStyler.TypeFaceText(player_loc,activity.getAssets());
    	MoiFontStyler.TypeFaceText(name,activity.getAssets());
		MoiFontStyler.TypeFaceText(score,activity.getAssets());
    	score.setText("Score:"+item.ldb_user_gamescore);
    	name.setText(item.ldb_user_Name);
    	if(!item.ldb_user_location.equals("NA"))
    	player_loc.setText(item.ldb_user_location);
    	else
    		player_loc.setVisibility(View.GONE);
    	
    	this.player_no.setText("#"+(position+1));
    	if(!item.ldb_user_imgUrl.equals("NA"))
        {
        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic);
        } 
    	if(item.ldb_user_rel.equalsIgnoreCase("NA"))
    	{
    		relation_status.setVisibility(View.GONE);
    	}
    	else
    	{
    		relation_status.setText(item.ldb_user_rel);
    	}
    }
    else
    {
    	// Matches here are case-sensitive for "list", "myfriends", "winners" and "viewplayers",
    	// and case-insensitive for the three that follow.
    	if(item.userType.equals("list"))
    	{
    		// In tournament rows the status gets a "Status : " prefix, the three prize texts fill
    		// their own views, and the icon loads unless it is "NA".
    		vi=uiObj.tournament_row_layout();
    		tour_name=uiObj.tour_name;
    		tour_status=uiObj.tour_status;
    		tour_desc=uiObj.tour_desc;
    		tour_mon=uiObj.mon_desc;
    		tour_week=uiObj.week_desc;
    		tour_daily=uiObj.daily_desc;
    		tour_pic=uiObj.tour_img;
    		MoiFontStyler.TypeFaceText(tour_desc,activity.getAssets());
    		MoiFontStyler.TypeFaceText(tour_mon,activity.getAssets());
    		MoiFontStyler.TypeFaceText(tour_week,activity.getAssets());
    		MoiFontStyler.TypeFaceText(tour_daily,activity.getAssets());
    		tour_status.setText("Status : "+item.tour_status);
    		tour_name.setText(item.tour_name);
    		tour_desc.setText(item.tour_desc);
    		tour_mon.setText(item.tour_mon_prizes);
    		tour_week.setText(item.tour_week_prizes);
    		tour_daily.setText(item.tour_daily_prizes);
    		if(!item.tour_icon.equals("NA"))
    			imageLoader.DisplayImage(item.tour_icon, tour_pic);
    	}
    	else if(item.userType.equals("myfriends"))
    	{
    		// Friend rows use the user layout but hide relation, score and rank, leaving name,
    		// location and picture.
    		vi=uiObj.getUserrowitem();
	    	name=uiObj.ldb_player_name;
	    	score=uiObj.ldb_player_score;
	    	pic=uiObj.ldb_profile_pic;
	    	relation_status=uiObj.ldb_friends_relation;
	    	relation_status.setVisibility(View.GONE);
	    	this.player_no=uiObj.ldb_player_no;
	    	player_loc=uiObj.ldb_player_location;
	    	MoiFontStyler.TypeFaceText(player_loc,activity.getAssets());
	    	score.setVisibility(View.GONE);
	    	this.player_no.setVisibility(View.GONE);
	    	MoiFontStyler.TypeFaceText(name,activity.getAssets());
			MoiFontStyler.TypeFaceText(score,activity.getAssets());
	    	name.setText(item.ldb_user_Name);
	    	score.setVisibility(View.GONE);
	    	if(!item.ldb_user_location.equals("NA"))
	    		player_loc.setText(item.ldb_user_location);
	    	else
	    		player_loc.setVisibility(View.GONE);
	    
	    	if(!item.ldb_user_imgUrl.equals("NA"))
	        {
	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic);
	        } 
    	}
    	else if(item.userType.equals("winners"))
    	{
    		// The five winner slots are handled alike. "NI" hides the slot, "NA" leaves the
    		// layout's image in place, and any other value is loaded as a URL.
    		vi=uiObj.gettournmnt_winner_layout();
    		
    		
    		tour_name_heading=uiObj.tour_name_heading;
    		win_tour_img1=uiObj.winner_profile_pic1;
    		win_tour_img2=uiObj.winner_profile_pic2;
    		win_tour_img3=uiObj.winner_profile_pic3;
    		win_tour_img4=uiObj.winner_profile_pic4;
    		win_tour_img5=uiObj.winner_profile_pic5;
    		MoiFontStyler.TypeFaceText(tour_name_heading,activity.getAssets());
    		tour_name_heading.setText(item.tour_name);
    		if(item.win_tour_img1.equals("NI"))
    		{
    			win_tour_img1.setVisibility(View.GONE);
    		}
    		else if(!item.win_tour_img1.equals("NA"))
    		{
    			imageLoader.DisplayImage(item.win_tour_img1, win_tour_img1);
    		}
    		if(item.win_tour_img2.equals("NI"))
    		{
    			win_tour_img2.setVisibility(View.GONE);
    		}
    		else if(!item.win_tour_img2.equals("NA"))
    		{
    			imageLoader.DisplayImage(item.win_tour_img2, win_tour_img2);
    		}
    		if(item.win_tour_img3.equals("NI"))
    		{
    			win_tour_img3.setVisibility(View.GONE);
    		}
    		else if(!item.win_tour_img3.equals("NA"))
    		{
    			imageLoader.DisplayImage(item.win_tour_img3, win_tour_img3);
    		}
    		if(item.win_tour_img4.equals("NI"))
    		{
    			win_tour_img4.setVisibility(View.GONE);
    		}
    		else if(!item.win_tour_img4.equals("NA"))
    		{
    			imageLoader.DisplayImage(item.win_tour_img4, win_tour_img4);
    		}
    		if(item.win_tour_img5.equals("NI"))
    		{
    			win_tour_img5.setVisibility(View.GONE);
    		}
    		else if(!item.win_tour_img5.equals("NA"))
    		{
    			imageLoader.DisplayImage(item.win_tour_img5, win_tour_img5);
    		}
    	}
    	else if(item.userType.equals("viewplayers"))
    	{
    		// Location and picture follow the usual "NA" tests.
    		vi=uiObj.user_row_winner_layout();
    		name=uiObj.player_name_winner;
	    	score=uiObj.player_score_winner;
	    	pic=uiObj.profile_pic_winner;
	    	winner_tag=uiObj.pic_winner_img;
	    	player_loc=uiObj.player_location_winner;
	    	
    		if(!item.ldb_user_location.equals("NA"))
	    		player_loc.setText(item.ldb_user_location);
    		else
	    		player_loc.setVisibility(View.GONE);
	    	
	    	
	    	if(!item.ldb_user_imgUrl.equals("NA"))
	        {
	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic);
	        } 
	    	// The winner tag gets the loading drawable first; its URL then goes to the
	    	// three-argument DisplayImage overload.
	    	if(!item.ldb_winner_tag_url.equals("NA"))
	    	{
	    		winner_tag.setImageResource(R.drawable.loading_image_icon);
	    		imageLoader.DisplayImage(item.ldb_winner_tag_url,winner_tag,0);
	    	}
	    	
	    	MoiFontStyler.TypeFaceText(name,activity.getAssets());
			MoiFontStyler.TypeFaceText(score,activity.getAssets());
	    	score.setText("Score:"+item.ldb_user_gamescore);
	    	name.setText(item.ldb_user_Name);  		
    	}
    	
    	 else if(item.userType.equalsIgnoreCase("updateuser"))
    	{
    		
		 final Button button_challenge1;
    		vi=uiObj.getuser_row_item_btn();
    		ImageView pic1=uiObj.profile_pic_challenge1;
	    	button_challenge1=uiObj.button_challenge1;
	    	button_challenge1.setText("Challenge");
	    	
	    	TextView player_name=uiObj.player_name_challenge1;	    	
	    	score=uiObj.player_score_challenge1;
	    	TextView player_rank=uiObj.player_no_challenge1;
	    	// An empty friends key hides the button and turns the row background white. The hide
	    	// that follows this block runs in every case, so only the background differs between
	    	// the two paths.
	    	if(item.server_frndskey.equals(""))
	    	{
	    		button_challenge1.setVisibility(View.GONE);
	    		vi.setBackgroundColor(Color.WHITE);
	    	}
	    	else
	    	{
	    		button_challenge1.setVisibility(View.VISIBLE);
	    		
	    	}
	    	button_challenge1.setVisibility(View.GONE);
	
			MoiFontStyler.TypeFaceText(player_name,activity.getAssets());
			MoiFontStyler.TypeFaceText(score,activity.getAssets());
			// The row's tag pairs the name view and the button in a
			// MoiSearchPlayersAct.SelectViewHolder.
			vi.setTag(new MoiSearchPlayersAct.SelectViewHolder(player_name, button_challenge1));
			// The listener reads its row from the button's tag at click time, so the setTag(item)
			// placed after it still applies. A click sends the row to
			// MoiPlayerRankAct.local_act.sendChallengeOthers, then removes the first element of
			// data equal to it and redraws.
			button_challenge1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					final Button cb=(Button)v;
					MoiListRows itemToRemove=(MoiListRows)cb.getTag();
					MoiPlayerRankAct.local_act.sendChallengeOthers(itemToRemove);
					data.remove(itemToRemove);
					notifyDataSetChanged();
			}
		});
			
			button_challenge1.setTag(item);
			
    		
			if(!item.ldb_user_imgUrl.equals("NA"))
	        {
	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic1);
	        } 
			
	    	player_name.setText(item.ldb_user_Name);
	    	score.setText("Score:"+item.ldb_user_gamescore);
	    	// Unlike leader-board rows, the rank here comes from ldb_user_rank, not from the
	    	// position.
	    	player_rank.setText("#"+item.ldb_user_rank);
	    	
	    	
    	}
    	
    	else if(item.userType.equalsIgnoreCase("search"))
    	{
    		
    		// Search rows reuse the button layout. The rank view is hidden, and the score view
    		// shows the location instead.
    		vi=uiObj.getuser_row_item_btn();
    		ImageView pic1=uiObj.profile_pic_challenge1;
	    	add_frnd_btn=uiObj.button_challenge1;
	    	
	    	TextView player_name=uiObj.player_name_challenge1;	    	
	    	TextView player_no=uiObj.player_no_challenge1;
	    	player_no.setVisibility(View.GONE);
	    	TextView location=uiObj.player_score_challenge1;
	
			MoiFontStyler.TypeFaceText(player_name,activity.getAssets());
			MoiFontStyler.TypeFaceText(location,activity.getAssets());
			
			vi.setTag(new MoiSearchPlayersAct.SelectViewHolder(player_name, add_frnd_btn));
			// Here the row is removed and the list redrawn before the row is passed to
			// MoiSearchPlayersAct.curr_act.
			add_frnd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					final Button cb=(Button)v;
					final MoiListRows itemToRemove=(MoiListRows)cb.getTag();
					data.remove(itemToRemove);
					notifyDataSetChanged();
					/**call add friend method in main view**/
					MoiSearchPlayersAct.curr_act.addSearchFriend(itemToRemove);

			}
		});
			add_frnd_btn.setTag(item);
			
    		
			if(!item.ldb_user_imgUrl.equals("NA"))
	        {
	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic1);
	        } 
			
	    	player_name.setText(item.ldb_user_Name);
	    	if(!item.ldb_user_location.equals("NA"))
	    		location.setText(item.ldb_user_location);
	    	else
	    		location.setVisibility(View.GONE);
	    	
	    	
    	}
    	else if(item.userType.equalsIgnoreCase("challengelist")){
    		/**player leader board account screen**/
    		if(activity instanceof MoiLeaderAccountAct)
    		{
    			// On the account screen the row is drawn like a friend row, with no button.
    			vi=uiObj.getUserrowitem();
    	    	name=uiObj.ldb_player_name;
    	    	score=uiObj.ldb_player_score;
    	    	pic=uiObj.ldb_profile_pic;
    	    	relation_status=uiObj.ldb_friends_relation;
    	    	relation_status.setVisibility(View.GONE);
    	    	this.player_no=uiObj.ldb_player_no;
    	    	player_loc=uiObj.ldb_player_location;
    	    	MoiFontStyler.TypeFaceText(player_loc,activity.getAssets());
    	    	score.setVisibility(View.GONE);
    	    	this.player_no.setVisibility(View.GONE);
    	    	MoiFontStyler.TypeFaceText(name,activity.getAssets());
    			MoiFontStyler.TypeFaceText(score,activity.getAssets());
    	    	name.setText(item.ldb_user_Name);
    	    	score.setVisibility(View.GONE);
    	    	if(!item.ldb_user_location.equals("NA"))
    	    		player_loc.setText(item.ldb_user_location);
    	    	else
    	    		player_loc.setVisibility(View.GONE);
    	    
    	    	if(!item.ldb_user_imgUrl.equals("NA"))
    	        {
    	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic);
    	        } 
    		}
    		else 
    		{
    		vi=uiObj.getuser_row_item_btn();
    		ImageView pic1=uiObj.profile_pic_challenge1;
	    	add_frnd_btn=uiObj.button_challenge1;
	    	
	    	TextView player_name=uiObj.player_name_challenge1;	    	
	    	this.player_no=uiObj.player_no_challenge1;
	    	this.player_no.setVisibility(View.GONE);
	    	TextView location=uiObj.player_score_challenge1;
	
			MoiFontStyler.TypeFaceText(player_name,activity.getAssets());
			MoiFontStyler.TypeFaceText(location,activity.getAssets());
			
			vi.setTag(new MoiSearchPlayersAct.SelectViewHolder(player_name, add_frnd_btn));
			// The button reads "Invite" when ldb_invite_friend is "invite" ignoring case.
			// Otherwise it is hidden when MoiGameConfig.home_list_custom is set, and shows
			// "Challenge" when it is not.
			if(item.ldb_invite_friend.equalsIgnoreCase("invite"))
			add_frnd_btn.setText("Invite");
			else{
				if(MoiGameConfig.home_list_custom)
				add_frnd_btn.setVisibility(View.GONE);
				else
				{
					add_frnd_btn.setVisibility(View.VISIBLE);
				add_frnd_btn.setText("Challenge");
				}
			}
			// The click repeats the invite test on the tagged row to choose between sendInvite and
			// sendChallenge on MoiSearchPlayersAct.curr_act, and then removes the row.
			add_frnd_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					final Button cb=(Button)v;
					final MoiListRows itemToRemove=(MoiListRows)cb.getTag();
					if(!itemToRemove.ldb_invite_friend.equalsIgnoreCase("invite"))
						MoiSearchPlayersAct.curr_act.sendChallenge(itemToRemove);
					else
						MoiSearchPlayersAct.curr_act.sendInvite(itemToRemove);
					data.remove(itemToRemove);
					notifyDataSetChanged();
					
			}
		});
			add_frnd_btn.setTag(item);
			
    		
			if(!item.ldb_user_imgUrl.equals("NA"))
	        {
	        	imageLoader.DisplayImage(item.ldb_user_imgUrl, pic1);
	        } 
			
	    	player_name.setText(item.ldb_user_Name);
	    	if(!item.ldb_user_location.equals("NA"))
	    		location.setText(item.ldb_user_location);
	    	else
	    		location.setVisibility(View.GONE);
    		}
    	}
    	else
    	{
    		// Any other row (a social network's user) is a user row showing its name and picture.
    		vi=uiObj.getUserrowitem();
    		name=uiObj.ldb_player_name;
    		score=uiObj.ldb_player_score;
    		pic=uiObj.ldb_profile_pic;
    		// These views are hidden through uiObj directly, since only name, score and picture
    		// are kept in fields. Score is made INVISIBLE rather than GONE, so it still takes up
    		// its space.
    		uiObj.ldb_player_no.setVisibility(View.GONE);
    		uiObj.ldb_player_location.setVisibility(View.GONE);
    		uiObj.ldb_friends_relation.setVisibility(View.GONE);
    		name.setText(item.fbuser_Name);
        	score.setVisibility(View.INVISIBLE);
    		
    		if(!item.fbuser_imgurl.equals("NA"))
            {
            	imageLoader.DisplayImage(item.fbuser_imgurl, pic);
            } 
    	}
    }
		
	
		
	    	
		return vi;
	}
	
	/**
	 * Replaces the contents in place and keeps the same list object. Because data is cleared
	 * first, d must be a different list, or nothing is left to copy.
	 */
	public void upDateList(ArrayList<MoiListRows> d) {
		data.clear();
		data.addAll(d);
		notifyDataSetChanged();
	}
	
	/**
	 * Works like upDateList for game rows; adding them to data compiles because MoiGameRowItem is
	 * accepted as a MoiListRows.
	 */
	public void upDateGameList(ArrayList<MoiGameRowItem> d1) {
		data.clear();
		data.addAll(d1);
		notifyDataSetChanged();
	}
	
	
	public boolean isLoadingData(){
		return isLoadingData;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	

	/**
	 * Appends d after the current rows without clearing, then redraws.
	 */
	public void updateData(ArrayList<MoiListRows> d) {
		
		data.addAll(d);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends d, sets the flag and always redraws.
	 */
	public void setIsLoadingData(boolean isLoadingData,ArrayList<MoiListRows> d) {
		data.addAll(d);
		setIsLoadingData(isLoadingData, true);
	}
	
	/**
	 * Sets the flag and always redraws.
	 */
	public void setIsLoadingData(boolean isLoadingData){
		setIsLoadingData(isLoadingData, true);
	}
	
	/**
	 * With redrawList false the flag changes but the list is not notified; the next redraw picks
	 * up the new value.
	 */
	public void setIsLoadingData(boolean isLoadingData, boolean redrawList){
		this.isLoadingData 		= 	isLoadingData;
		if(redrawList)	notifyDataSetChanged();
	}

	
	

}
