/*
 * Declares social-network calls for login, friend fetching and invites, each an empty body here,
 * with checkStatus returning 0; iItemCount is static and shared by all instances.
 */
package com.torletor.leaderboard2.core;

import android.app.Activity;

import java.util.ArrayList;

public class MoiSocialConnector {
	
	public int ishasMore;
	public static int iItemCount ;
	public String social_media_name;
	 
	public void loginsocial(Activity ac){};
	public void loginsocial(Activity ac, boolean f){};
	public void getSocialUsers(){};
	public void inviteFriends(ArrayList<MoiListRows> list){};
	public void sendRequestDialog(Activity act){}
	public int  checkStatus(){
		return 0;
	};
	
	
	
}
