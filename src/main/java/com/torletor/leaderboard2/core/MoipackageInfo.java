package com.torletor.leaderboard2.core;

/**
 * One installed package, as listed by MoiNetworkUtils.getInstalledApps.
 */
public class MoipackageInfo {
	/**
	 * Fields start empty or zero, so an entry never filled in reads as blank rather than null.
	 */
	public String appname = "";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
}
