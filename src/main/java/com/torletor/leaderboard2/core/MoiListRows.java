/*
 * Holds one row of any list in the leaderboard screens as a single serializable record of public
 * fields, grouped by the kind of list that fills them: friends, profile, social logins,
 * tournaments, games, messages, in-app purchases and coins. list_row_type tells apart rows that
 * share this class. friends_list and games_list nest further rows. A private checked flag can be
 * read, set or flipped. Unlike the other fields, the user token is static and shared by every row.
 */
package com.torletor.leaderboard2.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of MoiUserItem, MoiMessageItem and MoiOptionsItem; the first and last add only their own
 * serialVersionUID.
 */
public class MoiListRows implements Serializable, Comparable<MoiListRows> {
	/**
	 * Java serialization rejects a stream whose UID differs from the class's, so changing this
	 * stops rows saved earlier from loading; each subclass declares its own.
	 */
	private static final long serialVersionUID = 1L;

		/*FRIENDS
			 * 
			 */
		public String  lbd_user_Id = "nill";
		public String ldb_user_Name = "nill";
		public String ldb_emailid = "nill";
		public String ldb_user_imgUrl = "NA";
		public String ldb_user_imgResId =  "NA" ; 
		public String ldb_user_rel ="";
	
		/*
		 * Moitribe Profile 
		 */
		public String ldb_current_game_score = "0";
		public int friend_count = 0;
		public int game_count = 0;
		public int achvmnt_count = 0;
		public String ldb_user_rank = "0";
		public String ldb_user_location = "NA";
		public String ldb_invite_friend = "NA";
		
		/*
		 * GOOGLE PLUS,FACEBOOK and Twitter
		 */
		//user
		public String fbuser_Id = "";
		public String fbuser_Name = "";
		public String fbuser_imgurl = "";
		public String fbuser_accesstoken = "";
		public String tWuser_Id = "";
		public String tWuser_Name = "";
		public String tWuser_imgurl = "";
		public String userType="nill";
		public String accesstoken="";
		
		/*
		 * User Authentication server()  Database
		 */
		public String ldb_user_gamescore ="";
		/**
		 * Static, so one token is shared by every row and subclass and is not part of a serialized
		 * row; MoiLeaderBoard.readPlayer writes it through MoiUserItem from the saved preferences.
		 */
		public static String localserver_usertoken ="nill";
		public String server_frndskey = "nill";
		public String leader_board_data = "no";
		/*
		 * Certain list items and inner list are different 
		 * we are using same row item class for all list 
		 * we are putting type to differentiate them
		 */
		public int list_row_type = -1;
		public String list_row_imgUrl ="NA";
		/**
		 * No initializer, so it starts at 0 until set, unlike the "NA" image URL above it.
		 */
		public int list_row_imgId ;
		public String list_row_Name ="";
		public String list_row_item_count ="";
		public String list_row_Description = "";
		
		/*TOURNAMENTS*/
		//Closed Tours
		public String tour_icon="";
		public String tour_name="";
		public String tour_status="";
		public String tour_type="";
		//Open Tours
		public String tour_desc="";
		public String tour_prizes="";
		public String tour_mon_prizes="";
		public String tour_week_prizes="";
		public String tour_daily_prizes="";
		// Winner Tours
		public String win_tour_name="";
		public String win_tour_img1 ="NA";
		public String win_tour_img2 ="NA";
		public String win_tour_img3 ="NA";
		public String win_tour_img4 ="NA";
		public String win_tour_img5 ="NA";
		public String win_tour_tourId ="";
		public String tourId ="";
		
		/**
		 * Each row gets its own empty lists at construction. Because the elements are rows of this
		 * Serializable class, serializing a row also writes every nested row.
		 */
		public ArrayList<MoiListRows> friends_list = new ArrayList<MoiListRows>();
		public ArrayList<MoiListRows> games_list = new ArrayList<MoiListRows>();
		
		/*
		 * Games_list and Friends Score list 
		 */
		public String ldb_game_name = "";
		public String ldb_game_id= "";
		public String ldb_game_img_url ="";
		public String ldb_game_url ="NA";
		public String ldb_winner_tag_url ="NA";
		
		
		
		/*
		 * Moi List items
		 */
		public String challenge_id = "";
		public String moi_message = "";
   		public String  moi_chlg_score = "0";
   		public String  moi_challenger_name = "";
   		public String  moi_challenge_date = "";
   		public String  moi_message_type = "";
   		public String  moi_claimprizeid = "";
   		public String  moi_wintype = "";
   		public String  moi_winprize = "";
   		public String moi_claim_url = "";
   		
		public String tournament_available = "";
		public int winner_list_size = 0;
		
		/*
		 * IN APP BILLING Items
		 */
		public String iap_Id = "";
		public String iap_pdId = "";
		public String iap_price = "";
		public String iap_coins = "";
		public String iap_text = "";
		
		/*
		 * Moi Coins and Megaphone
		 */
		public int moi_coins_deduce = 0;
		
		@Override
		 public int compareTo(MoiListRows another) {
		  return 0;
		 }
		

   
		

		/**
		 * Starts false for every new row; as a non-transient field it is written when the row is
		 * serialized.
		 */
		private boolean checked;

		  public boolean isChecked() {
		    return checked;
		  }

		  public void setChecked(boolean checked) {
		    this.checked = checked;
		  }

		  /**
		   * Flips the flag in place, so two calls restore the value it had before.
		   */
		  public void toggleChecked() {
		    checked = !checked;
		  }
		    
}
