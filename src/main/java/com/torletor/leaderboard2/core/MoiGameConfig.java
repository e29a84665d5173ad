/*
 * Holds process-wide game settings in public static fields that other classes read and overwrite
 * directly. They cover game and developer ids, current score and leaderboard level, challenge,
 * tournament and branding data, payment flags, rating-prompt thresholds and Facebook post texts.
 * Only Game_img_url is per instance. Readers see the defaults until something assigns a value; for
 * example, lb_game_level stays DEFAULT until set.
 */
package com.torletor.leaderboard2.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoiGameConfig 
{
	  public String Game_img_url="NA";
	 
	  public static String curr_gameId="";
	  public static String curr_gameName="";
	  /**
	   * Shown in Facebook captions and in the consent dialog text.
	   */
	  public static String curr_gameNameDisp="";
	  public static String developerid="";
	  public static long userScore=0l;

	  public static long usersessionHighScore=0l;
	  
	  

	  /**
	   * Sent as lblevel in leaderboard requests and named in level-completion posts.
	   */
	  public static String lb_game_level="DEFAULT";
	  public static String challenge_ID="NA";
	  public static String challenge_Req="NA";
	  public static String challenger_score="NA";	
	  
	  
	  public static Boolean isChallenge=false;
	  public static String challengeStatus="";
	  
	 
	 
	  
	  public static Boolean home_list_custom=false;
	  public static String termscondText="";

	  public static String more_games_url="";
	  public static String curr_game_url="";
	  /**
	   * Joined to curr_game_url with a space to form the Facebook request message.
	   */
	  public static String game_invite_message="Look at This New Game";
	  
	  public static String game_Header_name="";
	  public static int game_Header_img=0;
	  
	  public static String game_package="";
	  public static String gvc="";
	  public static String jextra="";
	  
	  
	  public static JSONObject json_branding_details=null;
	  public static boolean isBrandingEnabled=false;
	  
	  
	  public static String tour_name="";
	  public static String tour_mon_prizes="";
	  public static String tour_week_prizes="";
	  public static String tour_daily_prizes="";
	  public static String tournament_available="false";
	
	  
	  public static String game_className="";
	  public static String GLO_Moi_BaseUrl="";
	  
	  public static String GLO_GCM_RECIEVER_CLASS = "com.torletor.leaderboard2.ui.GCMIntentService";
	  
	  public static String MOI_LIB_VERSION = "MOIT002";
	  public static Boolean isPaidApp=false;
	  public static Boolean isPayperPlay=false;
	  public static String moi_coins="0";
	  public static String moi_play_text="";
	  
	  public static String mtConnector = "";
	  public static Boolean mtIsIap = false;
	  public static String mtLicId = "";
	  public static String mtAppId = "";
	  public static String mtChannelId = "";
	  /**
	   * Switches leaderboard requests to action_type "levels" and Facebook posts to
	   * level-completion texts.
	   */
	  public static Boolean Moi_hasLevels=false;
	  
	  public static List<String> levels=new ArrayList<String>();
	  
	  public static int moi_Rate_Dlg_Days=2;
	  public static int moi_Rate_Dlg_launches=5;
	  
	  //--- moi fb stuff--//
	  
	  public static long moi_fbscore=0L;
	  public  static String moi_fbhead="";
	  /**
	   * Must stay non-null because the Facebook connector calls equals on it; an empty value
	   * selects the default description.
	   */
	  public static String moi_fbDesc="";
	  
	  public static String extraParam="";
	  
	  public static String FB_APP_ID="";
	  
	  
}
