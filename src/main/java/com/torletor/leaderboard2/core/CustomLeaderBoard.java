/*
 * Static entry points through which a game passes its name, key, developer id and scores to the
 * leaderboard screens and the network layer. Each entry point first writes its arguments into
 * static fields of MoiGameConfig and MoiUserItem. That state outlives the call and is read back by
 * later calls, as launchChallengeAct does with userScore. Most entry points wrap their work in a
 * try block that drops any exception, so a failure gives the caller no signal and may leave some
 * fields already overwritten.
 */
package com.torletor.leaderboard2.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.torletor.leaderboard2.ui.MoiHomeAct;
import com.torletor.leaderboard2.ui.MoiLeaderBoard;
import com.torletor.leaderboard2.ui.MoiLeaderBoardLevel;
import com.torletor.leaderboard2.ui.MoiPlayerRankAct;

public class CustomLeaderBoard {
    MoiNetworkUtils  nUtilObj=null;

    public static void launchLeaderboard(Context callerContext,String gameName,String app_key,String devId){
    	try {
    		// This is where we store game name
    		MoiGameConfig.curr_gameName = gameName;
    		// game id
    		MoiGameConfig.curr_gameId= app_key;
    		// This is our developer id
    		MoiGameConfig.developerid = devId;
    		Intent mainIntent = new Intent(callerContext,MoiHomeAct.class);
    		// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
    		// context, which is not an Activity.
    		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		callerContext.getApplicationContext().startActivity(mainIntent);
		} catch (Exception e) {
		}
	}

    
    /**
     * Same as launchLeaderboard but also stores the score in MoiGameConfig.userScore before
     * opening the home screen; nothing is sent over the network here.
     */
    public static void submitScore(Context callercontext,String gameName,String app_key,String devId, long score){
    	try {
    		// This is where we store game name
    		MoiGameConfig.curr_gameName = gameName;
    		// game id
    		MoiGameConfig.curr_gameId= app_key;
    		MoiGameConfig.userScore = score;
    		// This is our developer id
    		MoiGameConfig.developerid = devId;
			Intent fbactivity = new Intent(callercontext,MoiHomeAct.class);
			fbactivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		callercontext.getApplicationContext().startActivity(fbactivity);
		} catch (Exception e) {
		}
	}
  
	/**
	 * Sends the score through MoiNetworkUtils without opening any screen.
	 */
	public static void submitUpdatedScore(Context callercontext,String gameName,String app_key,String devId, long score){
		try {
			// This is where we store game name
			MoiGameConfig.curr_gameName = gameName;
			// game id
			MoiGameConfig.curr_gameId= app_key;
			MoiGameConfig.userScore = score;
			// This is our developer id
			MoiGameConfig.developerid = devId;
			final SharedPreferences settings = callercontext.getSharedPreferences("initialuser", Context.MODE_PRIVATE);

			// The saved token replaces MoiUserItem.localserver_usertoken only when the key exists,
			// so with no saved token the earlier static value stays.
			if (settings.contains("usertoken")) {
				MoiUserItem.localserver_usertoken = settings.getString("usertoken", "nill");
			}
			// A non-Activity context skips getInstance, yet sendGameScore below still runs.
			if (callercontext instanceof Activity) MoiNetworkUtils.getInstance((Activity) callercontext, null);
			MoiNetworkUtils.sendGameScore(score);

		} catch (Exception e) {
		}
	}

	/**
	 * Opens the rank screen and tells it through showlist whether the score beat the stored
	 * userScore.
	 */
	public static void launchChallengeAct(Context callerContext,String gameName,String app_key,String devId, long score,String gamelevel, String fbPost, String extra_param){
		try {
			MoiGameConfig.extraParam = extra_param;
			MoiGameConfig.moi_fbhead = fbPost;
			MoiGameConfig.moi_fbscore = score;

			Boolean showlist = false;

			// This is where we store game name
			MoiGameConfig.curr_gameName = gameName;
			// game id
			MoiGameConfig.curr_gameId= app_key;

			MoiGameConfig.lb_game_level = gamelevel;

			// With userScore at 100, a score of 150 sets showlist true and raises userScore to
			// 150, and 80 leaves showlist false and userScore at 100. Exactly 100 returns here
			// with no screen started. By then extraParam, the post text, name, key and level are
			// already written, but devId and the token are not yet set.
			if(score > MoiGameConfig.userScore){
				showlist = true;
				MoiGameConfig.userScore = score;
			}else if(score == MoiGameConfig.userScore){
				return;
			}else {
				showlist = false;
			}

			// This is our developer id
			MoiGameConfig.developerid = devId;
			final SharedPreferences settings = callerContext.getSharedPreferences("initialuser", Context.MODE_PRIVATE);
			if (settings.contains("usertoken")) {
			MoiUserItem.localserver_usertoken = settings.getString("usertoken", "nill");
			}
			Intent mainIntent = new Intent(callerContext,MoiPlayerRankAct.class);
			mainIntent.putExtra("showlist",showlist);
			mainIntent.putExtra("pastscore",score);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			callerContext.getApplicationContext().startActivity(mainIntent);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Like launchChallengeAct, but submits over the network and shows a toast instead of opening
	 * the rank screen.
	 */
	public static void launchChallengeActWithoutPopup(Context callerContext,String gameName,String app_key,String devId, long score,String gamelevel, String fbPost, String extra_param){
		try {
			MoiGameConfig.extraParam = extra_param;
			MoiGameConfig.moi_fbhead = fbPost;
			MoiGameConfig.moi_fbscore = score;
			Boolean showlist = false;

			// This is where we store game name
			MoiGameConfig.curr_gameName = gameName;
			// game id
			MoiGameConfig.curr_gameId= app_key;

			MoiGameConfig.lb_game_level = gamelevel;

			if(score > MoiGameConfig.userScore){
				showlist = true;
				MoiGameConfig.userScore = score;
			}else if(score == MoiGameConfig.userScore){
				// A tie with userScore shows the same toast but skips the send.
				Toast.makeText(callerContext, "Your score submitted", Toast.LENGTH_LONG).show();
				return;
			}else {
				showlist = false;
			}

			// This is our developer id
			MoiGameConfig.developerid = devId;
			final SharedPreferences settings = callerContext.getSharedPreferences("initialuser", Context.MODE_PRIVATE);
			if (settings.contains("usertoken")) {
				MoiUserItem.localserver_usertoken = settings.getString("usertoken", "nill");
			}
			// Only an Activity can start the network layer; another context uses the activity it
			// already holds, and with none the cast throws and nothing is sent or shown.
			if (callerContext instanceof Activity || MoiNetworkUtils.activity == null) MoiNetworkUtils.getInstance((Activity)callerContext, null);

			// Sent whether the score is above or below userScore; a lower score is sent without
			// changing userScore.
			MoiNetworkUtils.sendGameScore(score);

			Toast.makeText(callerContext, "Your score submitted", Toast.LENGTH_LONG).show();
			
		} catch (Exception e) {
		}
	}

	/**
	 * Compares with the caller's highScore, also stored as usersessionHighScore, instead of the
	 * stored userScore.
	 */
	public static void launchChallengeActHigh(Context callerContext,String gameName,String app_key,String devId,
											   long score,long highScore, String gamelevel, String fbPost, String extra_param){
		try {
			MoiGameConfig.extraParam = extra_param;
			MoiGameConfig.moi_fbhead = fbPost;
			MoiGameConfig.moi_fbscore = score;
			Boolean showlist = false;

			// This is where we store game name
			MoiGameConfig.curr_gameName = gameName;
			// game id
			MoiGameConfig.curr_gameId= app_key;

			MoiGameConfig.lb_game_level = gamelevel;
			MoiGameConfig.usersessionHighScore = highScore;

			// Ties count as a new best. With highScore at 200, a score of 200 sets showlist true
			// and userScore to 200, while 199 leaves userScore unchanged. There is no early
			// return.
			if(score >= highScore){
				showlist = true;
				MoiGameConfig.userScore = score;
			}else {
				showlist = false;
			}

			// This is our developer id
			MoiGameConfig.developerid = devId;
			final SharedPreferences settings = callerContext.getSharedPreferences("initialuser", Context.MODE_PRIVATE);
			if (settings.contains("usertoken")) {
				MoiUserItem.localserver_usertoken = settings.getString("usertoken", "nill");
			}
			Intent mainIntent = new Intent(callerContext,MoiPlayerRankAct.class);
			mainIntent.putExtra("showlist",showlist);
			mainIntent.putExtra("pastscore",score);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			callerContext.getApplicationContext().startActivity(mainIntent);

		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Opens the level leaderboard when Moi_hasLevels is set, passing ldbid as singleval; otherwise
	 * the plain leaderboard opens without ldbid. It starts from c itself and has no try block, so
	 * exceptions reach the caller.
	 */
	public static void moiLaunchLDB(Context c,String ldbid) {

		if(MoiGameConfig.Moi_hasLevels){
			Intent mainIntent = new Intent(c,MoiLeaderBoardLevel.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("ingame", true);
			mainIntent.putExtra("singleval", ldbid);
			c.startActivity(mainIntent);

		}else {
			Intent mainIntent = new Intent(c, MoiLeaderBoard.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("ingame", true);
			c.startActivity(mainIntent);
		}


	}

	/**
	 * Makes the same choice as moiLaunchLDB but passes no single-board id, so the level screen
	 * gets only the ingame flag.
	 */
	public static void moiLaunchLDBFull(Context c) {

		 if(MoiGameConfig.Moi_hasLevels){
            Intent mainIntent = new Intent(c,MoiLeaderBoardLevel.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("ingame", true);
            c.startActivity(mainIntent);

        }else {
			Intent mainIntent = new Intent(c, MoiLeaderBoard.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("ingame", true);
			c.startActivity(mainIntent);
		}

    }
   
}
