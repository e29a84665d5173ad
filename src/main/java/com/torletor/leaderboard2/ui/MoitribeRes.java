/*
 * Holds only an empty constructor and an empty static initialize method.
 */
package com.torletor.leaderboard2.ui;

public class MoitribeRes {

	public MoitribeRes(){
		
	}
	
	public static void initialize(){
	}
}
