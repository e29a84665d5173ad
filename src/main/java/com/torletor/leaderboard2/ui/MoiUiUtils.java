/*
 * Builds the screens, dialogs and list rows of the leaderboard UI in Java instead of XML layouts.
 * Each builder method creates a new LinearLayout tree from the context given to the constructor
 * and returns its root. Widgets that a caller must later fill, show, hide or attach listeners to
 * are stored in fields, and those fields hold the views from the most recent call that assigned
 * them. Several builders assign the same fields: the three search layouts share their widgets, and
 * the home and profile title bars share theirs, so a caller must read a field right after the
 * build it wants. Every size goes through dptopx, which uses display metrics read once in the
 * constructor, and a nested CircularImageView draws its bitmap clipped to a circle with a shadowed
 * border.
 */
package com.torletor.leaderboard2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nazara.mightyrajucricket.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One instance is tied to one Activity context and works as both a factory and a holder. A builder
 * returns the root layout, and the inner widgets stay reachable through the fields below until
 * another builder assigns the same field. Nothing here is synchronized, and Android views are
 * meant to be touched only on the UI thread, so every call belongs on that thread.
 */
public class MoiUiUtils
{

	public static float screnwidth = 800f;
	public static float scalex;

	/**
	 * Context passed to every view constructor and used for resources and assets. The constructor
	 * casts it to Activity, so any other kind of Context fails at construction with a
	 * ClassCastException.
	 */
	public Context act = null;;

	public Activity		ac;

	/**
	 * Root of the home screen, assigned only by getHomeLayout. The other builders declare a local
	 * named ivmain that hides this field, so building them never changes it.
	 */
	LinearLayout	ivmain;
	/**
	 * Home-screen column that stacks the no-data text, the progress bar and the tab area, in that
	 * order. Because it is a vertical stack, hiding the text and the progress bar lets the tab
	 * area move up to the top of the body.
	 */
	LinearLayout	loading_txt_layout;

	/**
	 * Home-screen banner and loading widgets, assigned by getHomeLayout. The builder gives them
	 * placeholder text and attaches no listeners, so the caller sets both after the build.
	 */
	public Button		home_add_friends;
	public Button		home_edit_profile;
	public TextView		home_nodata_rcvd;
	public ProgressBar	home_screen_prog;
	public ImageView	home_close_btn;

	/**
	 * Assigned by different builders: add_friend_button and no_items2 by getuserProlayout,
	 * disp_username by getHomeLayout, and layout_leader_inner by getLeaderbrdlayout. The search
	 * heading, search row, edit box and search image come from getsearchLayout or getdummylayout,
	 * whichever ran last.
	 */
	public Button		add_friend_button;
	public TextView		disp_username;
	public TextView		no_items2;
	public LinearLayout	layout_leader_inner;
	public LinearLayout	challenge_search_layout;
	public TextView		search_heading_txt_view;
	public EditText		search_edit_txt;
	public ImageView	search_btn_img;

	/**
	 * Body text of the terms page from get_tournament_page. It starts with placeholder text that
	 * the caller replaces.
	 */
	public TextView		terms_textvw;	

	/**
	 * Widgets of the last row built by tournament_row_layout. An adapter must fill them before it
	 * builds the next row, because that call replaces them.
	 */
	public TextView		tour_name;
	public ImageView	tour_img;
	public TextView		tour_status;
	public TextView		tour_desc;

	/**
	 * Text views of the tournament detail page from gettournament_layout. mon_desc and week_desc
	 * are the exception: they belong to the row built by tournament_row_layout.
	 */
	public TextView		ivlongdescr;
	public TextView		ivtitle;
	public TextView		ivShortDescr_heading;
	public TextView		ivstatusDispl;
	public TextView		ivplayerheading;
	public TextView		mon_desc;
	public TextView		week_desc;

	/**
	 * row_item_count, category_img and category_header come from get_options_row_item.
	 * tour_name_heading, tour_player_name and the five winner pictures come from
	 * gettournmnt_winner_layout, and ivbtnjoin comes from gettournament_layout.
	 */
	public TextView		row_item_count;
	public ImageView	category_img;
	public TextView		category_header;
	public TextView		tour_name_heading;
	public TextView		tour_player_name;
	public ImageView	winner_profile_pic1;
	public ImageView	winner_profile_pic2;
	public ImageView	winner_profile_pic3;
	public ImageView	winner_profile_pic4;
	public ImageView	winner_profile_pic5;
	public Button		ivbtnjoin;

	/**
	 * Challenge-row widgets from getuser_row_item_btn, and challenge-dialog widgets from
	 * getChallengeLayout: the chall1_ views, seeLeaderBoard_btn, Challenge_btn and no_data_txtvw.
	 */
	public TextView		player_name_challenge1;
	public TextView		player_score_challenge1;
	public TextView		player_no_challenge1;
	public TextView		chall1_text_header;
	public ImageView	chall1_header_pic;
	public ImageView	chall1_close_button;
	public	Button		button_challenge1;
	public	ImageView	profile_pic_challenge1;
	public Button		seeLeaderBoard_btn;
	public Button		Challenge_btn;
	public TextView		no_data_txtvw;
	
	/**
	 * Hint line of the feedback dialog from get_dialog_layout. It starts GONE, so it takes no
	 * space until the caller makes it visible.
	 */
	public TextView		text_input_info;

	/**
	 * Widgets of the coin dialog from getmoi_buy_coin. The count text starts as a placeholder for
	 * the caller to replace.
	 */
	public Button		moi_coins_buy_btn;
	public TextView		moi_coins_txt2;
	public ImageView	moi_coins_dilog_close;
	
	/**
	 * Shared by getsearchLayout, getdummylayout and getSocialLayout, so it holds the view from
	 * whichever of them ran last.
	 */
	public TextView		no_result_found;

	//Leaderboard vars
	public ImageView	title_pic_leader;
	/**
	 * The header views come from getLeaderbrdlayout and the ldb_ row views from getUserrowitem.
	 * ldb_list_vw, leader_inner_nodata_txt and show_progress come from getleaderinner.
	 */
	public TextView		title_text_leader;
	public ImageView	close_button_leader;
	public TextView		ldb_player_no;
	public ImageView	ldb_profile_pic;
	public TextView		ldb_player_name;
	public TextView		ldb_friends_relation;
	public TextView		ldb_player_score;
	public TextView		ldb_player_location;
	public ImageView	reward_button;
	public ListView		ldb_list_vw;
	public TextView		leader_inner_nodata_txt;
	public ProgressBar	show_progress;
	
	//Text msg
	public TextView		text_message_vw;
	
	// Moi Message
	public TextView		message_date;
	/**
	 * Widgets of the last row built by moi_message_row_item. They are replaced by the next row
	 * built.
	 */
	public TextView		message_msg;
	public TextView		message_no;		
	
	/**
	 * The feedback buttons, heading and input come from get_dialog_layout. bottom_cancel_btn comes
	 * from whichever search builder ran last.
	 */
	public Button		feed_back_send;
	public Button		feed_back_cancel;
	public TextView		feed_back_heading;
	public EditText		feedback_edittxt;
	public Button		bottom_cancel_btn;

	//Challenge inner vars
	public ListView		list_challenge1;

	// Dialogs
	public ProgressDialog barProgressD;

	//Profile page vars
	public	ImageView	close_button;
	/**
	 * title_text_header belongs to gettournament_layout. The two _frnd title views are assigned by
	 * both getHomeLayout and getuserProlayout, so they refer to whichever of those title bars was
	 * built most recently.
	 */
	public TextView		title_text_header;
	public TextView		title_text_header_frnd;
	public ImageView	title_pic_header_frnd;	
	/**
	 * user_pro_pic is the avatar in the home banner. user_propic is the avatar in the profile
	 * banner.
	 */
	public ImageView	user_pro_pic;
	public	ImageView	user_propic;	
	public	TextView	username;
	public	TextView	user_score;
	/**
	 * The two pages of profileSwitcher. list_options is added first and is the page shown at the
	 * start; list_settings is the second page.
	 */
	public	ListView	list_options;
	public	ListView	list_settings;
	public	TextView	Options_heading;
	public	ProgressBar	shloading1;
	/**
	 * A ViewSwitcher holds at most two children and throws IllegalStateException on a third, so
	 * getuserProlayout adds exactly the two lists to it.
	 */
	public	ViewSwitcher	profileSwitcher;

	/**
	 * Each of these hosts carries the id android.R.id.tabhost and contains views with the ids
	 * android.R.id.tabs and android.R.id.tabcontent. TabHost.setup() finds its TabWidget and its
	 * content frame by those ids, and the caller must call setup() before adding any tab spec.
	 */
	public TabHost	tab_host;
	TabHost	tab_host3;
	public TabHost	tab_host_ldr;
	
	/**
	 * Content column of the challenge dialog. It holds the hidden heading, the progress bar, the
	 * no-data text and the challenge list, in that order.
	 */
	LinearLayout moi_chall_layout_all;
	/**
	 * Prize rows of the tournament detail page. Keeping them as fields lets a caller hide or show
	 * each period's row on its own.
	 */
	public LinearLayout	layout_daily_detail;
	public LinearLayout	layout_week_detail;
	public LinearLayout	layout_mon_detail;

	/**
	 * Home tab area: the tab host first, then the Continue bar from getNewLayout.
	 */
	LinearLayout	tab_list_layout;
	LinearLayout	opt_layout;

	/**
	 * Icon of the level-leaderboard header from getleaderlevelLayout. tv belongs to
	 * getSimpleTxtVw, and more_options_btn to getNewLayout.
	 */
	ImageView	title_img_ldblevel;
	TextView tv;
	LinearLayout layout_header_level;
	ImageView more_options_btn;
	/**
	 * Spinner of the challenge dialog, placed right after the hidden heading in
	 * moi_chall_layout_all. It is visible when built.
	 */
	public	ProgressBar	 challenge1_progress;
	/**
	 * Root returned by getleaderlevelLayout.
	 */
	LinearLayout level_wtabs;
	
	/**
	 * Progress bar of the search builders. It points to the one built most recently.
	 */
	public	ProgressBar search_in_progress;

	/**
	 * simplelstvw is the list from getsimplelistView, and nodata_txtvw is the message from
	 * getleaderlevelLayout.
	 */
	ListView	simplelstvw;
	TextView nodata_txtvw;

	/**
	 * Progress bar of getleaderlevelLayout. It sits between the no-data message and the tab host.
	 */
	ProgressBar	prog_leaderlvl;

	/**
	 * Clickable Continue area from getNewLayout. It has no listener until the caller sets one.
	 */
	LinearLayout	continue_btn_layout;
	
	/**
	 * Level selector of getleaderlevelLayout. Its prompt shows only when the spinner opens as a
	 * dialog, and the caller supplies its adapter.
	 */
	Spinner leader_spinner;
	
	/**
	 * Result list shared by the three search builders. It holds the list built most recently.
	 */
	public ListView friend_search_lstview;

	/**
	 * Option list from getMoreOptions. The caller sets its adapter.
	 */
	ListView listview_gameoptions1;
	
	/**
	 * Close icon and title of the level-leaderboard header.
	 */
	ImageView close_btn_ldblvl;
	TextView title_name_ldblvl;					
	
	/**
	 * Prizes header of gettournament_layout. tournament_row_layout declares a local of the same
	 * name, so building rows never changes this field.
	 */
	public TextView			tour_prizes;
	/**
	 * Label of the last tab indicator built by get_tabwid_layout.
	 */
	public TextView 		tab_heading;
	
	/**
	 * Header image, winner list and title-bar views of gettournament_layout.
	 */
	public	ImageView		ivtour_image;
	public 	ListView		listView_tourdetail;
	public	ImageView		tour_pic_header;
	public	TextView		title_text_subheader;
	public 	ImageView		tour_close_btn;

	/**
	 * daily_desc comes from tournament_row_layout. The _detail views and the textView_ labels come
	 * from gettournament_layout, because tournament_row_layout uses locals for its own labels.
	 */
	public 	TextView		daily_desc;
	public 	TextView		daily_desc_detail;
	public 	TextView		textView_daily;
	public 	TextView		week_desc_detail;
	public 	TextView		textView_week;
	public 	TextView		mon_desc_detail;
	public 	TextView		textView_mon;

	/**
	 * Title-bar views of the terms page from get_tournament_page.
	 */
	public	ImageView		title_pic_terms;
	public 	TextView 		title_text_terms;
	public	ImageView		close_button_tour;
	
	/**
	 * Widgets of the last row built by user_row_winner_layout.
	 */
	public ImageView		pic_winner_img;
	public TextView			player_name_winner;
	public TextView			player_score_winner;
	public TextView			player_location_winner;
	public ImageView		profile_pic_winner;

	/**
	 * Read by puttabview. No method here assigns it, so it must be set from outside before
	 * puttabview runs.
	 */
	public MoiUiUtils		uiObj;
	
	/**
	 * Image and text of the strip built by getgcm_notif.
	 */
	public ImageView		imagegcm;
	public TextView 		textgcm;	

	/**
	 * Display width in pixels, read once by the constructor. getNewLayout compares it with 320 to
	 * decide the size of the Continue label.
	 */
	float width;

	public Button		inner_facebook_btn;

	/**
	 * Local aliases of the LinearLayout orientation constants. They are used by builders that call
	 * setOrientation without the class prefix.
	 */
	private int HORIZONTAL = LinearLayout.HORIZONTAL;
	/**
	 * Density data used by dptopx. Every dp size in this class depends on it.
	 */
	private DisplayMetrics displayMetrics;

	private int VERTICAL = LinearLayout.VERTICAL;
	Display display;
	float height;

	/**
	 * Reads the default display and the density once. Later rotation or resizing is not picked up,
	 * because nothing reads the display again.
	 */
	public MoiUiUtils(Context act)
	{
		this.act = act;

		// The cast requires an Activity context.
		Display dis = ((Activity) this.act).getWindowManager().getDefaultDisplay();
		// Pixel width of the default display as reported at construction.
		width = dis.getWidth();
		// Prints the display width and height to standard output, which Android sends to the log.
		System.out.println("resoluuuuuuuu  "+dis.getWidth()+"--- "+dis.getHeight());
		// Stored for dptopx, so every size conversion uses the density taken here.
		displayMetrics = act.getResources().getDisplayMetrics();
	}

	/**
	 * Turns a dp value into pixels. At density 2.0, dptopx(10) returns 20,
	 * and at density 0.75 it returns 7 because the cast truncates.
	 */
	public int dptopx(int dp)
	{
		int px;

		// applyDimension multiplies dp by the density. An input of 0 gives 0, and a negative input
		// gives a negative pixel value.
		px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, displayMetrics);

		return px;
	}

	/**
	 * Builds the feedback dialog content: a 320dp card, centered in a wrap-content outer row,
	 * holding a heading, an input section and a Cancel/Send row. It returns the outer row. The
	 * caller reaches the heading, texts, input and buttons through fields, because no listeners
	 * are attached here.
	 */
	public LinearLayout get_dialog_layout()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		l1.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(params1);

		//Main Layout
		LinearLayout ivmain = new LinearLayout(act);
		// This card is a local that hides the ivmain field, so the home root is left untouched.
		ivmain.setBackgroundResource(R.drawable.new_main_back);
		ivmain.setOrientation(LinearLayout.VERTICAL);
		ivmain.setGravity(Gravity.CENTER);
		// The card is 320dp wide with 10dp margins on each side, so the outer row needs 340dp; at
		// density 2.0 that is 680 px.
		LinearLayout.LayoutParams msorParams = new LinearLayout.LayoutParams(dptopx(320),LayoutParams.WRAP_CONTENT);
		msorParams.leftMargin = dptopx(10);
		msorParams.rightMargin = dptopx(10);
		ivmain.setLayoutParams(msorParams);
		l1.addView(ivmain);

		// The heading fills the card's width over a banner background, with 8dp above and below
		// its text.
		feed_back_heading = new TextView(act);
		feed_back_heading.setText("Feedback");
		feed_back_heading.setGravity(Gravity.CENTER);
		feed_back_heading.setPadding(0, dptopx(8), 0, dptopx(8));
		feed_back_heading.setBackgroundResource(R.drawable.new_main_banner);
		LinearLayout.LayoutParams msorParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		feed_back_heading.setLayoutParams(msorParams2);
		ivmain.addView(feed_back_heading);
		
		LinearLayout layout_edit_text = new LinearLayout(act);
		layout_edit_text.setId(2);
		layout_edit_text.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams msorParams7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Leaves a 30dp gap between the heading and the input section.
		msorParams7.topMargin = dptopx(30);
		layout_edit_text.setLayoutParams(msorParams7);
		
		text_message_vw = new TextView(act);
		text_message_vw.setId(3);
		text_message_vw.setPadding(dptopx(10), 0, dptopx(5), 0);
		text_message_vw.setText("Not Available");
		text_message_vw.setTextColor(Color.parseColor("#000000"));
		// Starts GONE, so the section shows only the input box until the caller reveals the
		// message.
		text_message_vw.setVisibility(View.GONE);
				
		text_input_info = new TextView(act);
		text_input_info.setPadding(dptopx(10), 0, dptopx(5), 0);
		text_input_info.setText("Only alphanumeric allowed with length between 5 to 10 characters");
		text_input_info.setTextColor(Color.parseColor("#000000"));
		text_input_info.setVisibility(View.GONE);
		LinearLayout.LayoutParams msorParams5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		msorParams5.bottomMargin = dptopx(10);
		text_input_info.setLayoutParams(msorParams5);		

		// Adding text_input_info before text_message_vw puts the hint above the message when both
		// are visible. The edit box is added last, so it sits at the bottom of the section.
		layout_edit_text.addView(text_input_info);
		LinearLayout.LayoutParams msorParams6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		msorParams6.topMargin = dptopx(3);
		text_message_vw.setLayoutParams(msorParams6);
		layout_edit_text.addView(text_message_vw);
		
		feedback_edittxt = new EditText(act);	
		LinearLayout.LayoutParams feedback_edittxt_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		feedback_edittxt.setLayoutParams(feedback_edittxt_params);	
		layout_edit_text.addView(feedback_edittxt);
		ivmain.addView(layout_edit_text);
		
		LinearLayout button_linear_lay = new LinearLayout(act);
		button_linear_lay.setOrientation(LinearLayout.HORIZONTAL);
		button_linear_lay.setPadding(0, dptopx(1), dptopx(4), dptopx(4));
		button_linear_lay.setPadding(0, dptopx(1), 0, 0);
		LinearLayout.LayoutParams msorParams4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		msorParams4.bottomMargin = dptopx(3);
		msorParams4.rightMargin = dptopx(3);
		msorParams4.leftMargin = dptopx(3);
		button_linear_lay.setLayoutParams(msorParams4);
		
		// Cancel is added before Send, so it sits on the left of the row.
		feed_back_cancel = new Button(act);
		feed_back_cancel.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		feed_back_cancel.setTextColor(Color.parseColor("#000000"));
		feed_back_cancel.setText("Cancel");
		feed_back_cancel.setPadding(dptopx(3), dptopx(8), dptopx(3), dptopx(8));
		LinearLayout.LayoutParams msorParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		msorParams3.topMargin = dptopx(10);
		msorParams3.rightMargin = dptopx(2);
		msorParams3.leftMargin = dptopx(2);
		msorParams3.bottomMargin = dptopx(2);
		msorParams3.weight = dptopx(1);
		feed_back_cancel.setLayoutParams(msorParams3);		
		button_linear_lay.addView(feed_back_cancel);
		
		feed_back_send = new Button(act);
		feed_back_send.setPadding(dptopx(3), dptopx(8), dptopx(3), dptopx(8));
		feed_back_send.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		feed_back_send.setText("Send");
		feed_back_send.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams msorParams9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		msorParams9.topMargin = dptopx(10);
		msorParams9.leftMargin = dptopx(2);
		msorParams9.rightMargin = dptopx(2);
		msorParams9.bottomMargin = dptopx(2);
		// Both buttons carry the same weight, so the row width left after their natural widths is
		// split evenly between them.
		msorParams9.weight = dptopx(1);
		feed_back_send.setLayoutParams(msorParams9);		
		button_linear_lay.addView(feed_back_send);
		ivmain.addView(button_linear_lay);	
		
		// Returns the outer row, not the card, so the card's side margins stay inside the view the
		// caller places.
		return l1;
	}
	
	/**
	 * Builds the level-leaderboard screen: a black header, a level spinner, a no-data message, a
	 * progress bar and a TabHost, stacked in that order and all visible at first. The caller
	 * decides which of the message, the progress bar and the tabs to hide once data arrives. The
	 * header views, the spinner and the host stay reachable through fields.
	 */
	public LinearLayout getleaderlevelLayout()
	{
		level_wtabs = new LinearLayout(act);
		level_wtabs.setOrientation(LinearLayout.VERTICAL);
		level_wtabs.setBackgroundColor(Color.parseColor("#F2F2F2"));
		LinearLayout.LayoutParams msorParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);		
		level_wtabs.setLayoutParams(msorParams1);

		layout_header_level= new LinearLayout(act);
		layout_header_level.setBackgroundColor(Color.parseColor("#000000"));
		layout_header_level.setOrientation(HORIZONTAL);
		// The header has a fixed height of 36dp, which matches the 36dp icon inside it.
		LinearLayout.LayoutParams paramsim = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout_header_level.setLayoutParams(paramsim);
		level_wtabs.addView(layout_header_level);

		LinearLayout l3 =new LinearLayout(act);
		LinearLayout.LayoutParams paramsImahge = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsImahge.rightMargin=dptopx(5);
		l3.setLayoutParams(paramsImahge);
		layout_header_level.addView(l3);

		title_img_ldblevel = new ImageView(act);
		title_img_ldblevel.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_img_ldblevel_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		title_img_ldblevel.setLayoutParams(title_img_ldblevel_params);
		l3.addView(title_img_ldblevel);

		title_name_ldblvl = new TextView(act);
		title_name_ldblvl.setText("Name");
		title_name_ldblvl.setTextColor(Color.parseColor("#ffffff"));
		// Zero width with weight 0.96 makes the title take all the space the icon and the close
		// button leave, which pins the close icon to the right edge.
		LinearLayout.LayoutParams title_name_ldblvl_params = new LinearLayout.LayoutParams(dptopx(0),LayoutParams.WRAP_CONTENT);
		title_name_ldblvl_params.weight=0.96f;
		title_name_ldblvl_params.gravity=Gravity.CENTER_VERTICAL;
		title_name_ldblvl.setLayoutParams(title_name_ldblvl_params);
		layout_header_level.addView(title_name_ldblvl);

		close_btn_ldblvl = new ImageView(act);
		close_btn_ldblvl.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams title_close_btn_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		title_close_btn_params.gravity=Gravity.CENTER_VERTICAL;
		close_btn_ldblvl.setLayoutParams(title_close_btn_params);
		layout_header_level.addView(close_btn_ldblvl);

		leader_spinner = new Spinner(act);
		leader_spinner.clearAnimation();
		leader_spinner.getChildCount();
		leader_spinner.setClipToPadding(true);
		leader_spinner.setPrompt("Select Level");
		LinearLayout.LayoutParams msorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		msorParams.gravity = Gravity.CENTER_HORIZONTAL;
		msorParams.topMargin = dptopx(0);
		msorParams.rightMargin = dptopx(0);
		msorParams.leftMargin = dptopx(0);
		msorParams.bottomMargin = dptopx(0);
		leader_spinner.setLayoutParams(msorParams);

		level_wtabs.addView(leader_spinner);

		nodata_txtvw = new TextView(act);
		nodata_txtvw.setText("We are unable to connect to the internet");	
		nodata_txtvw.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams nodata_txtvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Indents the message 20dp from the left and places it 20dp below the spinner.
		nodata_txtvw_params.setMargins(dptopx(20), dptopx(20), 0, 0);
		nodata_txtvw_params.gravity = Gravity.CENTER;
		nodata_txtvw.setLayoutParams(nodata_txtvw_params);
		level_wtabs.addView(nodata_txtvw);

		prog_leaderlvl = new ProgressBar(act);
		LinearLayout.LayoutParams prog_leaderlvl_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		prog_leaderlvl_params.gravity=Gravity.CENTER;
		prog_leaderlvl.setLayoutParams(prog_leaderlvl_params);
		level_wtabs.addView(prog_leaderlvl);		

		// A full-size host; as the last child it gets the height left below the header, spinner,
		// message and progress bar.
		tab_host3 = new TabHost(act);
		tab_host3.setId(android.R.id.tabhost);
		LinearLayout.LayoutParams tab_host_params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tab_host3.setLayoutParams(tab_host_params3);

		LinearLayout tabs_layout = new LinearLayout(act);
		tabs_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tab_host_params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabs_layout.setLayoutParams(tab_host_params4);

		TabWidget tabwid = new TabWidget(act); 
		// TabHost.setup() looks up its tab strip by this id.
		tabwid.setId(android.R.id.tabs);
		tabwid.setClickable(true);

		LinearLayout.LayoutParams tab_wid = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabwid.setLayoutParams(tab_wid);
		tabs_layout.addView(tabwid);

		FrameLayout tabcontent = new FrameLayout(act);
		// TabHost.setup() looks up the frame for tab content by this id.
		tabcontent.setId(android.R.id.tabcontent);
		// 5dp top padding separates the tab content from the tab strip.
		tabcontent.setPadding(0, dptopx(5), 0,0);
		LinearLayout.LayoutParams tabContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		tabcontent.setLayoutParams(tabContentParams);

		tabs_layout.addView(tabcontent);

		tab_host3.addView(tabs_layout);
		level_wtabs.addView(tab_host3);

		return level_wtabs;
	}

	/**
	 * Wraps one list in a vertical layout and keeps the list in simplelstvw, where the caller sets
	 * its adapter.
	 */
	public LinearLayout getsimplelistView()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setOrientation(LinearLayout.VERTICAL);

		simplelstvw = new ListView(act);
		// The selector is drawn over each row, so row backgrounds do not hide the pressed state.
		simplelstvw.setDrawSelectorOnTop(true);
		simplelstvw.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams simplelstvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// 2dp side margins keep the rows off the screen edges.
		simplelstvw_params.leftMargin = dptopx(2);
		simplelstvw_params.rightMargin = dptopx(2);
		simplelstvw.setLayoutParams(simplelstvw_params);
		l1.addView(simplelstvw);

		return l1;
	}

	/**
	 * Builds the challenge dialog: a 320dp card with a 40dp banner header, a hidden score
	 * sub-heading, a button column, and a content column holding a hidden heading, a progress bar,
	 * a no-data text and the challenge list. It returns the wrap-content outer row. The caller
	 * shows or hides challenge1_progress, no_data_txtvw and list_challenge1 and sets listeners on
	 * the buttons and on chall1_close_button.
	 */
	public LinearLayout getChallengeLayout()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		l1.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(params1);

		LinearLayout linear_s = new LinearLayout(act);
		linear_s.setOrientation(LinearLayout.HORIZONTAL);
		linear_s.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams linear_s_params = new LinearLayout.LayoutParams(dptopx(60),LayoutParams.WRAP_CONTENT);
		linear_s.setLayoutParams(linear_s_params);

		//Main Layout
		LinearLayout ivmain = new LinearLayout(act);
		ivmain.setId(6);
		ivmain.setBackgroundResource(R.drawable.new_main_back);
		ivmain.setOrientation(LinearLayout.VERTICAL);
		ivmain.setGravity(Gravity.CENTER);
		// The card is 320dp wide, and its height follows its content.
		LinearLayout.LayoutParams msorParams = new LinearLayout.LayoutParams(dptopx(320), LayoutParams.WRAP_CONTENT);
		ivmain.setLayoutParams(msorParams);
		l1.addView(ivmain);

		////Sub Heading layout

		LinearLayout challenge1_layout = new LinearLayout(act);
		challenge1_layout.setOrientation(LinearLayout.HORIZONTAL);
		challenge1_layout.setPadding(dptopx(2), dptopx(2), dptopx(1), 0);
		challenge1_layout.setBackgroundResource(R.drawable.new_main_banner);
		// A fixed 40dp banner; the 36dp icon plus 2dp of top padding needs 38dp, so the icon fits.
		LinearLayout.LayoutParams msorParams44 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(40));
		challenge1_layout.setLayoutParams(msorParams44);
		ivmain.addView(challenge1_layout);

		LinearLayout lr_thumbnail_chall_header = new LinearLayout(act);
		lr_thumbnail_chall_header.setId(8);
		LinearLayout.LayoutParams lr_thumbnail_chall_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lr_thumbnail_chall_header_params.width=LayoutParams.WRAP_CONTENT;
		lr_thumbnail_chall_header_params.height=LayoutParams.WRAP_CONTENT;
		lr_thumbnail_chall_header_params.rightMargin=dptopx(5);
		lr_thumbnail_chall_header.setLayoutParams(lr_thumbnail_chall_header_params);

		challenge1_layout.addView(lr_thumbnail_chall_header);

		chall1_header_pic =new ImageView(act);
		chall1_header_pic.setId(9);
		chall1_header_pic.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams chall1_header_pic_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		chall1_header_pic.setLayoutParams(chall1_header_pic_params);
		lr_thumbnail_chall_header.addView(chall1_header_pic);

		chall1_text_header = new TextView(act);
		chall1_text_header.setId(10);
		chall1_text_header.setText("Name");
		chall1_text_header.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams title_text_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Weight on a wrap-content title lets it take the spare width in the banner, which pushes
		// the close icon to the right end.
		title_text_header_params.weight=0.96f;
		title_text_header_params.gravity=Gravity.CENTER_VERTICAL;
		chall1_text_header.setLayoutParams(title_text_header_params);
		challenge1_layout.addView(chall1_text_header);

		chall1_close_button = new ImageView(act);
		chall1_close_button.setId(11);
		chall1_close_button.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams title_close_btn_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		title_close_btn_params.gravity=Gravity.CENTER_VERTICAL;		
		chall1_close_button.setLayoutParams(title_close_btn_params);
		challenge1_layout.addView(chall1_close_button);

		TextView chall1_sub_heading_txt = new TextView(act);
		chall1_sub_heading_txt.setId(12);
		chall1_sub_heading_txt.setText("Your Score");
		chall1_sub_heading_txt.setTextColor(Color.parseColor("#ffffff"));
		// Starts GONE, so the sub-heading takes no space until shown.
		chall1_sub_heading_txt.setVisibility(View.GONE);
		LinearLayout.LayoutParams chall1_sub_heading_txt_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		chall1_sub_heading_txt.setLayoutParams(chall1_sub_heading_txt_params);
		ivmain.addView(chall1_sub_heading_txt);

		//Button Layout
		LinearLayout buttons_layout = new LinearLayout(act);
		// The buttons stack instead of sharing a row.
		buttons_layout.setOrientation(LinearLayout.VERTICAL);
		buttons_layout.setPadding(dptopx(2), dptopx(1), dptopx(2), dptopx(2));
		LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params21.topMargin = dptopx(2);
		params21.bottomMargin = dptopx(0);
		params21.width = LayoutParams.MATCH_PARENT;
		params21.height = LayoutParams.WRAP_CONTENT;
		buttons_layout.setLayoutParams(params21);
		ivmain.addView(buttons_layout);
		seeLeaderBoard_btn = new Button(act);
		seeLeaderBoard_btn.setPadding(dptopx(2), dptopx(2), dptopx(2), dptopx(2));
		seeLeaderBoard_btn.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		seeLeaderBoard_btn.setTextColor(Color.parseColor("#ffffff"));
		seeLeaderBoard_btn.setText("Leaderboard");
		LinearLayout.LayoutParams seeleaderboard_btn_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		seeleaderboard_btn_params.gravity=Gravity.TOP;
		seeleaderboard_btn_params.topMargin=dptopx(3);
		seeleaderboard_btn_params.rightMargin=dptopx(2);
		seeleaderboard_btn_params.leftMargin=dptopx(2);
		seeleaderboard_btn_params.weight=1;
		seeLeaderBoard_btn.setLayoutParams(seeleaderboard_btn_params);
		buttons_layout.addView(seeLeaderBoard_btn);

		Challenge_btn = new Button(act);
		Challenge_btn.setPadding(dptopx(2), dptopx(2), dptopx(2), dptopx(2));
		Challenge_btn.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		Challenge_btn.setText("Challenge Friends");
		Challenge_btn.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams Challenge_btn_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		Challenge_btn_params.topMargin=dptopx(3);
		Challenge_btn_params.leftMargin=dptopx(2);
		Challenge_btn_params.rightMargin=dptopx(2);
		Challenge_btn_params.weight=1;
		Challenge_btn.setLayoutParams(Challenge_btn_params);
		// Starts GONE, so only the Leaderboard button shows until the caller reveals this one.
		Challenge_btn.setVisibility(View.GONE);

		inner_facebook_btn = new Button(act);
		inner_facebook_btn.setPadding(dptopx(2), dptopx(2), dptopx(2), dptopx(2));
		inner_facebook_btn.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		inner_facebook_btn.setText("share");		
		inner_facebook_btn.setTextColor(Color.parseColor("#ffffff"));	
		inner_facebook_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.com_facebook_icon, 0, 0, 0);
		//Inner button
		LinearLayout.LayoutParams btn1_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		Challenge_btn_params.topMargin=dptopx(3);
		Challenge_btn_params.leftMargin=dptopx(2);
		Challenge_btn_params.rightMargin=dptopx(2);
		inner_facebook_btn.setLayoutParams(Challenge_btn_params);
		buttons_layout.addView(Challenge_btn);
		moi_chall_layout_all=new LinearLayout(act);
		moi_chall_layout_all.setOrientation(LinearLayout.VERTICAL);
		moi_chall_layout_all.setPadding(0, dptopx(5), 0, 0);
		LinearLayout.LayoutParams msorParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		msorParams1.weight=1.02f;
		moi_chall_layout_all.setLayoutParams(msorParams1);
		ivmain.addView(moi_chall_layout_all);

		// A local heading that hides the field of the same name, so the field is not changed by
		// this builder.
		TextView ivplayerheading = new TextView(act);
		ivplayerheading.setId(14);
		ivplayerheading.setGravity(Gravity.CENTER);
		ivplayerheading.setText("You Scored");
		ivplayerheading.setTextColor(Color.parseColor("#ffffff"));
		ivplayerheading.setVisibility(View.GONE);
		LinearLayout.LayoutParams ivplayerheading_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ivplayerheading.setLayoutParams(ivplayerheading_params);
		moi_chall_layout_all.addView(ivplayerheading);

		// The progress bar, the no-data text and the list are all visible at first; the caller
		// hides the ones that do not match the current state.
		challenge1_progress = new ProgressBar(act);
		LinearLayout.LayoutParams challenge1_progress_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		challenge1_progress_params.gravity=Gravity.CENTER;
		challenge1_progress.setLayoutParams(challenge1_progress_params);
		moi_chall_layout_all.addView(challenge1_progress);

		no_data_txtvw = new TextView(act);
		no_data_txtvw.setGravity(Gravity.CENTER);
		no_data_txtvw.setText("Not Available");	
		no_data_txtvw.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams no_data_txtvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		no_data_txtvw_params.topMargin = dptopx(5);
		no_data_txtvw.setLayoutParams(no_data_txtvw_params);
		moi_chall_layout_all.addView(no_data_txtvw);

		// The selector is drawn over the rows, and the caller sets the adapter.
		list_challenge1 = new ListView(act);
		list_challenge1.setDrawSelectorOnTop(true);    
		list_challenge1.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams list_challenge1_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		list_challenge1_params.leftMargin = dptopx(2);
		list_challenge1_params.rightMargin = dptopx(2);
		list_challenge1.setLayoutParams(list_challenge1_params);
		moi_chall_layout_all.addView(list_challenge1);

		// Returns the outer row, so the caller wraps the whole card in its dialog.
		return l1;
	}


	/**
	 * Builds a list row holding one black text view. The text view is kept in tv and replaced by
	 * the next call, so an adapter must set its text right after building the row.
	 */
	public LinearLayout getSimpleTxtVw()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		// AbsListView.LayoutParams is used because the row goes into a list, and ListView expects
		// that params type on its children.
		AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(params1);

		tv =new TextView(act);
		tv.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams textviewparams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textviewparams.gravity= Gravity.CENTER;
		tv.setLayoutParams(textviewparams);
		l1.addView(tv);
		return l1;
	}

	/**
	 * Builds the home screen. It has a 36dp title bar, then a body with the user banner and a
	 * loading area that stacks the no-data text, a progress bar and the tab area, which ends in
	 * the Continue bar. Only the root is returned; everything else is reached through fields. The
	 * caller must call setup() on tab_host before adding tabs.
	 */
	public LinearLayout getHomeLayout(Activity ac)
	{
		ivmain = new LinearLayout(act);
		ivmain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams msorParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ivmain.setLayoutParams(msorParams2);

		//Sub Heading layout
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// The title bar is 36dp tall, matching the 36dp header icon.
		LinearLayout.LayoutParams ivparams12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout.setLayoutParams(ivparams12);
		ivmain.addView(layout);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		layout.addView(lr_thumbnail);

		title_pic_header_frnd = new ImageView(act);
		title_pic_header_frnd.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_pic_header_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		title_pic_header_frnd.setLayoutParams(title_pic_header_params);
		lr_thumbnail.addView(title_pic_header_frnd);

		title_text_header_frnd = new TextView(act);
		title_text_header_frnd.setText("Name");
		title_text_header_frnd.setTextColor(Color.parseColor("#ffffff"));		
		// Keeps the title to a single line, so a long name does not grow the bar.
		title_text_header_frnd.setLines(1);
		LinearLayout.LayoutParams title_text_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		title_text_header_params.gravity=Gravity.CENTER_VERTICAL;
		// Weight lets the title absorb the spare width, so the close button stays at the right
		// end.
		title_text_header_params.weight=0.96f;
		title_text_header_frnd.setLayoutParams(title_text_header_params);
		layout.addView(title_text_header_frnd);

		home_close_btn = new ImageView(act);
		home_close_btn.setId(110);
		home_close_btn.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams home_close_btn_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		home_close_btn_params.gravity=Gravity.CENTER_VERTICAL;
		home_close_btn.setLayoutParams(home_close_btn_params);
		layout.addView(home_close_btn);
		// INVISIBLE keeps the close button's 25dp slot, so the title does not change width when
		// the button is shown later.
		home_close_btn.setVisibility(View.INVISIBLE);

		//Main Launch body
		LinearLayout iv_sumlayout = new LinearLayout(act);
		iv_sumlayout.setOrientation(LinearLayout.VERTICAL);
		iv_sumlayout.setBackgroundResource(R.drawable.new_main_back);
		// The body fills the height left under the title bar and draws the main background.
		LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		iv_sumlayout.setLayoutParams(ivparams);
		ivmain.addView(iv_sumlayout);

		//User Details Display
		LinearLayout user_heading_layout = new LinearLayout(act);
		user_heading_layout.setOrientation(LinearLayout.HORIZONTAL);
		user_heading_layout.setBackgroundResource(R.drawable.new_main_banner);
		user_heading_layout.setPadding(dptopx(1), dptopx(1), dptopx(1), dptopx(1));
		LinearLayout.LayoutParams msorParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		user_heading_layout.setLayoutParams(msorParams1);
		iv_sumlayout.addView(user_heading_layout);

		LinearLayout lr_thumbnail1 =new LinearLayout(act);
		// A colored box of 50 by 55dp sits behind the avatar.
		lr_thumbnail1.setBackgroundColor(Color.parseColor("#045FB4"));
		LinearLayout.LayoutParams lr_thumbnail_params1 = new LinearLayout.LayoutParams(dptopx(50),dptopx(55));
		lr_thumbnail_params1.bottomMargin=dptopx(2);
		lr_thumbnail_params1.leftMargin=dptopx(3);
		lr_thumbnail_params1.topMargin=dptopx(2);
		lr_thumbnail1.setLayoutParams(lr_thumbnail_params1);
		user_heading_layout.addView(lr_thumbnail1);

		user_pro_pic =new ImageView(act);
		user_pro_pic.setImageResource(R.drawable.avtar);
		// 3dp padding on the 50 by 55dp picture leaves a 44 by 49dp image area, so a 3dp frame of
		// the box shows around it.
		user_pro_pic.setPadding(dptopx(3), dptopx(3), dptopx(3), dptopx(3));
		LinearLayout.LayoutParams user_pro_img_p_params = new LinearLayout.LayoutParams(dptopx(50),dptopx(55));
		user_pro_pic.setLayoutParams(user_pro_img_p_params);
		lr_thumbnail1.addView(user_pro_pic);

		LinearLayout iv_sumlayout1 = new LinearLayout(act);
		iv_sumlayout1.setOrientation(LinearLayout.VERTICAL);
		iv_sumlayout1.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams msorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		iv_sumlayout1.setLayoutParams(msorParams);
		user_heading_layout.addView(iv_sumlayout1);

		disp_username = new TextView(act);
		// Single line, so a long user name is cut off instead of pushing the buttons down.
		disp_username.setSingleLine(true);
		disp_username.setPadding(dptopx(3), 0, 0, 0);
		disp_username.setText("");
		disp_username.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams disp_username_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		disp_username.setLayoutParams(disp_username_params);
		iv_sumlayout1.addView(disp_username);

		//Edit Profile / Add Friends
		LinearLayout layout_home_buttons = new LinearLayout(act);
		layout_home_buttons.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_home_buttons_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// This pushes the buttons to the right edge of the banner column.
		layout_home_buttons_params.gravity= Gravity.RIGHT;
		layout_home_buttons_params.rightMargin=dptopx(2);
		layout_home_buttons_params.bottomMargin=dptopx(1);
		layout_home_buttons.setLayoutParams(layout_home_buttons_params);

		home_edit_profile = new Button(act);
		home_edit_profile.setText("Edit Profile");
		home_edit_profile.setPadding(dptopx(5), dptopx(5), dptopx(5), dptopx(5));
		home_edit_profile.setTextColor(Color.WHITE);
		home_edit_profile.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		LinearLayout.LayoutParams home_edit_profile_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		home_edit_profile_params.rightMargin = dptopx(2);
		home_edit_profile.setLayoutParams(home_edit_profile_params);
		layout_home_buttons.addView(home_edit_profile);

		home_add_friends = new Button(act);
		home_add_friends.setPadding(dptopx(5), dptopx(5), dptopx(5), dptopx(5));
		home_add_friends.setText("Add Friends");
		home_add_friends.setTextColor(Color.WHITE);
		home_add_friends.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		LinearLayout.LayoutParams home_add_friends_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		home_add_friends.setLayoutParams(home_add_friends_params);
		layout_home_buttons.addView(home_add_friends);
		iv_sumlayout1.addView(layout_home_buttons);

		//Text Display
		loading_txt_layout = new LinearLayout(act);
		loading_txt_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams loading_txt_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		loading_txt_layout.setLayoutParams(loading_txt_layout_params);
		iv_sumlayout.addView(loading_txt_layout);

		home_nodata_rcvd = new TextView(act);
		// Single line, with 5dp of left padding.
		home_nodata_rcvd.setSingleLine(true);
		home_nodata_rcvd.setPadding(dptopx(5), 0, 0, 0);
		home_nodata_rcvd.setText("No Data Recieved");
		home_nodata_rcvd.setTextColor(Color.BLACK);
		home_nodata_rcvd.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams phone_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Each setMargins replaces all four margins, so the text keeps only the 20dp top margin.
		phone_params.setMargins(dptopx(14), 0, 0, 0);
		phone_params.setMargins(0, dptopx(20), 0, 0);
		phone_params.gravity=Gravity.CENTER;
		home_nodata_rcvd.setLayoutParams(phone_params);
		loading_txt_layout.addView(home_nodata_rcvd);

		//Progress Bar
		home_screen_prog = new ProgressBar(act);
		// Not focusable, so the spinner never takes keyboard focus from the tabs below it.
		home_screen_prog.setFocusable(false);
		LinearLayout.LayoutParams progbar_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		progbar_Params.gravity=Gravity.CENTER_HORIZONTAL;
		// 10dp gap between the no-data text and the progress bar.
		progbar_Params.setMargins(0, dptopx(10), 0, 0);
		home_screen_prog.setLayoutParams(progbar_Params);
		loading_txt_layout.addView(home_screen_prog);

		//Tabs Layout
		tab_list_layout = new LinearLayout(act);

		tab_list_layout.setOrientation(LinearLayout.VERTICAL);
		// The weight sum of 2 matches the tab host's weight of 2, so the host takes the height
		// left after the Continue bar, and the bar keeps only its own wrap-content height.
		tab_list_layout.setWeightSum(2);
		LinearLayout.LayoutParams tab_list_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		tab_list_layout.setLayoutParams(tab_list_layout_params);
		loading_txt_layout.addView(tab_list_layout);

		tab_host = new TabHost(act);

		tab_host.setId(android.R.id.tabhost);
		LinearLayout.LayoutParams tab_host_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tab_host_params.weight=2;
		tab_host.setLayoutParams(tab_host_params);

		LinearLayout tabs_layout = new LinearLayout(act);
		tabs_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tab_host_params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabs_layout.setLayoutParams(tab_host_params1);

		TabWidget tabwid = new TabWidget(act); 
		// TabHost.setup() finds the tab strip by this id.
		tabwid.setId(android.R.id.tabs);
		tabwid.setClickable(true);

		LinearLayout.LayoutParams tab_wid = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabwid.setLayoutParams(tab_wid);
		tabs_layout.addView(tabwid);

		FrameLayout tabcontent = new FrameLayout(act);
		// TabHost.setup() finds the content frame by this id, and the 5dp top padding separates
		// content from the strip.
		tabcontent.setId(android.R.id.tabcontent);
		tabcontent.setPadding(0, dptopx(5), 0,0);
		LinearLayout.LayoutParams tabContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		tabcontent.setLayoutParams(tabContentParams);
		tabs_layout.addView(tabcontent);
		tab_host.addView(tabs_layout);
		tab_list_layout.addView(tab_host);
		
		ImageView user_pro=new ImageView(act);		
		user_pro.setImageResource(R.drawable.avtar);
		user_pro.setPadding(dptopx(3), dptopx(3), dptopx(3), dptopx(3));
		LinearLayout.LayoutParams user_pro_img_params = new LinearLayout.LayoutParams(dptopx(50),dptopx(55));
		user_pro_img_params.weight=0.9f;
		user_pro.setLayoutParams(user_pro_img_params);

		opt_layout = new LinearLayout(act);
		opt_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams opt_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		opt_layout.setLayoutParams(opt_layout_params);

		opt_layout.addView(user_pro);
		// The Continue bar is the last child, so it sits under the tabs at the bottom of the tab
		// area.
		tab_list_layout.addView(getNewLayout());

		// Only the root is returned; the caller reaches the inner widgets through fields.
		return ivmain;
	}

	/**
	 * Builds the Continue bar: a clickable blue area (play icon plus "Continue") and a 45dp
	 * clickable up-arrow image beside it. The click handlers are set elsewhere, through
	 * continue_btn_layout and more_options_btn.
	 */
	public LinearLayout getNewLayout()
	{
		LinearLayout continue_btn_layout_main = new LinearLayout(act);
		continue_btn_layout_main.setBackgroundResource(R.drawable.new_main_back);
		continue_btn_layout_main.setOrientation(LinearLayout.HORIZONTAL);
		continue_btn_layout_main.setPadding(dptopx(1), dptopx(1), dptopx(1), dptopx(1));
		LinearLayout.LayoutParams continue_btn_layout_main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		continue_btn_layout_main.setLayoutParams(continue_btn_layout_main_params);
		
		continue_btn_layout = new LinearLayout(act);
		continue_btn_layout.setClickable(true);
		continue_btn_layout.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		continue_btn_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// As the only weighted child, the Continue area takes the row width left after the 45dp
		// arrow button and its 1dp margin.
		params3.weight=0.61f;
		continue_btn_layout.setLayoutParams(params3);
		continue_btn_layout_main.addView(continue_btn_layout);

		ImageView play_img = new ImageView(act);
		play_img.setImageResource(R.drawable.game_play_icon);
		play_img.setPadding(dptopx(3), dptopx(3), dptopx(3), dptopx(3));
		// 45dp square icon; the 3dp padding leaves a 39dp area for the picture.
		LinearLayout.LayoutParams navdraw_img_params = new LinearLayout.LayoutParams(dptopx(45),dptopx(45));
		play_img.setLayoutParams(navdraw_img_params);
		continue_btn_layout.addView(play_img);

		TextView continue_store_textvw = new TextView(act);
		continue_store_textvw.setText("Continue");
		// A 2px shadow offset 2px right and down keeps the white label readable on the button
		// background.
		continue_store_textvw.setShadowLayer(2, 2, 2, Color.parseColor("#000000"));
		continue_store_textvw.setTextColor(Color.parseColor("#ffffff"));
		// A strict comparison: at 480 px wide the label gets the explicit size, while at exactly
		// 320 px or narrower it keeps the default text size.
		if(width>320)
		continue_store_textvw.setTextSize(dptopx(9));
		continue_store_textvw.setPadding(dptopx(6), 0, 0, 0);
		continue_store_textvw.setGravity(Gravity.CENTER_VERTICAL);
		continue_store_textvw.setTypeface(null, Typeface.BOLD);
		
		// The label is as tall as the 45dp icon, and CENTER_VERTICAL centers its text against it.
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dptopx(45));
		params4.gravity= Gravity.CENTER_HORIZONTAL;
		continue_store_textvw.setLayoutParams(params4);
		continue_btn_layout.addView(continue_store_textvw);
		
		more_options_btn = new ImageView(act);		
		more_options_btn.setClickable(true);
		more_options_btn.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		more_options_btn.setImageResource(R.drawable.up);
		// 6dp padding on a 45dp button leaves a 33dp area for the arrow image.
		more_options_btn.setPadding(dptopx(6), dptopx(6), dptopx(6), dptopx(6));
			LinearLayout.LayoutParams im_params = new LinearLayout.LayoutParams(dptopx(45),dptopx(45));
			im_params.gravity = Gravity.RIGHT;
			im_params.setMargins(dptopx(1), 0, 0, 0);
		 
		more_options_btn.setLayoutParams(im_params);
		continue_btn_layout_main.addView(more_options_btn);
		return continue_btn_layout_main;
	}
	
	/**
	 * Builds a full-width strip holding one list, on a background given as an eight-digit ARGB
	 * string. listview_gameoptions1 keeps the list for the caller's adapter.
	 */
	public LinearLayout getMoreOptions()
	{
		LinearLayout l1 = new LinearLayout(act);
		
		// Stores 5dp in pixels each time this runs; at density 2.0 that is 10.
		pop_ht = dptopx(5);
		l1.setBackgroundColor(Color.parseColor("#7c000000"));
		l1.setOrientation(VERTICAL);
		LinearLayout.LayoutParams paramsimg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(paramsimg);

		
		listview_gameoptions1=new ListView(act);
		
		LinearLayout.LayoutParams list_options_p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		listview_gameoptions1.setLayoutParams(list_options_p1);
		
		l1.addView(listview_gameoptions1);
		return l1;
	}

	/**
	 * Holds 0 until getMoreOptions runs, then the pixel value of 5dp. It is public so code outside
	 * this class can read it.
	 */
	public int pop_ht = 0;

	/**
	 * Adds tab_host to the tab area of uiObj. uiObj must not be null, and tab_host must have no
	 * parent, because addView throws IllegalStateException for a child that already has one.
	 * getHomeLayout attaches tab_host, so after that build it has to be detached before this call.
	 */
	public void puttabview(){
		uiObj.tab_list_layout.addView(tab_host);
	}

	/**
	 * Builds the profile screen: a 36dp title bar, then a body with a 65dp banner (avatar, name
	 * and score), an Add Friend row, an Options heading, a progress bar, a no-friends text and a
	 * ViewSwitcher with two lists. Only the root is returned. The caller fills the widgets,
	 * toggles the progress and empty text, and flips profileSwitcher between its two lists.
	 */
	public LinearLayout getuserProlayout()
	{
		// Running view id counter: close_button gets 20, the inner layout 21, the banner row 22,
		// username 23, the body 24, the heading 25, shloading1 26 and no_items2 27.
		int uniq_no=20;
		LinearLayout ivmain = new LinearLayout(act);
		ivmain.setOrientation(LinearLayout.VERTICAL);
		// FILL_PARENT is the older name for MATCH_PARENT and has the same value.
		LinearLayout.LayoutParams ivmainparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ivmain.setLayoutParams(ivmainparams);

		//Main Title Bar
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ntitle_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout.setLayoutParams(ntitle_params);
		ivmain.addView(layout);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		layout.addView(lr_thumbnail);

		title_pic_header_frnd = new ImageView(act);
		title_pic_header_frnd.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_pic_header_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		title_pic_header_frnd.setLayoutParams(title_pic_header_params);
		lr_thumbnail.addView(title_pic_header_frnd);

		title_text_header_frnd = new TextView(act);
		title_text_header_frnd.setText("Name");
		title_text_header_frnd.setTextColor(Color.parseColor("#ffffff"));
		
		title_text_header_frnd.setLines(1);
		
		LinearLayout.LayoutParams title_text_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		title_text_header_params.gravity=Gravity.CENTER_VERTICAL;
		title_text_header_params.weight=0.96f;
		title_text_header_frnd.setLayoutParams(title_text_header_params);
		layout.addView(title_text_header_frnd);

		//Close Button in title bar

		close_button = new ImageView(act);
		close_button.setId(uniq_no);
		uniq_no++;
		close_button.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams close_button_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		close_button_params.gravity=Gravity.CENTER_VERTICAL;
		close_button.setLayoutParams(close_button_params);
		layout.addView(close_button);

		// Main Detail Friends Layout
		LinearLayout home_launch_inner_layout= new LinearLayout(act);
		home_launch_inner_layout.setId(uniq_no);
		uniq_no++;
		home_launch_inner_layout.setOrientation(LinearLayout.VERTICAL);
		home_launch_inner_layout.setBackgroundResource(R.drawable.new_main_back);
		LinearLayout.LayoutParams home_launch_inner_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		home_launch_inner_layout.setLayoutParams(home_launch_inner_layout_params);
		ivmain.addView(home_launch_inner_layout);

		//Layout for user propic and username
		LinearLayout user_heading_layout = new LinearLayout(act);
		user_heading_layout.setId(uniq_no);
		uniq_no++;
		user_heading_layout.setOrientation(LinearLayout.HORIZONTAL);
		// The banner row is fixed at 65dp, enough for the 50dp avatar with its 2dp top and 5dp
		// bottom margins.
		LinearLayout.LayoutParams user_heading_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(65));
		user_heading_layout.setLayoutParams(user_heading_layout_params);

		LinearLayout banner_layout =new LinearLayout(act);
		banner_layout.setOrientation(LinearLayout.HORIZONTAL);
		banner_layout.setBackgroundResource(R.drawable.new_main_banner);
		LinearLayout.LayoutParams banner_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		banner_layout.setLayoutParams(banner_layout_params);

		LinearLayout lr_thumbnail1 =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params1 = new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail_params1.bottomMargin=dptopx(5);
		lr_thumbnail_params1.leftMargin=dptopx(5);
		lr_thumbnail_params1.topMargin=dptopx(2);
		lr_thumbnail1.setLayoutParams(lr_thumbnail_params1);
		banner_layout.addView(lr_thumbnail1);

		user_propic=new ImageView(act);
		user_propic.setImageResource(R.drawable.avtar);
		user_propic.setPadding(dptopx(3), dptopx(3), dptopx(3), dptopx(3));
		// 3dp padding on the 50dp avatar leaves a 44dp image area.
		LinearLayout.LayoutParams user_prof_img_p_pa= new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		user_propic.setLayoutParams(user_prof_img_p_pa);
		lr_thumbnail1.addView(user_propic);

		LinearLayout name_score_layout = new LinearLayout(act);
		name_score_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams name_score_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		name_score_layout_params.leftMargin =dptopx(5);
		name_score_layout_params.topMargin =dptopx(2);
		name_score_layout.setLayoutParams(name_score_layout_params);

		username = new TextView(act);
		username.setId(uniq_no);
		uniq_no++;
		username.setSingleLine(true);
		username.setPadding(0, 0, dptopx(5), 0);
		username.setText("");
		username.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams username_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		username.setLayoutParams(username_params);
		name_score_layout.addView(username);

		user_score = new TextView(act);
		user_score.setPadding(0, 0, dptopx(5), 0);
		user_score.setTextColor(Color.parseColor("#ffffff"));		
		
		LinearLayout.LayoutParams userscore_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		user_score.setLayoutParams(userscore_params);	
		name_score_layout.addView(user_score);
		name_score_layout.setPadding(dptopx(2),0, dptopx(2),0);

		//Edit Profile / Add Friends
		LinearLayout layout_home_buttons = new LinearLayout(act);
		layout_home_buttons.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams layout_home_buttons_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout_home_buttons_params.gravity=Gravity.RIGHT;
		layout_home_buttons_params.rightMargin=dptopx(2);
		layout_home_buttons_params.bottomMargin=dptopx(1);
		layout_home_buttons.setLayoutParams(layout_home_buttons_params);

		add_friend_button = new Button(act);
		add_friend_button.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		add_friend_button.setText("Add Friend");
		add_friend_button.setPadding(dptopx(5), dptopx(3), dptopx(5), dptopx(3));
		add_friend_button.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams add_friend_button_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		add_friend_button.setLayoutParams(add_friend_button_params);
		// The bottom margin still applies even though it is set after setLayoutParams, because the
		// button keeps a reference to the same params object.
		add_friend_button_params.bottomMargin=dptopx(2);
		layout_home_buttons.addView(add_friend_button);
		banner_layout.addView(name_score_layout);
		user_heading_layout.addView(banner_layout);
		home_launch_inner_layout.addView(user_heading_layout);

		//Layout for options heading and options listview
		LinearLayout body_layout = new LinearLayout(act);
		body_layout.setId(uniq_no);
		uniq_no++;
		body_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams body_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		body_layout.setLayoutParams(body_layout_params);
		home_launch_inner_layout.addView(body_layout);

		Options_heading = new TextView(act);
		Options_heading.setId(uniq_no);
		uniq_no++;
		Options_heading.setText("Options");
		Options_heading.setTextColor(Color.BLACK);
		// Padding on the right and bottom only, 12dp each, with an 8dp bottom margin under that.
		Options_heading.setPadding(0, 0, dptopx(12), dptopx(12));
		LinearLayout.LayoutParams Options_heading_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		Options_heading_params.gravity=Gravity.CENTER_HORIZONTAL;		
		Options_heading_params.bottomMargin=dptopx(8);
		Options_heading.setLayoutParams(Options_heading_params);
		// The Add Friend row goes into the body above the Options heading, not into the banner.
		body_layout.addView(layout_home_buttons);
		body_layout.addView(Options_heading);

		shloading1 = new ProgressBar(act);		
		shloading1.setId(uniq_no);
		uniq_no++;
		LinearLayout.LayoutParams prog_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		prog_params.gravity=Gravity.CENTER_HORIZONTAL;
		shloading1.setLayoutParams(prog_params);
		// The progress bar and the no-friends text are both visible at first; the caller hides
		// whichever does not apply.
		body_layout.addView(shloading1);

		no_items2 = new TextView(act);
		no_items2.setId(uniq_no);
		uniq_no++;
		no_items2.setText("No Friends available");
		no_items2.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams no_items_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		no_items_params.gravity=Gravity.CENTER_HORIZONTAL;
		no_items2.setLayoutParams(no_items_params);
		body_layout.addView(no_items2);
		
		profileSwitcher=new ViewSwitcher(act);
		// 3dp side padding keeps both lists off the edges of the body.
		profileSwitcher.setPadding(dptopx(3), 0,dptopx(3),0);
		LinearLayout.LayoutParams switcher_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		profileSwitcher.setLayoutParams(switcher_params);
		
		list_options = new ListView(act);
		list_options.setDivider(null);
		list_options.setDividerHeight(dptopx(1));
		list_options.setDrawSelectorOnTop(true);
		list_options.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams list_options_p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		list_options.setLayoutParams(list_options_p);
		profileSwitcher.addView(list_options);

		list_settings = new ListView(act);
		list_settings.setDrawSelectorOnTop(true);
		// A transparent 4dp divider leaves a 4dp gap between rows, where the background shows
		// through.
		list_settings.setDivider(new ColorDrawable(Color.TRANSPARENT));
		list_settings.setDividerHeight(dptopx(4));
 		
		list_settings.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams list_options_p2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		list_settings.setLayoutParams(list_options_p2);
		profileSwitcher.addView(list_settings);
		body_layout.addView(profileSwitcher);
		
		return ivmain;
	}

	/**
	 * Builds the player-search dialog: a fixed 320 by 320dp card with a heading, a 40dp search
	 * row, a content area with a progress bar, a no-result text and a result list, and a Cancel
	 * button. It returns the wrap-content outer row. It assigns the same fields as getdummylayout
	 * and getSocialLayout, so those fields refer to this tree only until one of the others runs.
	 */
	public LinearLayout getsearchLayout()
	{
		// Running view id counter: the card gets 60, the heading 61, the search row 62, the search
		// image 63, the content area 64, the progress bar 65 and the no-result text 66.
		int uniq_no=60;
		LinearLayout layout_main = new LinearLayout(act);
		layout_main.setOrientation(HORIZONTAL);
		layout_main.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layout_main_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout_main.setLayoutParams(layout_main_params);
	
		LinearLayout search_main_layout = new LinearLayout(act);
		search_main_layout.setId(uniq_no);
		uniq_no++;
		search_main_layout.setBackgroundResource(R.drawable.new_main_back);
		search_main_layout.setOrientation(LinearLayout.VERTICAL);
		// Fixed size in both directions, so the list scrolls inside the card instead of growing
		// it.
		LinearLayout.LayoutParams search_main_layout_params = new LinearLayout.LayoutParams(dptopx(320), dptopx(320));
		search_main_layout_params.gravity = Gravity.CENTER;
		search_main_layout.setLayoutParams(search_main_layout_params);
		layout_main.addView(search_main_layout);
		
				
		search_heading_txt_view = new TextView(act);
		search_heading_txt_view.setId(uniq_no);
		uniq_no++;
		search_heading_txt_view.setGravity(Gravity.CENTER);
		search_heading_txt_view.setPadding(0, dptopx(8), 0, dptopx(8));
		search_heading_txt_view.setBackgroundResource(R.drawable.new_main_banner);
		// Placeholder heading text for the caller to replace.
		search_heading_txt_view.setText("some text");
		search_heading_txt_view.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams search_text_view_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		search_text_view_params.bottomMargin= dptopx(12);
		search_heading_txt_view.setLayoutParams(search_text_view_params);
		search_main_layout.addView(search_heading_txt_view);

		challenge_search_layout = new LinearLayout(act);
		challenge_search_layout.setId(uniq_no);
		uniq_no++;
		challenge_search_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams challenge_search_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(40));
		challenge_search_layout.setLayoutParams(challenge_search_layout_params);
		search_main_layout.addView(challenge_search_layout);

		search_edit_txt = new EditText(act);
		search_edit_txt.setHint("Search Players");
		search_edit_txt.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams s_edit_txt_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		s_edit_txt_params.leftMargin=dptopx(1);
		s_edit_txt_params.topMargin=dptopx(2);
		// Weight makes the edit box fill the search row beside the 40dp search image.
		s_edit_txt_params.weight=0.96f;
		search_edit_txt.setLayoutParams(s_edit_txt_params);
		challenge_search_layout.addView(search_edit_txt);


		LinearLayout lr_thumbnail_chall_header = new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_chall_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_chall_header.setLayoutParams(lr_thumbnail_chall_header_params);
		challenge_search_layout.addView(lr_thumbnail_chall_header);
		
		search_btn_img=new ImageView(act);
		search_btn_img.setId(uniq_no);
		uniq_no++;
		search_btn_img.setImageResource(R.drawable.search_img1);
		// 40dp square search image, matching the height of the search row.
		LinearLayout.LayoutParams search_img_params = new LinearLayout.LayoutParams(dptopx(40),dptopx(40));
		
		search_btn_img.setLayoutParams(search_img_params);
		lr_thumbnail_chall_header.addView(search_btn_img);

		//Inner Main Layout taking Progress bar,Not Found and Listview
		LinearLayout moi_search_layout_inner = new LinearLayout(act);
		moi_search_layout_inner.setId(uniq_no);
		uniq_no++;
		moi_search_layout_inner.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams moi_search_layout_inner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The weight lets the content area take the card height left after the heading, the search
		// row and the Cancel row.
		moi_search_layout_inner_params.weight=1.02f;
		moi_search_layout_inner_params.topMargin=dptopx(2);
		moi_search_layout_inner.setLayoutParams(moi_search_layout_inner_params);
		search_main_layout.addView(moi_search_layout_inner);

		search_in_progress=new ProgressBar(act);
		search_in_progress.setId(uniq_no);
		uniq_no++;
		LinearLayout.LayoutParams search_in_progress_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		search_in_progress_params.gravity=Gravity.CENTER;
		// The progress bar and the no-result text start visible above the list.
		search_in_progress.setLayoutParams(search_in_progress_params);
		moi_search_layout_inner.addView(search_in_progress);

		no_result_found = new TextView(act);
		no_result_found.setId(uniq_no);
		uniq_no++;
		no_result_found.setGravity(Gravity.CENTER);
		no_result_found.setText("Not Available");	
		no_result_found.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams no_data_txtvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		no_data_txtvw_params.topMargin = dptopx(3);
		no_data_txtvw_params.bottomMargin = dptopx(3);
		no_result_found.setLayoutParams(no_data_txtvw_params);
		moi_search_layout_inner.addView(no_result_found);

		friend_search_lstview = new ListView(act);
		friend_search_lstview.setDrawSelectorOnTop(true);    
		friend_search_lstview.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams search_btn_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// 2dp side margins on the list.
		search_btn_params.setMargins(dptopx(2), 0, dptopx(2), 0);
		friend_search_lstview.setLayoutParams(search_btn_params);
		moi_search_layout_inner.addView(friend_search_lstview);
		
		LinearLayout bottom_btn_layout=new LinearLayout(act);
		bottom_btn_layout.setOrientation(LinearLayout.HORIZONTAL);
		bottom_btn_layout.setPadding(dptopx(2), dptopx(1), dptopx(2), dptopx(2));
		LinearLayout.LayoutParams bottom_btn_layout_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Centers the Cancel row at the bottom of the card.
		bottom_btn_layout_params.gravity=Gravity.CENTER;
		bottom_btn_layout.setLayoutParams(bottom_btn_layout_params);
		search_main_layout.addView(bottom_btn_layout );
		
		
		bottom_cancel_btn = new Button(act);
		bottom_cancel_btn.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		bottom_cancel_btn.setTextColor(Color.parseColor("#000000"));
		bottom_cancel_btn.setText("Cancel");
		bottom_cancel_btn.setPadding(dptopx(8), dptopx(4), dptopx(8), dptopx(4));
		LinearLayout.LayoutParams report_yes_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		report_yes_params.topMargin = dptopx(3);
		report_yes_params.bottomMargin = dptopx(3);
		report_yes_params.weight=1f;
		bottom_cancel_btn.setLayoutParams(report_yes_params);
		bottom_btn_layout.addView(bottom_cancel_btn);

		return layout_main;
	}
	
	
	
	/**
	 * Builds the same dialog shape as getsearchLayout, but with its root GONE, a card height that
	 * follows the content, and a fixed-height edit box. It reassigns the same search fields, so
	 * after this call they point into this hidden tree rather than into any layout built earlier
	 * by getsearchLayout.
	 */
	public LinearLayout getdummylayout()
	{
		// Running view id counter: the card gets 60, the heading 61, the search row 62, the edit
		// box 63, the search image 64, the content area 65, the progress bar 66, the no-result
		// text 67 and the list 68.
		int uniq_no=60;
		LinearLayout layout_main = new LinearLayout(act);
		layout_main.setOrientation(HORIZONTAL);
		// GONE: the whole tree takes no space and is not drawn until the caller changes its
		// visibility.
		layout_main.setVisibility(View.GONE);
		layout_main.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layout_main_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout_main.setLayoutParams(layout_main_params);
	
		LinearLayout search_main_layout = new LinearLayout(act);
		search_main_layout.setId(uniq_no);
		uniq_no++;
		search_main_layout.setBackgroundResource(R.drawable.new_main_back);
		search_main_layout.setOrientation(LinearLayout.VERTICAL);
		// Unlike getsearchLayout, only the width is fixed; the height wraps the content.
		LinearLayout.LayoutParams search_main_layout_params = new LinearLayout.LayoutParams(dptopx(320), LayoutParams.WRAP_CONTENT);
		search_main_layout_params.gravity = Gravity.CENTER;
		search_main_layout.setLayoutParams(search_main_layout_params);
		layout_main.addView(search_main_layout);
		
				
		search_heading_txt_view = new TextView(act);
		search_heading_txt_view.setId(uniq_no);
		uniq_no++;
		search_heading_txt_view.setGravity(Gravity.CENTER);
		search_heading_txt_view.setText("some text");
		search_heading_txt_view.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams search_text_view_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The heading has no banner background here; 10dp above and 12dp below set it apart
		// instead.
		search_text_view_params.topMargin = dptopx(10);
		search_text_view_params.bottomMargin= dptopx(12);
		search_heading_txt_view.setLayoutParams(search_text_view_params);
		search_main_layout.addView(search_heading_txt_view);

		challenge_search_layout = new LinearLayout(act);
		challenge_search_layout.setId(uniq_no);
		uniq_no++;
		challenge_search_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams challenge_search_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(40));
		challenge_search_layout.setLayoutParams(challenge_search_layout_params);
		search_main_layout.addView(challenge_search_layout);

		search_edit_txt = new EditText(act);
		search_edit_txt.setId(uniq_no);
		uniq_no++;
		search_edit_txt.setHint("Search Players");
		search_edit_txt.setTextColor(Color.parseColor("#000000"));
		// The edit box is fixed at 40dp tall to match the search row.
		LinearLayout.LayoutParams s_edit_txt_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dptopx(40));
		s_edit_txt_params.leftMargin=dptopx(1);
		s_edit_txt_params.topMargin=dptopx(2);
		s_edit_txt_params.weight=0.96f;
		search_edit_txt.setLayoutParams(s_edit_txt_params);
		challenge_search_layout.addView(search_edit_txt);


		LinearLayout lr_thumbnail_chall_header = new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_chall_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_chall_header.setLayoutParams(lr_thumbnail_chall_header_params);
		challenge_search_layout.addView(lr_thumbnail_chall_header);
		
		search_btn_img=new ImageView(act);
		search_btn_img.setId(uniq_no);
		uniq_no++;
		search_btn_img.setImageResource(R.drawable.search_img1);
		LinearLayout.LayoutParams search_img_params = new LinearLayout.LayoutParams(dptopx(40),dptopx(40));
		
		search_btn_img.setLayoutParams(search_img_params);
		lr_thumbnail_chall_header.addView(search_btn_img);

		//Inner Main Layout taking Progress bar,Not Found and Listview
		LinearLayout moi_search_layout_inner = new LinearLayout(act);
		moi_search_layout_inner.setId(uniq_no);
		uniq_no++;
		moi_search_layout_inner.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams moi_search_layout_inner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		moi_search_layout_inner_params.weight=1.02f;
		moi_search_layout_inner_params.topMargin=dptopx(2);
		moi_search_layout_inner.setLayoutParams(moi_search_layout_inner_params);
		search_main_layout.addView(moi_search_layout_inner);

		search_in_progress=new ProgressBar(act);
		search_in_progress.setId(uniq_no);
		uniq_no++;
		LinearLayout.LayoutParams search_in_progress_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		search_in_progress_params.gravity=Gravity.CENTER;
		search_in_progress.setLayoutParams(search_in_progress_params);
		moi_search_layout_inner.addView(search_in_progress);

		no_result_found = new TextView(act);
		no_result_found.setId(uniq_no);
		uniq_no++;
		no_result_found.setGravity(Gravity.CENTER);
		no_result_found.setText("Not Available");	
		no_result_found.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams no_data_txtvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		no_data_txtvw_params.topMargin = dptopx(3);
		no_data_txtvw_params.bottomMargin = dptopx(3);
		no_result_found.setLayoutParams(no_data_txtvw_params);
		moi_search_layout_inner.addView(no_result_found);

		friend_search_lstview = new ListView(act);
		friend_search_lstview.setId(uniq_no);
		uniq_no++;
		friend_search_lstview.setDrawSelectorOnTop(true);    
		friend_search_lstview.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams search_btn_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		friend_search_lstview.setLayoutParams(search_btn_params);
		moi_search_layout_inner.addView(friend_search_lstview);
		
		LinearLayout bottom_btn_layout=new LinearLayout(act);
		bottom_btn_layout.setOrientation(LinearLayout.HORIZONTAL);
		bottom_btn_layout.setPadding(dptopx(2), dptopx(1), dptopx(2), dptopx(2));
		LinearLayout.LayoutParams bottom_btn_layout_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bottom_btn_layout_params.gravity=Gravity.CENTER;
		bottom_btn_layout.setLayoutParams(bottom_btn_layout_params);
		search_main_layout.addView(bottom_btn_layout );
		
		
		bottom_cancel_btn = new Button(act);
		bottom_cancel_btn.setId(18);
		bottom_cancel_btn.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		bottom_cancel_btn.setTextColor(Color.parseColor("#000000"));
		bottom_cancel_btn.setText("Cancel");
		// Horizontal padding only, so the Cancel button is shorter than the one in
		// getsearchLayout.
		bottom_cancel_btn.setPadding(dptopx(7), 0, dptopx(7), 0);
		LinearLayout.LayoutParams report_yes_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		report_yes_params.topMargin = dptopx(3);
		report_yes_params.weight=1f;
		bottom_cancel_btn.setLayoutParams(report_yes_params);
		bottom_btn_layout.addView(bottom_cancel_btn);

		return layout_main;
	}

	
	
	
	

	/**
	 * Builds only the result part of a search: a progress bar, a no-result text and a list inside
	 * a vertical column, with no heading, search row or buttons. It reassigns search_in_progress,
	 * no_result_found and friend_search_lstview, the same fields used by the two search dialogs.
	 */
	public LinearLayout getSocialLayout()
	{
		// Running view id counter: the column gets 90, the inner area 91, the progress bar 92, the
		// no-result text 93 and the list 94.
		int uniq_no=90;
		LinearLayout layout_main = new LinearLayout(act);
		layout_main.setOrientation(HORIZONTAL);
	
		LinearLayout.LayoutParams layout_main_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout_main.setLayoutParams(layout_main_params);
	
		LinearLayout search_main_layout = new LinearLayout(act);
		search_main_layout.setId(uniq_no);
		uniq_no++;
		
		search_main_layout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT inside a wrap-content root, so the final width comes from the parent the
		// caller places the root in.
		LinearLayout.LayoutParams search_main_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		search_main_layout.setLayoutParams(search_main_layout_params);
		layout_main.addView(search_main_layout);
		
		

		//Inner Main Layout taking Progress bar,Not Found and Listview
		LinearLayout moi_search_layout_inner = new LinearLayout(act);
		moi_search_layout_inner.setId(uniq_no);
		uniq_no++;
		moi_search_layout_inner.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams moi_search_layout_inner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		moi_search_layout_inner_params.weight=1.02f;
		moi_search_layout_inner_params.topMargin=dptopx(2);
		moi_search_layout_inner.setLayoutParams(moi_search_layout_inner_params);
		search_main_layout.addView(moi_search_layout_inner);

		search_in_progress=new ProgressBar(act);
		search_in_progress.setId(uniq_no);
		uniq_no++;
		LinearLayout.LayoutParams search_in_progress_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		search_in_progress_params.gravity=Gravity.CENTER;
		search_in_progress.setLayoutParams(search_in_progress_params);
		moi_search_layout_inner.addView(search_in_progress);

		no_result_found = new TextView(act);
		no_result_found.setId(uniq_no);
		uniq_no++;
		no_result_found.setGravity(Gravity.CENTER);
		no_result_found.setText("Not Available");	
		no_result_found.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams no_data_txtvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		no_data_txtvw_params.topMargin = dptopx(3);
		no_data_txtvw_params.bottomMargin = dptopx(3);
		no_result_found.setLayoutParams(no_data_txtvw_params);
		moi_search_layout_inner.addView(no_result_found);

		friend_search_lstview = new ListView(act);
		friend_search_lstview.setId(uniq_no);
		uniq_no++;
		friend_search_lstview.setDrawSelectorOnTop(true);    
		friend_search_lstview.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams search_btn_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		friend_search_lstview.setLayoutParams(search_btn_params);
		moi_search_layout_inner.addView(friend_search_lstview);
		
		
		return layout_main;
	}
	
	/**
	 * Builds a list row with a rank number, a 40dp avatar, a name-and-score column and an "Add
	 * Friend" button. The five row widgets are kept in fields that the next call replaces, so an
	 * adapter fills them right after building each row.
	 */
	public LinearLayout getuser_row_item_btn()
	{
		LinearLayout layout_user_row_button = new LinearLayout(act);
		layout_user_row_button.setBackgroundColor(Color.parseColor("#ccd6de"));
		layout_user_row_button.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams layout_user_row_button_param=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_user_row_button.setLayoutParams(layout_user_row_button_param);
			
		player_no_challenge1 = new TextView(act);
		player_no_challenge1.setEms(3);
		player_no_challenge1.setGravity(Gravity.CENTER);
		player_no_challenge1.setText("1");
		player_no_challenge1.setTextColor(Color.parseColor("#000000"));
		// The rank cell is 45dp wide and as tall as the row; its text is centered in it.
		LinearLayout.LayoutParams ldb_player_no_params = new LinearLayout.LayoutParams(dptopx(45),LayoutParams.MATCH_PARENT);
		player_no_challenge1.setLayoutParams(ldb_player_no_params);
		layout_user_row_button.addView(player_no_challenge1);

		LinearLayout lr_thumbnail_challenge1 =new LinearLayout(act);
		lr_thumbnail_challenge1.setBackgroundColor(Color.parseColor("#0cebebeb"));
		lr_thumbnail_challenge1.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lr_thumbnail_param = new LinearLayout.LayoutParams(dptopx(42),dptopx(42));
		// These margins are raw pixels, not passed through dptopx, so they stay 1 px on every
		// density.
		lr_thumbnail_param.bottomMargin=1;
		lr_thumbnail_param.topMargin=1;
		lr_thumbnail_challenge1.setLayoutParams(lr_thumbnail_param);
		layout_user_row_button.addView(lr_thumbnail_challenge1);

		profile_pic_challenge1 = new ImageView(act);
		profile_pic_challenge1.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams profile_pic_challenge1_p2 = new LinearLayout.LayoutParams(dptopx(40),dptopx(40));
		profile_pic_challenge1.setLayoutParams(profile_pic_challenge1_p2);
		lr_thumbnail_challenge1.addView(profile_pic_challenge1);

		LinearLayout layout_score = new LinearLayout(act);
		layout_score.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams msorParams5 = new LinearLayout.LayoutParams(dptopx(142),LayoutParams.WRAP_CONTENT);
		// The name column starts at 142dp and, as the only weighted child, also takes the row
		// width left after the rank cell, avatar and button.
		msorParams5.weight=1.29f;
		layout_score.setLayoutParams(msorParams5);
		layout_user_row_button.addView(layout_score);

		player_name_challenge1= new TextView(act);
		player_name_challenge1.setPadding(dptopx(3), 0, 0, 0);
		player_name_challenge1.setText("Name");
		player_name_challenge1.setTextColor(Color.parseColor("#000000"));
		player_name_challenge1.setSingleLine(true);
		LinearLayout.LayoutParams player_name_challenge1_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		player_name_challenge1.setLayoutParams(player_name_challenge1_params);
		layout_score.addView(player_name_challenge1);
		player_score_challenge1 = new TextView(act);
		player_score_challenge1.setPadding(dptopx(3), 0, 0, 0);
		// Horizontal scrolling keeps a long score on one line instead of wrapping it.
		player_score_challenge1.setHorizontallyScrolling(true);
		player_score_challenge1.setText("Score");
		player_score_challenge1.setTextColor(Color.parseColor("#5A0C0C"));
		player_score_challenge1.setSingleLine(true);
		LinearLayout.LayoutParams player_score_challenge1_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		player_score_challenge1.setLayoutParams(player_score_challenge1_params);
		layout_score.addView(player_score_challenge1);
		
		LinearLayout layout_buttton1 = new LinearLayout(act);
		layout_buttton1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_friend_button1_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		layout_friend_button1_params.rightMargin=dptopx(2);
		layout_buttton1.setLayoutParams(layout_friend_button1_params);
		layout_user_row_button.addView(layout_buttton1);
		
		button_challenge1=new Button(act);
		button_challenge1.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		// A focusable button inside a list row takes focus, and ListView then does not deliver
		// item clicks for that row, so clicks have to be handled on the button itself.
		button_challenge1.setFocusable(true);
		button_challenge1.setPadding(dptopx(3), 0, dptopx(3), 0);
		button_challenge1.setText("Add Friend");
		button_challenge1.setTextColor(Color.parseColor("#ffffff"));
		// The button is fixed at 26dp tall and centered vertically in the row.
		LinearLayout.LayoutParams button_challenge1params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dptopx(26));
		button_challenge1params.gravity=Gravity.CENTER_VERTICAL;
		button_challenge1.setLayoutParams(button_challenge1params);
		layout_buttton1.addView(button_challenge1);
		
		return layout_user_row_button;
	}

	/**
	 * Builds a leaderboard row with a rank, a 50dp avatar, a column of name, location and score
	 * with a friend-relation text, and a small arrow. The row widgets are kept in ldb_ fields
	 * replaced by each call. Width example for a 360dp row, ignoring any padding from the
	 * background drawable: rank 35+2+2, avatar box 52+2, column 176 and arrow 10+6 add up to
	 * 285dp, so the 75dp left over goes to the weighted column, which ends up 251dp wide.
	 */
	public LinearLayout getUserrowitem()
	{
		// The row gets id 101 and the rank text 102.
		int uniq_no=101;
		LinearLayout layout = new LinearLayout(act);
		layout.setId(uniq_no);
		uniq_no++;
		layout.setBackgroundResource(R.drawable.moi_user_layout_shape);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams layout_user_row_pram=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layout_user_row_pram);

		ldb_player_no = new TextView(act);
		ldb_player_no.setId(uniq_no);
		uniq_no++;
		ldb_player_no.setEms(3);
		ldb_player_no.setGravity(Gravity.CENTER);
		ldb_player_no.setText("1");
		ldb_player_no.setTextColor(Color.parseColor("#000000"));
		
		// The rank cell is 35dp wide with 2dp on each side and as tall as the row.
		LinearLayout.LayoutParams ldb_player_no_params = new LinearLayout.LayoutParams(dptopx(35),LayoutParams.MATCH_PARENT);
		ldb_player_no_params.leftMargin=dptopx(2);
		ldb_player_no_params.rightMargin=dptopx(2);
		ldb_player_no.setLayoutParams(ldb_player_no_params);
		layout.addView(ldb_player_no);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		lr_thumbnail.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lr_thumbnail_param = new LinearLayout.LayoutParams(dptopx(52),dptopx(52));
		lr_thumbnail_param.bottomMargin=dptopx(1);
		lr_thumbnail_param.leftMargin=dptopx(2);
		lr_thumbnail_param.topMargin=dptopx(1);
		lr_thumbnail.setLayoutParams(lr_thumbnail_param);
		layout.addView(lr_thumbnail);

		ldb_profile_pic = new ImageView(act);
		ldb_profile_pic.setImageResource(R.drawable.avtar);
		// adjustViewBounds lets the picture keep its aspect ratio inside the 50dp box.
		ldb_profile_pic.setAdjustViewBounds(true);
		LinearLayout.LayoutParams ldb_profile_pic_param = new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		ldb_profile_pic.setLayoutParams(ldb_profile_pic_param);
		lr_thumbnail.addView(ldb_profile_pic);

		LinearLayout layout_player_name = new LinearLayout(act);
		layout_player_name.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layout_player_name_param = new LinearLayout.LayoutParams(dptopx(176),LayoutParams.WRAP_CONTENT);
		// The only weighted child, so it gets all the spare row width, as in the example above.
		layout_player_name_param.weight=0.6f;
		layout_player_name.setLayoutParams(layout_player_name_param);
		layout.addView(layout_player_name);

		ldb_player_name=new TextView(act); 
		ldb_player_name.setPadding(dptopx(3), 0, 0, 0);
		ldb_player_name.setText("Name");
		ldb_player_name.setTextColor(Color.parseColor("#424242"));
		ldb_player_name.setSingleLine(true);
		LinearLayout.LayoutParams ldb_player_name_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ldb_player_name.setLayoutParams(ldb_player_name_params);
		
		layout_player_name.addView(ldb_player_name);
		
		ldb_player_location= new TextView(act);
		ldb_player_location.setPadding(dptopx(3), 0, 0, 0);
		ldb_player_location.setText("loc");
		ldb_player_location.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams ldb_player_loc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ldb_player_location.setLayoutParams(ldb_player_loc);
		layout_player_name.addView(ldb_player_location);

		LinearLayout layout_score = new LinearLayout(act);
		layout_score.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_score_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_score.setLayoutParams(layout_score_params);
		layout_player_name.addView(layout_score);

		ldb_player_score = new TextView(act);
		ldb_player_score .setPadding(dptopx(3), 0, 0, 0);
		ldb_player_score.setHorizontallyScrolling(true);
		ldb_player_score.setText("Score");
		ldb_player_score.setTextColor(Color.parseColor("#5A0C0C"));
		// Zero width with weight 1 makes the score take whatever width the relation text leaves in
		// the score line.
		LinearLayout.LayoutParams ldb_player_score_params = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT);
		ldb_player_score_params.weight=1;
		ldb_player_score.setLayoutParams(ldb_player_score_params);
		layout_score.addView(ldb_player_score);
		ldb_friends_relation=new TextView(act);
		// The relation text is right-aligned, so it ends at the right edge of the name column.
		ldb_friends_relation.setGravity(Gravity.RIGHT);
		ldb_friends_relation.setText("TextView");
		ldb_friends_relation.setTextColor(Color.parseColor("#460202"));
		LinearLayout.LayoutParams ldb_friends_relatio_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ldb_friends_relation.setLayoutParams(ldb_friends_relatio_p);
		layout_score.addView(ldb_friends_relation);

		ImageView profile_pic1 = new ImageView(act);
		profile_pic1.setImageResource(R.drawable.icon_arrow);
		// 10dp arrow, centered vertically, 6dp from the row's right edge.
		LinearLayout.LayoutParams profile_pic1_param = new LinearLayout.LayoutParams(dptopx(10),dptopx(10));
		profile_pic1_param.gravity = Gravity.CENTER_VERTICAL;
		profile_pic1_param.rightMargin = dptopx(6);
		profile_pic1.setLayoutParams(profile_pic1_param);
		layout.addView(profile_pic1);
		return layout;
	}


	// Leaderboard winner row
	public LinearLayout user_row_winner_layout()
	{
		LinearLayout layout = new LinearLayout(act);
		layout.setBackgroundColor(Color.parseColor("#ccd6de"));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams ldb_user_layout_params=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(ldb_user_layout_params);

		LinearLayout lr_thumbnail_winner =new LinearLayout(act);
		lr_thumbnail_winner.setPadding(dptopx(1), 0, 0, 0);
		LinearLayout.LayoutParams lr_thumbnail_winner_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_winner_params.rightMargin=dptopx(5);
		lr_thumbnail_winner.setLayoutParams(lr_thumbnail_winner_params);
		layout.addView(lr_thumbnail_winner);

		profile_pic_winner = new ImageView(act);
		profile_pic_winner.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams profile_pic_winner_params= new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		profile_pic_winner.setLayoutParams(profile_pic_winner_params);
		lr_thumbnail_winner.addView(profile_pic_winner);

		LinearLayout lr_winner_layout = new LinearLayout(act);
		lr_winner_layout.setOrientation(LinearLayout.VERTICAL);
		lr_winner_layout.setPadding(dptopx(1), 0, 0, 0);
		// The column starts at 300dp, and its weight makes it the only child that grows or shrinks
		// with the row.
		LinearLayout.LayoutParams lr_winner_layout_params = new LinearLayout.LayoutParams(dptopx(300),LayoutParams.WRAP_CONTENT);
		lr_winner_layout_params.weight=0.93f;
		lr_winner_layout.setLayoutParams(lr_winner_layout_params);
		layout.addView(lr_winner_layout);

		player_name_winner = new TextView(act);
		player_name_winner.setText("Name");
		player_name_winner.setTextColor(Color.parseColor("#474747"));
		player_name_winner.setSingleLine(true);
		LinearLayout.LayoutParams player_name_winner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		player_name_winner.setLayoutParams(player_name_winner_params);
		lr_winner_layout.addView(player_name_winner);

		player_location_winner = new TextView(act);
		player_location_winner.setText("aaaa");
		player_location_winner.setTextColor(Color.parseColor("#000000"));
		player_location_winner.setSingleLine(true);
		LinearLayout.LayoutParams player_location_winner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		player_location_winner.setLayoutParams(player_location_winner_params);
		lr_winner_layout.addView(player_location_winner);

		player_score_winner = new TextView(act);
		player_score_winner.setText("Score");
		player_score_winner.setTextColor(Color.parseColor("#5A0C0C"));
		player_score_winner.setSingleLine(true);
		LinearLayout.LayoutParams layout_score_winner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		player_score_winner.setLayoutParams(layout_score_winner_params);
		lr_winner_layout.addView(player_score_winner);

		pic_winner_img = new ImageView(act);
		pic_winner_img.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams pic_winner_img_params= new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		pic_winner_img_params.gravity = Gravity.RIGHT;
		pic_winner_img.setLayoutParams(pic_winner_img_params);
		layout.addView(pic_winner_img);

		return layout;
	}
	
	/**
	 * Shows a modal "Please Wait ..." spinner and keeps it in barProgressD so the caller can
	 * dismiss it. A touch outside does not close it, but the back key still can, because
	 * cancelable is left at its default of true. show() needs the Activity window to be active.
	 */
	public void launchprogDialog()
	{
		barProgressD = new ProgressDialog(act);
		barProgressD.setMessage("Please Wait ...");

		barProgressD.setIndeterminate(true);
		barProgressD.setCanceledOnTouchOutside(false);
		barProgressD.show();
	}

	//Tournament Winner Layout
	public LinearLayout gettournmnt_winner_layout()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		l1.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams listview_params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(listview_params);

		tour_name_heading = new TextView(act);
		tour_name_heading.setText("Name");
		tour_name_heading.setTextColor(Color.parseColor("#000000"));
		tour_name_heading.setSingleLine(true);
		LinearLayout.LayoutParams tour_name_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tour_name_params.gravity=Gravity.CENTER;
		tour_name_heading.setLayoutParams(tour_name_params);
		l1.addView(tour_name_heading);

		tour_player_name=new TextView(act);
		tour_player_name.setTextColor(Color.parseColor("#B40404"));
		tour_player_name.setText("Winners");
		LinearLayout.LayoutParams user_name_params_winners = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		user_name_params_winners.gravity=Gravity.CENTER;
		tour_player_name.setLayoutParams(user_name_params_winners);
		l1.addView(tour_player_name);				

		LinearLayout winner_pics_linear_layout = new LinearLayout(act);
		LinearLayout.LayoutParams winner_pics_linear_layout_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		winner_pics_linear_layout_params.gravity=Gravity.CENTER;
		winner_pics_linear_layout.setLayoutParams(winner_pics_linear_layout_params);
		l1.addView(winner_pics_linear_layout);

		winner_profile_pic1 = new ImageView(act);
		// Each picture draws a border drawable behind the default avatar until the caller loads a
		// real image.
		winner_profile_pic1.setBackgroundResource(R.drawable.image_border);
		winner_profile_pic1.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams winner_profile_pic1_params = new LinearLayout.LayoutParams(dptopx(48),dptopx(48));
		winner_profile_pic1.setLayoutParams(winner_profile_pic1_params);
		winner_pics_linear_layout.addView(winner_profile_pic1);

		winner_profile_pic2 = new ImageView(act);
		winner_profile_pic2.setBackgroundResource(R.drawable.image_border);
		winner_profile_pic2.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams winner_profile_pic2_params = new LinearLayout.LayoutParams(dptopx(48),dptopx(48));
		winner_profile_pic2.setLayoutParams(winner_profile_pic2_params);
		winner_pics_linear_layout.addView(winner_profile_pic2);

		winner_profile_pic3 = new ImageView(act);
		winner_profile_pic3.setBackgroundResource(R.drawable.image_border);
		winner_profile_pic3.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams winner_profile_pic3_params = new LinearLayout.LayoutParams(dptopx(48),dptopx(48));
		winner_profile_pic3.setLayoutParams(winner_profile_pic3_params);
		winner_pics_linear_layout.addView(winner_profile_pic3);	

		winner_profile_pic4 = new ImageView(act);
		winner_profile_pic4.setBackgroundResource(R.drawable.image_border);
		winner_profile_pic4.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams winner_profile_pic4_params = new LinearLayout.LayoutParams(dptopx(48),dptopx(48));
		winner_profile_pic4.setLayoutParams(winner_profile_pic4_params);
		winner_pics_linear_layout.addView(winner_profile_pic4);		

		winner_profile_pic5 = new ImageView(act);
		winner_profile_pic5.setBackgroundResource(R.drawable.image_border);
		winner_profile_pic5.setImageResource(R.drawable.avtar);
		LinearLayout.LayoutParams winner_profile_pic5_params = new LinearLayout.LayoutParams(dptopx(48),dptopx(48));
		winner_profile_pic5.setLayoutParams(winner_profile_pic5_params);
		winner_pics_linear_layout.addView(winner_profile_pic5);

		return l1;
	}

	/**
	 * Builds a tournament list row: a 70dp image beside the name and status, a description, a
	 * prizes label, and three period lines (daily, weekly, monthly). Only tour_img, tour_name,
	 * tour_status, tour_desc and the three period descriptions are stored in fields; the labels
	 * are locals, so the fields of the same name are left alone.
	 */
	public LinearLayout tournament_row_layout()
	{
		LinearLayout l1 = new LinearLayout(act);
		l1.setOrientation(LinearLayout.VERTICAL);
		l1.setBackgroundResource(R.drawable.moi_button_action_gray_drawable);
		AbsListView.LayoutParams listview_params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		l1.setLayoutParams(listview_params);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		lr_thumbnail.setOrientation(HORIZONTAL);
		lr_thumbnail.setPadding(dptopx(1), 0, 0, 0);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		l1.addView(lr_thumbnail);

		tour_img =new ImageView(act);
		tour_img.setBackgroundResource(R.drawable.image_border);
		tour_img.setAdjustViewBounds(true);
		// CENTER_CROP fills the 70dp square and crops whatever does not fit.
		tour_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tour_img.setImageResource(R.drawable.moi_noimage_icon);
		LinearLayout.LayoutParams tour_img_params = new LinearLayout.LayoutParams(dptopx(70),dptopx(70));
		tour_img.setLayoutParams(tour_img_params);
		lr_thumbnail.addView(tour_img);		

		LinearLayout linearLayout1 = new LinearLayout(act);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params11.leftMargin = dptopx(3);
		linearLayout1.setLayoutParams(params11);
		lr_thumbnail.addView(linearLayout1);

		tour_name = new TextView(act);
		tour_name.setHorizontallyScrolling(true);
		tour_name.setText("Large Text");
		tour_name.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams tour_name_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tour_name_params.weight=1;
		// Weight in a vertical column with wrap-content height adds no height; the 5dp top and
		// 10dp bottom margins space the name from the status.
		tour_name_params.bottomMargin = dptopx(10);
		tour_name_params.topMargin = dptopx(5);
		
		tour_name.setLayoutParams(tour_name_params);
		linearLayout1.addView(tour_name);


		tour_status=new TextView(act);
		tour_status.setGravity(Gravity.RIGHT);
		tour_status.setText("TextView");
		tour_status.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams tour_status_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tour_status.setLayoutParams(tour_status_params);
		linearLayout1.addView(tour_status);		

		LinearLayout linearLayout2 = new LinearLayout(act);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		linearLayout2.setLayoutParams(params12);
		l1.addView(linearLayout2);

		tour_desc= new TextView(act);
		tour_desc.setText("Large Text");
		tour_desc.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams tour_desc_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		tour_desc.setLayoutParams(tour_desc_params);
		linearLayout2.addView(tour_desc);

		// A local that hides the tour_prizes field, so the detail page's prizes view is not
		// replaced.
		TextView tour_prizes=new TextView(act);
		tour_prizes.setText("PRIZES");
		tour_prizes.setTextColor(Color.parseColor("#000000"));		
		// The prizes label is fixed at 22dp tall.
		LinearLayout.LayoutParams tour_prize_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dptopx(22));
		tour_prizes.setLayoutParams(tour_prize_params);
		linearLayout2.addView(tour_prizes);

		LinearLayout layout_daily = new LinearLayout(act);
		layout_daily.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_daily_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_daily.setLayoutParams(layout_daily_params);
		l1.addView(layout_daily);

		TextView textView_daily = new TextView(act);
		// The label texts are padded with spaces so that the colons sit roughly under each other
		// in the default font.
		textView_daily.setText("DAILY         :  ");
		textView_daily.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams textView_daily_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_daily.setLayoutParams(textView_daily_params);
		layout_daily.addView(textView_daily);		

		daily_desc= new TextView(act);
		daily_desc.setText("Large Text");
		daily_desc.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams daily_desc_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		daily_desc.setLayoutParams(daily_desc_params);
		layout_daily.addView(daily_desc);

		LinearLayout layout_week = new LinearLayout(act);
		layout_week.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_week_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_week.setLayoutParams(layout_week_params);
		l1.addView(layout_week);

		TextView textView_weekly = new TextView(act);
		textView_weekly.setText("WEEKLY     :  ");
		textView_weekly.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams textView_weekly_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_weekly.setLayoutParams(textView_weekly_params);
		layout_week.addView(textView_weekly);		

		week_desc= new TextView(act);
		week_desc.setText("Large Text");
		week_desc.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams week_desc_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		week_desc.setLayoutParams(week_desc_params);
		layout_week.addView(week_desc);

		LinearLayout layout_mon = new LinearLayout(act);
		layout_mon.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_mon_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_mon.setLayoutParams(layout_mon_params);
		l1.addView(layout_mon);

		TextView textView_month = new TextView(act);
		textView_month.setText("MONTHLY :  ");
		textView_month.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams textView_monthly_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_month.setLayoutParams(textView_monthly_params);
		layout_mon.addView(textView_month);		

		mon_desc= new TextView(act);
		mon_desc.setText("text");
		mon_desc.setTextColor(Color.parseColor("#B40404"));
		LinearLayout.LayoutParams monthly_desc_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mon_desc.setLayoutParams(monthly_desc_params);
		layout_mon.addView(mon_desc);

		return l1;
	}
	
	/**
	 * Builds an options list row: a 30dp category image, a heading and a right-side count. Each
	 * call replaces category_img, category_header and row_item_count.
	 */
	public LinearLayout	get_options_row_item()
	{
		LinearLayout options_row_layout=new LinearLayout(act);
		options_row_layout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams options_row_layout_params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		options_row_layout.setLayoutParams(options_row_layout_params);
		LinearLayout lr_thumbnail =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		options_row_layout.addView(lr_thumbnail);

		category_img=new ImageView(act);
		category_img.setPadding(dptopx(4), dptopx(4), dptopx(4), dptopx(4));
		category_img.setAdjustViewBounds(true);
		category_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		category_img.setImageResource(R.drawable.moi_noimage_icon);
		// The image is 30dp square; 4dp padding leaves a 22dp area, cropped to fill it.
		LinearLayout.LayoutParams category_img_params = new LinearLayout.LayoutParams(dptopx(30),dptopx(30));
		category_img_params.gravity=Gravity.CENTER_VERTICAL;
		category_img.setLayoutParams(category_img_params);
		lr_thumbnail.addView(category_img);

		LinearLayout lr_txtt=new LinearLayout(act);
		lr_txtt.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params12.width=LayoutParams.MATCH_PARENT;
		params12.height=LayoutParams.WRAP_CONTENT;
		params12.gravity=Gravity.CENTER_VERTICAL;
		// Weight lets the text block take the row width left after the image box.
		params12.weight=0.97f;
		lr_txtt.setLayoutParams(params12);
		options_row_layout.addView(lr_txtt);

		category_header = new TextView(act);
		category_header.setText("Heading");
		category_header.setTextColor(Color.parseColor("#f2f2f2"));
		LinearLayout.LayoutParams category_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		category_header_params.gravity=Gravity.CENTER_VERTICAL;
		// Weight lets the heading take the text block's spare width, pushing the count to the
		// right.
		category_header_params.weight=0.77f;		
		category_header.setLayoutParams(category_header_params);
		lr_txtt.addView(category_header);

		row_item_count=new TextView(act);
		row_item_count.setPadding(0, 0, dptopx(12), 0);
		row_item_count.setText("");
		row_item_count.setTextColor(Color.parseColor("#f2f2f2"));
		LinearLayout.LayoutParams row_item_count_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);		
		row_item_count_params.gravity=Gravity.RIGHT;		
		row_item_count.setLayoutParams(row_item_count_params);
		lr_txtt.addView(row_item_count);		
		return options_row_layout;
	}
	
	/**
	 * Builds a message list row: a numbered cell and a column with the message text over a
	 * right-aligned date line. Each call replaces message_no, message_msg and message_date.
	 */
	public LinearLayout moi_message_row_item()
	{

		LinearLayout layout_user_row_button = new LinearLayout(act);
		layout_user_row_button.setBackgroundColor(Color.parseColor("#ccd6de"));
		layout_user_row_button.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams layout_user_row_button_params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);			
		layout_user_row_button.setLayoutParams(layout_user_row_button_params);

		message_no= new TextView(act);
		message_no.setText("1");
		message_no.setTextColor(Color.parseColor("#000000"));
		message_no.setEms(3);
		message_no.setGravity(Gravity.CENTER);
		// The number cell is fixed at 45 by 35dp with 2dp on each side.
		LinearLayout.LayoutParams message_no_params = new LinearLayout.LayoutParams(dptopx(45),dptopx(35));
		message_no_params.leftMargin=dptopx(2);
		message_no_params.rightMargin=dptopx(2);
		message_no.setLayoutParams(message_no_params);
		layout_user_row_button.addView(message_no);

		LinearLayout message_layout1 = new LinearLayout(act);		
		message_layout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams message_layout1_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		message_layout1.setLayoutParams(message_layout1_params);
		layout_user_row_button.addView(message_layout1);

		message_msg = new TextView(act);
		message_msg.setText("Name");
		message_msg.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams message_msg_params = new LinearLayout .LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		message_msg_params.rightMargin =dptopx(4);
		message_msg.setLayoutParams(message_msg_params);
		message_layout1.addView(message_msg);

		message_date = new TextView(act);
		message_date.setHorizontallyScrolling(true);
		message_date.setPadding(0, 0, 0, dptopx(3));
		message_date.setText("Score");
		message_date.setTextColor(Color.parseColor("#5A0C0C"));
		LinearLayout.LayoutParams message_date_params = new LinearLayout .LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// In a vertical column, right gravity moves the date line to the column's right edge.
		message_date_params.gravity=Gravity.RIGHT;
		message_date.setLayoutParams(message_date_params);
		message_layout1.addView(message_date);

		return layout_user_row_button;
	}

	/**
	 * Builds the terms page: a black 36dp title bar with icon, title and close button, then a body
	 * with a "Terms And Conditions" banner and a full-size text view. The caller sets the title
	 * and body text through title_text_terms and terms_textvw and handles clicks on
	 * close_button_tour.
	 */
	public LinearLayout get_tournament_page()
	{
		LinearLayout ivmain = new LinearLayout(act);
		ivmain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams msorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);				
		ivmain.setLayoutParams(msorParams);

		LinearLayout layout = new LinearLayout(act);
		layout.setBackgroundColor(Color.parseColor("#000000"));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ntitle_params= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));

		layout.setLayoutParams(ntitle_params);
		ivmain.addView(layout);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		layout.addView(lr_thumbnail);

		title_pic_terms = new ImageView(act);
		title_pic_terms.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_pic_terms_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		// The icon is centered vertically in the 36dp bar.
		title_pic_terms_params.gravity=Gravity.CENTER_VERTICAL;
		title_pic_terms.setLayoutParams(title_pic_terms_params);
		lr_thumbnail.addView(title_pic_terms);

		title_text_terms = new TextView(act);
		title_text_terms.setText("Name");
		title_text_terms.setTextColor(Color.parseColor("#ffffff"));		
		LinearLayout.LayoutParams title_text_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		title_text_header_params.width=LayoutParams.WRAP_CONTENT;
		title_text_header_params.height=LayoutParams.WRAP_CONTENT;
		// Weight lets the title take the spare width, so the close icon stays at the right.
		title_text_header_params.weight=0.96f;
		title_text_header_params.gravity=Gravity.CENTER_VERTICAL;
		title_text_terms.setLayoutParams(title_text_header_params);
		layout.addView(title_text_terms);

		//Close Button in title bar

		close_button_tour = new ImageView(act);
		close_button_tour.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams title_close_btn_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		title_close_btn_params.gravity=Gravity.CENTER_VERTICAL;		
		close_button_tour.setLayoutParams(title_close_btn_params);
		layout.addView(close_button_tour);

		LinearLayout tournmaent_inner = new LinearLayout(act);

		tournmaent_inner.setBackgroundResource(R.drawable.new_main_back);
		tournmaent_inner.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params6.width=LayoutParams.MATCH_PARENT;
		params6.height=LayoutParams.MATCH_PARENT;
		tournmaent_inner.setLayoutParams(params6);
		ivmain.addView(tournmaent_inner);		

		TextView heading = new TextView(act);
		heading.setText("Terms And Conditions");
		heading.setTextColor(Color.parseColor("#ffffff"));
		heading.setPadding(0, dptopx(10), 0, 0);
		heading.setGravity(Gravity.CENTER);
		heading.setBackgroundResource(R.drawable.new_main_banner);
		heading.setPadding(0, dptopx(8), 0, dptopx(8));		
		LinearLayout.LayoutParams heading_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		heading_params.width=LayoutParams.MATCH_PARENT;
		heading_params.height=LayoutParams.WRAP_CONTENT;
		heading.setLayoutParams(heading_params);
		tournmaent_inner.addView(heading);

		terms_textvw = new TextView(act);
		terms_textvw.setText("TextView");
		terms_textvw.setTextColor(Color.parseColor("#000000"));
		// 15dp top padding separates the body text from the banner.
		terms_textvw.setPadding(dptopx(5), dptopx(15), dptopx(5), dptopx(5));
		LinearLayout.LayoutParams terms_textvw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		terms_textvw_params.leftMargin=dptopx(5);
		terms_textvw_params.rightMargin=dptopx(5);
		terms_textvw.setLayoutParams(terms_textvw_params);
		tournmaent_inner.addView(terms_textvw);
		
		return ivmain;
	}

	/**
	 * Builds the leaderboard screen root: a black header with icon, title and close button,
	 * followed by a TabHost weighted to fill the height the header leaves. The caller calls
	 * setup() on tab_host_ldr and adds the leaderboard pages as tabs.
	 */
	public LinearLayout	getLeaderbrdlayout()
	{
		LinearLayout layout_main = new LinearLayout(act);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#F2F2F2"));
		LinearLayout.LayoutParams layout_main_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout_main.setLayoutParams(layout_main_params);

		layout_leader_inner = new LinearLayout(act);
		layout_leader_inner.setBackgroundColor(Color.parseColor("#000000"));
		layout_leader_inner.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_leader_inner_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout_leader_inner.setLayoutParams(layout_leader_inner_params);		
		layout_main.addView(layout_leader_inner);

		LinearLayout lr_thumbnail_inner =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params_inner = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params_inner.rightMargin=dptopx(5);
		lr_thumbnail_inner.setLayoutParams(lr_thumbnail_params_inner);
		layout_leader_inner.addView(lr_thumbnail_inner);

		title_pic_leader = new ImageView(act);
		title_pic_leader.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_pic_leader_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		title_pic_leader.setLayoutParams(title_pic_leader_params);
		lr_thumbnail_inner.addView(title_pic_leader);

		title_text_leader = new TextView(act);
		title_text_leader.setText("Name");
		title_text_leader.setTextColor(Color.parseColor("#ffffff"));
		// Zero width with weight 0.96 gives the title all the header width left after the icon and
		// the close button.
		LinearLayout.LayoutParams title_text_leader_params = new LinearLayout.LayoutParams(dptopx(0),LayoutParams.WRAP_CONTENT);
		title_text_leader_params.weight=0.96f;
		title_text_leader_params.gravity=Gravity.CENTER_VERTICAL;
		title_text_leader.setLayoutParams(title_text_leader_params);
		layout_leader_inner.addView(title_text_leader);

		//Close Button in title bar
		close_button_leader =new ImageView(act);
		close_button_leader.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams title_close_btn_params = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		title_close_btn_params.gravity=Gravity.CENTER_VERTICAL;
		close_button_leader.setLayoutParams(title_close_btn_params);
		layout_leader_inner.addView(close_button_leader);
		
		tab_host_ldr = new TabHost(act);
		tab_host_ldr.setId(android.R.id.tabhost);
		LinearLayout.LayoutParams tab_host_params_ldr = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tab_host_params_ldr.weight=1;
		tab_host_ldr.setLayoutParams(tab_host_params_ldr);

		LinearLayout tabs_layout = new LinearLayout(act);
		tabs_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tab_host_params_ = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabs_layout.setLayoutParams(tab_host_params_);

		TabWidget tabwid = new TabWidget(act); 
		tabwid.setId(android.R.id.tabs);
		tabwid.setClickable(true);

		LinearLayout.LayoutParams tab_wid = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabwid.setLayoutParams(tab_wid);
		tabs_layout.addView(tabwid);

		FrameLayout tabcontent = new FrameLayout(act);
		tabcontent.setId(android.R.id.tabcontent);
		tabcontent.setPadding(0, dptopx(5), 0,0);
		LinearLayout.LayoutParams tabContentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		tabcontent.setLayoutParams(tabContentParams);

		tabs_layout.addView(tabcontent);

		tab_host_ldr.addView(tabs_layout);
		layout_main.addView(tab_host_ldr);

		return layout_main;
	}

	/**
	 * Builds the content of one leaderboard page: a list with transparent 4dp gaps, a "No Players
	 * Available" text and a progress bar, all visible at first. The caller hides the ones that do
	 * not match the current state, and each call replaces the three fields.
	 */
	public LinearLayout	getleaderinner()
	{
		LinearLayout leader_inner_layout = new LinearLayout(act);
		leader_inner_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams leader_inner_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		leader_inner_layout.setLayoutParams(leader_inner_layout_params);

		ldb_list_vw = new ListView(act);
		ldb_list_vw.setDrawSelectorOnTop(true);
		ldb_list_vw.setDivider(new ColorDrawable(Color.TRANSPARENT));
		
		ldb_list_vw.setDividerHeight(dptopx(4));

		ldb_list_vw.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams ldb_list_vw_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ldb_list_vw_params.leftMargin=dptopx(3);
		ldb_list_vw_params.rightMargin=dptopx(3);
		ldb_list_vw.setLayoutParams(ldb_list_vw_params);
		leader_inner_layout.addView(ldb_list_vw);

		leader_inner_nodata_txt = new TextView(act);
		leader_inner_nodata_txt.setText("No Players Available");
		leader_inner_nodata_txt.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams leader_inner_nodata_txt_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The 50dp top margin drops the no-data text well below the list when the list is empty.
		leader_inner_nodata_txt_params.topMargin=dptopx(50);
		leader_inner_nodata_txt_params.gravity=Gravity.CENTER;
		leader_inner_nodata_txt.setLayoutParams(leader_inner_nodata_txt_params);
		leader_inner_layout.addView(leader_inner_nodata_txt);

		show_progress = new ProgressBar(act);
		LinearLayout.LayoutParams show_progress_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		show_progress_params.gravity=Gravity.CENTER;
		show_progress.setLayoutParams(show_progress_params);
		leader_inner_layout.addView(show_progress);

		return leader_inner_layout;
	}

	/**
	 * Builds a tab indicator view with a selector background and a centered white label. Each call
	 * replaces tab_heading, so the caller sets the label text before building the next indicator.
	 */
	public LinearLayout get_tabwid_layout()
	{
		LinearLayout tab_layout = new LinearLayout(act);

		tab_layout.setBackgroundResource(R.drawable.tab_button_selector);
		tab_layout.setOrientation(LinearLayout.VERTICAL);
		tab_layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tab_layout_params = new LinearLayout.LayoutParams(dptopx(displayMetrics.widthPixels), LayoutParams.WRAP_CONTENT);
		// Weight 1 on every indicator makes the tabs share the strip width equally.
		tab_layout_params.weight=1;
		tab_layout.setLayoutParams(tab_layout_params);	

		tab_heading = new TextView(act);
		tab_heading.setGravity(Gravity.CENTER_HORIZONTAL);
		tab_heading.setPadding(0, dptopx(2), 0, dptopx(2));
		tab_heading.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams tab_heading_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tab_heading_params.weight=1;
		tab_layout_params.gravity= Gravity.CENTER;
		tab_heading.setLayoutParams(tab_heading_params);
		tab_layout.addView(tab_heading);

		return tab_layout;
	}

	/**
	 * Builds the tournament detail page. It has a title bar, a "Tournament" subtitle, a banner
	 * with a 65dp image, title, status and join button, then a details column with descriptions, a
	 * prizes header, three prize rows and a winners list. The prize rows are kept in fields so
	 * each can be hidden, and the caller fills every text and sets listeners.
	 */
	public LinearLayout	gettournament_layout()
	{
		LinearLayout mainlay=new LinearLayout(act);
		mainlay.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainlay_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);				
		mainlay.setLayoutParams(mainlay_params);

		//Main Title Bar
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ntitle11= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(36));
		layout.setLayoutParams(ntitle11);
		mainlay.addView(layout);

		LinearLayout lr_thumbnail =new LinearLayout(act);
		LinearLayout.LayoutParams lr_thumbnail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lr_thumbnail_params.rightMargin=dptopx(5);
		lr_thumbnail.setLayoutParams(lr_thumbnail_params);
		layout.addView(lr_thumbnail);

		tour_pic_header =new ImageView(act);
		tour_pic_header.setImageResource(R.drawable.moitribe);
		LinearLayout.LayoutParams title_pic_header_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		tour_pic_header.setLayoutParams(title_pic_header_params);
		lr_thumbnail.addView(tour_pic_header);

		title_text_header = new TextView(act);
		title_text_header.setText("Name");
		title_text_header.setTextColor(Color.parseColor("#ffffff"));
		
		title_text_header.setLines(1);
		
		LinearLayout.LayoutParams title_text_header_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		title_text_header_params.gravity=Gravity.CENTER_VERTICAL;
		title_text_header_params.weight=0.96f;
		title_text_header.setLayoutParams(title_text_header_params);
		layout.addView(title_text_header);

		//Close Button in title bar
		tour_close_btn =new ImageView(act);
		tour_close_btn.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams tour_close_btn_p = new LinearLayout.LayoutParams(dptopx(25),dptopx(25));
		tour_close_btn_p.gravity=Gravity.CENTER_VERTICAL;
		tour_close_btn.setLayoutParams(tour_close_btn_p);
		layout.addView(tour_close_btn);

		title_text_subheader = new TextView(act);
		title_text_subheader.setText("Tournament");
		title_text_subheader.setTextColor(Color.parseColor("#ffffff"));
		title_text_subheader.setLines(1);
		LinearLayout.LayoutParams msorParams15 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		msorParams15.gravity=Gravity.CENTER_HORIZONTAL;
		
		// Weight in a vertical parent with a wrap-content height adds no height here; the subtitle
		// keeps its wrap-content size, centered horizontally.
		msorParams15.weight=0.96f;
		title_text_subheader.setLayoutParams(msorParams15);
		mainlay.addView(title_text_subheader);
		
		
		LinearLayout mainlay_sub = new LinearLayout(act);
		mainlay_sub.setOrientation(LinearLayout.VERTICAL);
		mainlay_sub.setBackgroundResource(R.drawable.new_main_back);
		LinearLayout.LayoutParams mainlay_sub1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mainlay_sub.setLayoutParams(mainlay_sub1);
		mainlay.addView(mainlay_sub);


		LinearLayout banner_layout = new LinearLayout(act);
		banner_layout.setOrientation(LinearLayout.HORIZONTAL);
		banner_layout.setBackgroundResource(R.drawable.new_main_banner);		
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params3.width=LayoutParams.MATCH_PARENT;
		params3.height=LayoutParams.WRAP_CONTENT;
		banner_layout.setLayoutParams(params3);
		mainlay_sub.addView(banner_layout);


		LinearLayout ivthumbnail = new LinearLayout(act);		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params2.topMargin=dptopx(3);
		params2.leftMargin=dptopx(3);
		params2.rightMargin=dptopx(3);
		params2.bottomMargin=dptopx(3);
		ivthumbnail.setLayoutParams(params2);
		banner_layout.addView(ivthumbnail);

		ivtour_image = new ImageView(act);		
		// 65dp square tournament image with a 1dp bottom margin; it has no default image until the
		// caller sets one.
		LinearLayout.LayoutParams ivtour_image_params = new LinearLayout.LayoutParams(dptopx(65),dptopx(65));
		ivtour_image_params.bottomMargin=dptopx(1);
		ivtour_image.setLayoutParams(ivtour_image_params);
		ivthumbnail.addView(ivtour_image);

		LinearLayout banner_text_layout = new LinearLayout(act);
		banner_text_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params3_0 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Weight lets the text block take the banner width left after the image.
		params3_0.weight=0.95f;
		banner_text_layout.setLayoutParams(params3_0);
		banner_layout.addView(banner_text_layout);

		ivtitle = new TextView(act);
		ivtitle .setText("Name");
		ivtitle .setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams ivtitle_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ivtitle.setLayoutParams(ivtitle_params);
		banner_text_layout.addView(ivtitle);

		ivstatusDispl=new TextView(act);
		ivstatusDispl.setText("status: ");
		ivstatusDispl.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout.LayoutParams Displstatus = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ivstatusDispl.setLayoutParams(Displstatus);
		banner_text_layout.addView(ivstatusDispl);	

		ivbtnjoin=new Button(act);
		ivbtnjoin.setBackgroundColor(Color.parseColor("#000000"));
		ivbtnjoin.setText("join");
		ivbtnjoin.setTextColor(Color.parseColor("#ffffff"));
		// The join button is fixed at 20dp tall, right-aligned, 14dp from the edge.
		LinearLayout.LayoutParams ivbtnjoin_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dptopx(20));
		ivbtnjoin_params.rightMargin=dptopx(14);
		ivbtnjoin_params.gravity=Gravity.RIGHT;
		ivbtnjoin.setLayoutParams(ivbtnjoin_params);
		banner_text_layout.addView(ivbtnjoin);

		LinearLayout details_layout = new LinearLayout(act);
		details_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		details_layout.setOrientation(LinearLayout.VERTICAL);
		details_layout.setPadding(dptopx(2), 0, dptopx(2), 0);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		details_layout.setLayoutParams(params4);
		mainlay_sub.addView(details_layout);

		//Short Description
		ivShortDescr_heading=new TextView(act);
		ivShortDescr_heading.setText("Description");
		ivShortDescr_heading.setTextColor(Color.parseColor("#000000"));
		ivShortDescr_heading.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams ivShortDescr_headingParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ivShortDescr_headingParams.topMargin=dptopx(5);
		ivShortDescr_heading.setLayoutParams(ivShortDescr_headingParams);
		details_layout.addView(ivShortDescr_heading);


		ivlongdescr=new TextView(act);
		ivlongdescr.setText("Long Description");
		ivlongdescr.setTextColor(Color.parseColor("#000000"));
		ivlongdescr.setPadding(0, 0, dptopx(3), 0);
		LinearLayout.LayoutParams ivlongdescr_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ivlongdescr_params.width=LayoutParams.MATCH_PARENT;
		ivlongdescr_params.height=LayoutParams.WRAP_CONTENT;		
		ivlongdescr.setLayoutParams(ivlongdescr_params);
		details_layout.addView(ivlongdescr);

		// Prizes header and the three period rows stacked in one column.
		LinearLayout prizes_button = new LinearLayout(act);
		prizes_button .setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams prizes_buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		prizes_buttonParams.topMargin=dptopx(2);
		prizes_button.setLayoutParams(prizes_buttonParams);
		details_layout.addView(prizes_button);

		LinearLayout layout_prizes = new LinearLayout(act);
		LinearLayout.LayoutParams prizes_buttonParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_prizes.setLayoutParams(prizes_buttonParams1);	
		prizes_button.addView(layout_prizes);

		tour_prizes = new TextView(act);
		tour_prizes.setText("Prizes");
		tour_prizes.setTextColor(Color.parseColor("#ffffff"));
		tour_prizes.setGravity(Gravity.CENTER);
		tour_prizes.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		LinearLayout.LayoutParams tour_prizes_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tour_prizes.setLayoutParams(tour_prizes_params);
		layout_prizes.addView(tour_prizes);

		layout_daily_detail = new LinearLayout(act);
		layout_daily_detail.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_daily_detail_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_daily_detail_params.leftMargin=dptopx(2);
		layout_daily_detail.setLayoutParams(layout_daily_detail_params);
		prizes_button.addView(layout_daily_detail);

		textView_daily = new TextView(act);
		textView_daily.setText("DAILY         :  ");
		textView_daily.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams daily_detail_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_daily.setLayoutParams(daily_detail_params);
		layout_daily_detail.addView(textView_daily);		

		daily_desc_detail = new TextView(act);
		daily_desc_detail.setText("Large Text");
		daily_desc_detail.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams daily_desc_detail_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		daily_desc_detail.setLayoutParams(daily_desc_detail_params);
		layout_daily_detail.addView(daily_desc_detail);

		layout_week_detail = new LinearLayout(act);
		layout_week_detail.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_week_detail_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_week_detail_params.leftMargin=dptopx(2);
		layout_week_detail.setLayoutParams(layout_week_detail_params);
		prizes_button.addView(layout_week_detail);

		textView_week = new TextView(act);
		textView_week.setText("WEEKLY     :  ");
		textView_week.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams textView_week_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_week.setLayoutParams(textView_week_params);
		layout_week_detail.addView(textView_week);		

		week_desc_detail= new TextView(act);
		week_desc_detail.setText("Large Text");
		week_desc_detail.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams week_desc_detail_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		week_desc_detail.setLayoutParams(week_desc_detail_params);
		layout_week_detail.addView(week_desc_detail);

		layout_mon_detail = new LinearLayout(act);
		layout_mon_detail.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layout_mon_detail_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layout_mon_detail_params.width=LayoutParams.MATCH_PARENT;
		layout_mon_detail_params.height=LayoutParams.WRAP_CONTENT;
		layout_mon_detail_params.leftMargin=dptopx(2);
		layout_mon_detail.setLayoutParams(layout_mon_detail_params);
		prizes_button.addView(layout_mon_detail);

		textView_mon = new TextView(act);
		textView_mon.setText("MONTHLY   :  ");
		textView_mon.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams textView_mon_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textView_mon.setLayoutParams(textView_mon_params);
		layout_mon_detail.addView(textView_mon);		

		mon_desc_detail= new TextView(act);
		mon_desc_detail.setText("Large Text");
		mon_desc_detail.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams mon_desc_detail_params= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mon_desc_detail.setLayoutParams(mon_desc_detail_params);
		layout_mon_detail.addView(mon_desc_detail);

		ivplayerheading = new TextView(act);
		ivplayerheading.setText("Winners");
		ivplayerheading.setTextColor(Color.parseColor("#ffffff"));	
		ivplayerheading.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		ivplayerheading.setGravity(Gravity.CENTER);	
		LinearLayout.LayoutParams ivplayerheading_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ivplayerheading_params.width=LayoutParams.MATCH_PARENT;
		ivplayerheading_params.height=LayoutParams.WRAP_CONTENT;
		ivplayerheading.setLayoutParams(ivplayerheading_params);
		details_layout.addView(ivplayerheading);

		// The winners list sits last in the details column; the caller sets its adapter.
		listView_tourdetail = new ListView(act);
		listView_tourdetail.setDrawSelectorOnTop(true);    
		listView_tourdetail.setSelector(R.drawable.list_selector_listview);
		LinearLayout.LayoutParams search_btn_params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		search_btn_params1.setMargins(dptopx(0), 0, dptopx(0), dptopx(2));
		listView_tourdetail.setLayoutParams(search_btn_params1);
		details_layout.addView(listView_tourdetail);
		

		return mainlay;
	}

	/**
	 * Builds a horizontal strip with a 50dp image and a message text on a grey background. The
	 * caller updates both through imagegcm and textgcm.
	 */
	public LinearLayout getgcm_notif()
	{
		LinearLayout ll=new LinearLayout(act);
		ll.setId(576);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(Color.parseColor("#BDBDBD"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);

		imagegcm = new ImageView(act);
		imagegcm.setImageResource(577);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dptopx(50),dptopx(50));
		imagegcm.setLayoutParams(params1);
		ll.addView(imagegcm);

		textgcm = new TextView(act);
		textgcm.setId(578);
		textgcm.setTextColor(Color.parseColor("#000000"));
		textgcm.setText("message");
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textgcm.setLayoutParams(params2);
		ll.addView(textgcm);
		return ll;

	}

	/**
	 * Builds the coin dialog: a 400 by 400dp container centering a card with a close bar, a "You
	 * Have" line with a coin icon and count, and a "Buy More" button. The caller sets the count
	 * text and the listeners through moi_coins_txt2, moi_coins_buy_btn and moi_coins_dilog_close.
	 */
	public LinearLayout getmoi_buy_coin()
	{

		LinearLayout coin_dialog_layout = new LinearLayout(act);
		coin_dialog_layout.setOrientation(LinearLayout.VERTICAL);
		coin_dialog_layout.setGravity(Gravity.CENTER);
		// The outer container is fixed at 400dp square and centers the card inside it.
		LinearLayout.LayoutParams coin_dialog_layout_params = new LinearLayout.LayoutParams(dptopx(400),dptopx(400));
		coin_dialog_layout.setLayoutParams(coin_dialog_layout_params);

		LinearLayout coin_card_layout = new LinearLayout(act);
		coin_card_layout.setBackgroundResource(R.drawable.new_coin_back);
		coin_card_layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams coin_card_layout_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		coin_card_layout_params.gravity=Gravity.CENTER;
		coin_card_layout.setLayoutParams(coin_card_layout_params);
		coin_dialog_layout.addView(coin_card_layout);

		//Main Title Bar
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ntitle_params= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,dptopx(30));
		layout.setLayoutParams(ntitle_params);
		coin_card_layout.addView(layout);

		moi_coins_dilog_close = new ImageView(act);
		// An empty weighted text that fills the title bar, pushing the close button to the right
		// end.
		TextView moi_coins_dummy=new TextView(act);
		moi_coins_dummy.setTextColor(Color.parseColor("#ffffff"));		
		LinearLayout.LayoutParams title_text_header_params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		title_text_header_params1.gravity=Gravity.CENTER_VERTICAL;
		title_text_header_params1.weight=0.96f;
		moi_coins_dummy.setLayoutParams(title_text_header_params1);
		layout.addView(moi_coins_dummy);

		//Close Button in title bar		
		moi_coins_dilog_close.setPadding(0, 0, 0, dptopx(3));
		moi_coins_dilog_close.setImageResource(R.drawable.moi_icon_close);
		LinearLayout.LayoutParams moi_coins_dilog_close_p = new LinearLayout.LayoutParams(dptopx(30),dptopx(30));
		moi_coins_dilog_close.setLayoutParams(moi_coins_dilog_close_p);
		// The close button is added after the spacer, so it sits on the right even though it was
		// created first; position follows the order of addView, not the order of construction.
		layout.addView(moi_coins_dilog_close);

		LinearLayout coins_count_layout = new LinearLayout(act);
		coins_count_layout.setPadding(0, 0, dptopx(5), dptopx(5));
		coins_count_layout.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params3.gravity=Gravity.CENTER;
		// 10dp above and below keep the count line apart from the title bar and the button.
		params3.topMargin=dptopx(10);
		params3.bottomMargin=dptopx(10);
		coins_count_layout.setLayoutParams(params3);
		coin_card_layout.addView(coins_count_layout);

		TextView moicois_txt1 = new TextView(act);
		moicois_txt1.setText(" You Have ");
		moicois_txt1.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams paramsmoicois_txt1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsmoicois_txt1.gravity=Gravity.CENTER_VERTICAL;
		moicois_txt1.setLayoutParams(paramsmoicois_txt1);
		coins_count_layout.addView(moicois_txt1);		

		ImageView title_pic = new ImageView(act);
		title_pic.setImageResource(R.drawable.moi_coins_img);
		LinearLayout.LayoutParams title_pic_params = new LinearLayout.LayoutParams(dptopx(36),dptopx(36));
		title_pic.setLayoutParams(title_pic_params);
		coins_count_layout.addView(title_pic);

		moi_coins_txt2 = new TextView(act);
		moi_coins_txt2.setTextColor(Color.parseColor("#000000"));
		moi_coins_txt2.setText("500 Moitribe Coins");		
		LinearLayout.LayoutParams moicois_txt_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		moicois_txt_params.gravity=Gravity.CENTER_VERTICAL;
		moi_coins_txt2.setLayoutParams(moicois_txt_params);
		coins_count_layout.addView(moi_coins_txt2);

		LinearLayout buy_btn_layout = new LinearLayout(act);
		buy_btn_layout.setOrientation(VERTICAL);
		buy_btn_layout.setPadding(0, dptopx(4), dptopx(4), dptopx(4));
		LinearLayout.LayoutParams buy_btn_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		buy_btn_layout.setLayoutParams(buy_btn_layout_params);
		coin_card_layout.addView(buy_btn_layout);

		moi_coins_buy_btn= new Button(act);
		moi_coins_buy_btn.setBackgroundResource(R.drawable.moi_btn_action_blue_drawable);
		moi_coins_buy_btn.setText("Buy More");
		moi_coins_buy_btn.setTextColor(Color.WHITE);
		moi_coins_buy_btn.setPadding(dptopx(4), dptopx(2), dptopx(4), dptopx(2));
		LinearLayout.LayoutParams fb_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fb_params.gravity = Gravity.CENTER_HORIZONTAL;		
		moi_coins_buy_btn.setLayoutParams(fb_params);
		buy_btn_layout.addView(moi_coins_buy_btn);
		return coin_dialog_layout;
	}
	
	/**
	 * Decodes a bitmap from the app's assets by path. It returns null when the asset cannot be
	 * opened (the IOException is printed and swallowed) and also when decodeStream cannot decode
	 * the data, so the caller must check for null.
	 */
	public Bitmap getBitmapFromAssets(String assetName)
	{
		AssetManager assetManager = act.getAssets();
		Bitmap bitmap=null;
		try {
			InputStream istr;
			istr = assetManager.open(assetName);
			 bitmap = BitmapFactory.decodeStream(istr);
			 istr.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Draws its bitmap scaled into a circle with a grey shadowed border, replacing the normal
	 * ImageView drawing. As a non-static inner class it needs an enclosing MoiUiUtils to
	 * construct, for example via an instance's new CircularImageView(context), and LayoutInflater
	 * cannot create it from XML.
	 */
	public class CircularImageView extends ImageView 
	 {
	  private Paint paint;
	  private Paint paintBorder;
	  private BitmapShader shader;
	  /**
	   * Border width in pixels, 4 by default. It offsets the circle center and enlarges the border
	   * ring in onDraw.
	   */
	  private int borderWidth = 4;
	  private int viewWidth;
	  private int viewHeight;
	  private Bitmap image;

	  public CircularImageView(Context context, AttributeSet attrs, int defStyle) 
	  {
	    super(context, attrs, defStyle);
	    setup();
	  }

	  public CircularImageView(Context context, AttributeSet attrs) 
	  {
	    super(context, attrs);
	    setup();
	  }

	  public CircularImageView(Context context) 
	  {
	    super(context);
	    setup();
	  }

	  /**
	   * All three constructors run this, so the paints exist before any draw or setter call.
	   */
	  private void setup() 
	  {
	    // init paint
	    paint = new Paint();
	    paint.setAntiAlias(true);
	 
	    paintBorder = new Paint();
	    setBorderColor(Color.GRAY);
	    paintBorder.setAntiAlias(true);
	 
	    // The shadow on the border paint draws a soft shadow 2px below the border circle.
	    this.paintBorder.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
	  }

	  public void setBorderWidth(int borderWidth) 
	  {
	    this.borderWidth = borderWidth;
	    this.invalidate();
	  }

	  public void setBorderColor(int borderColor) 
	  {
	    // The null check lets this setter run safely before setup has created the border paint.
	    if (paintBorder != null)
	      paintBorder.setColor(borderColor);
	 
	    this.invalidate();
	  }

	  private void loadBitmap() 
	  {
	    // The cast works only for a BitmapDrawable; any other drawable type set on the view throws
	    // ClassCastException here. When the drawable is null, image keeps its previous value.
	    BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getDrawable();
	 
	    if (bitmapDrawable != null)
	      image = bitmapDrawable.getBitmap();
	  }

	  /**
	   * Called on every draw: loads the current bitmap, scales it to the canvas size, and draws a
	   * border circle and an image circle. With viewWidth 100 and borderWidth 4, both circles are
	   * centered at (54, 54); the border radius is 4 + 50 − 8 = 46 and the image radius is 50 − 8
	   * = 42. Nothing is drawn when there is no bitmap, because super.onDraw is not called.
	   */
	  @SuppressLint("DrawAllocation")
	@Override
	  public void onDraw(Canvas canvas) 
	  {
	    // load the bitmap
	    loadBitmap();
	 
	    // init shader
	    if (image != null)
	    {
	      shader = new BitmapShader(Bitmap.createScaledBitmap(image, canvas.getWidth(), canvas
	          .getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	      paint.setShader(shader);
	      int circleCenter = viewWidth / 2;
	      
	      
	   // draw border
	      canvas.drawCircle(borderWidth + circleCenter, borderWidth + circleCenter, borderWidth
	          + circleCenter - 8.0f, paintBorder);
	      
	      
	      // draw circle
	      canvas.drawCircle(borderWidth + circleCenter, borderWidth + circleCenter, circleCenter
	          - 8.0f, paint);
	    }
	    
	  
	  }

	  /**
	   * Records the measured size in viewWidth and viewHeight, which onDraw uses to place the
	   * circles.
	   */
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	  {
	    int width = measureWidth(widthMeasureSpec);
	    int height = measureHeight(heightMeasureSpec, widthMeasureSpec);
	 
	    viewWidth = width;
	    viewHeight = height;
	    setMeasuredDimension(width, height);
	  }

	  /**
	   * Uses the exact size when the parent gives one; otherwise it returns the last measured
	   * width, which is 0 on the first pass.
	   */
	  private int measureWidth(int measureSpec) {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);
	 
	    if (specMode == MeasureSpec.EXACTLY)
	      result = specSize;
	    else
	      result = viewWidth;
	 
	    return result;
	  }

	  /**
	   * Like measureWidth but adds 2px: an exact height of 100 gives 102, and a first non-exact
	   * pass gives 0 + 2 = 2.
	   */
	  private int measureHeight(int measureSpecHeight, int measureSpecWidth) 
	  {
	    int result = 0;
	    int specMode = MeasureSpec.getMode(measureSpecHeight);
	    int specSize = MeasureSpec.getSize(measureSpecHeight);
	 
	    if (specMode == MeasureSpec.EXACTLY)
	      result = specSize;
	    else
	      result = viewHeight;
	 
	    return (result +2);
	  }
	}
}
