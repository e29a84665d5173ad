/*
 * Forwards rank calls to CustomLeaderBoard's challenge screens, filling in the game name, id and
 * developer id from MoiGameConfig and passing empty strings as the last two arguments.
 */
package com.torletor.leaderboard2.core;

import android.content.Context;

public class MoiJSHandler {


	Context ctx;
	public MoiJSHandler(Context ctx) {
		this.ctx=ctx;
	}
	
	public void moiRank(int score,String level)
	{
		CustomLeaderBoard.launchChallengeAct(ctx, MoiGameConfig.curr_gameName,MoiGameConfig.curr_gameId,MoiGameConfig.developerid, score, level, "", "");
	}
	/**
	 * Same as above, but also passes the level's high score.
	 */
	public void moiRank(int score,int lvlHighScore,String level)
	{
		CustomLeaderBoard.launchChallengeActHigh(ctx, MoiGameConfig.curr_gameName,MoiGameConfig.curr_gameId,MoiGameConfig.developerid, score, lvlHighScore, level, "", "");
	}

}
