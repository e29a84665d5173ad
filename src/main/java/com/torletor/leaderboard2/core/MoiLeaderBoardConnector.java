/*
 * Requests leaderboard players from the game server. The constructor takes the shared
 * MoiNetworkUtils instance for the activity, and getLDBplayers wraps the current score, game name
 * and ids, leaderboard level and local user token in the server envelope and hands it to
 * getJsonResponse.
 */
package com.torletor.leaderboard2.core;

import android.app.Activity;

import org.json.JSONObject;

public class MoiLeaderBoardConnector {
	
	public MoiNetworkUtils nUtilobj;
	public static int lbd_daily_iItemCount=0;
	public static int lbd_weekly_iItemCount=0;
	public static int lbd_monthly_iItemCount=0;
	public static int lbd_friends_iItemCount=0;
	public static String ACTION_TYPE="daily";
	
	
	public MoiLeaderBoardConnector(Activity activity){
		
		nUtilobj=MoiNetworkUtils.getInstance(activity, null);
		
	}
	
	  /**
	   * Starts no thread of its own, so getJsonResponse runs on the caller's thread. Any exception
	   * while building or sending is swallowed.
	   */
	  public void getLDBplayers(){
		  
		  try{
			  
			  
				 JSONObject gamedetails=new  JSONObject();
				
				
				 gamedetails.put("score",MoiGameConfig.userScore);
				 gamedetails.put("app_name",MoiGameConfig.curr_gameName);
				 gamedetails.put("app_key",MoiGameConfig.curr_gameId);
				 gamedetails.put("dev_id",MoiGameConfig.developerid);
				 gamedetails.put("lblevel",MoiGameConfig.lb_game_level);
			
				 
				 JSONObject userdata=new  JSONObject();
				 userdata.put("count",0);
				 userdata.put("usertoken",MoiUserItem.localserver_usertoken);
				
				 
				 JSONObject authdata=new  JSONObject();
				 authdata.put("user", userdata);
				 authdata.put("game",gamedetails);

				 JSONObject devicedetails=new  JSONObject();
				
				 
			    JSONObject jo = new JSONObject();
			    
			    // Games with levels ask for "levels"; all other games ask for "refresh".
			    if(MoiGameConfig.Moi_hasLevels){
			    	jo.put("action_type","levels");
			    }
			    else{
			    	jo.put("action_type","refresh");
			    }

			   
			    jo.put("request_type","leaderbd");
			    jo.put("device", devicedetails);
			    jo.put("auth", authdata);
			    jo.put("extra_param",nUtilobj.getExtraParams());
			    
			    JSONObject finaljson=new  JSONObject();
			    finaljson.put("body", jo);
			    nUtilobj.getJsonResponse(finaljson);
			    
		  }catch (Exception e) 
		   {
		   }
	  
	  }
	  
}
