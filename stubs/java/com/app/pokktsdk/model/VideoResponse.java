/* Stand-in for the video-ad SDK (com.app.pokktsdk), an ad service that can't be had here: only what com.tellalin.cocos2dx calls. */
package com.app.pokktsdk.model;

/** The reward for a played incent video. */
public class VideoResponse {

	private final int coins;
	private final String coinStatus;
	private final String transactionId;

	public VideoResponse(int coins, String coinStatus, String transactionId) {
		this.coins = coins;
		this.coinStatus = coinStatus;
		this.transactionId = transactionId;
	}

	public int getCoins() {
		return coins;
	}

	/** "1" when the coins are granted. */
	public String getCoinStatus() {
		return coinStatus;
	}

	public String getTransactionId() {
		return transactionId;
	}

	@Override
	public String toString() {
		return "coins=" + coins + ", coinStatus=" + coinStatus + ", transactionId=" + transactionId;
	}
}
