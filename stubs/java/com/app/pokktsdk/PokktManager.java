/* Stand-in for the video-ad SDK (com.app.pokktsdk), an ad service that can't be had here: only what com.tellalin.cocos2dx calls. */
package com.app.pokktsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Caching makes one video available and reports the download; playing it reports displayed, then
 * skipped (when skipping is set) or completed and, for an incent play, gratified, then closed. The
 * offerwall's coins and the pending coins are answered through the coin listener. Its numbers come
 * from stubs/pokkt.properties. Listeners hear from it after the call returns, through the main looper.
 */
public class PokktManager {

	private static final String SETTINGS = "stubs/pokkt.properties";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final int coinsPerVideo;
	private int coinsOnOffer;
	private int pendingCoins;
	private int nextTransaction;
	private boolean videoCached;
	private boolean skipVideo;

	private DownloadCompleteListener downloadListener;
	private CoinResponseListener coinListener;
	private VideoDisplayedListener displayedListener;
	private VideoSkippedListener skippedListener;
	private VideoCompletedListener completedListener;
	private VideoGratifiedListener gratifiedListener;
	private VideoClosedListener closedListener;

	private PokktManager(String start) {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(SETTINGS)) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("the video-ad SDK stand-in reads " + SETTINGS, e);
		}
		coinsPerVideo = Integer.parseInt(settings.getProperty("coins_per_video"));
		coinsOnOffer = Integer.parseInt(settings.getProperty("coins_on_offer"));
		pendingCoins = Integer.parseInt(settings.getProperty("pending_coins"));
		nextTransaction = Integer.parseInt(settings.getProperty("first_transaction"));
		Logger.d("PokktManager started " + start);
	}

	public static PokktManager getInstance(Activity activity) {
		return new PokktManager("without params");
	}

	public static PokktManager getInstance(Activity activity, Map<String, Object> params) {
		String key = (String) params.get("security_key");
		String app = (String) params.get("application_id");
		String user = (String) params.get("U_ID");
		int integrationType = (Integer) params.get("integration_type");
		boolean autoCache = (Boolean) params.get("auto_cache_video");
		return new PokktManager("with security_key=" + key + ", application_id=" + app + ", U_ID=" + user
				+ ", integration_type=" + integrationType + ", auto_cache_video=" + autoCache);
	}

	public static void setDebug(boolean debug) {
		Logger.setShouldLog(debug);
	}

	public void setDownloadCompletionlListener(DownloadCompleteListener listener) {
		downloadListener = listener;
	}

	public void setCoinResponseListener(CoinResponseListener listener) {
		coinListener = listener;
	}

	public void setVideoDisplayedListener(VideoDisplayedListener listener) {
		displayedListener = listener;
	}

	public void setVideoSkippedListener(VideoSkippedListener listener) {
		skippedListener = listener;
	}

	public void setVideoCompletedListener(VideoCompletedListener listener) {
		completedListener = listener;
	}

	public void setVideoGratifiedListener(VideoGratifiedListener listener) {
		gratifiedListener = listener;
	}

	public void setVideoClosedListener(VideoClosedListener listener) {
		closedListener = listener;
	}

	public boolean isVideoAvailable() {
		return videoCached;
	}

	/** The coins the cached video is worth; 0 with none cached. */
	public float getVideoVc() {
		return videoCached ? coinsPerVideo : 0;
	}

	public void cacheVideoCampaign(Activity activity) {
		videoCached = true;
		main.post(new Runnable() {
			public void run() {
				downloadListener.onDownloadCompletion(coinsPerVideo);
			}
		});
	}

	public void playVideoCampaign(final boolean incent, String screenName) {
		Logger.d("PokktManager plays a video for " + screenName + (incent ? " (incent)" : ""));
		if (!videoCached) {
			return;
		}
		videoCached = false;
		final String transactionId = transactionId();
		main.post(new Runnable() {
			public void run() {
				displayedListener.onVideoDisplayed();
				if (skipVideo) {
					skippedListener.onVideoSkipped();
				} else {
					completedListener.onVideoCompleted();
					if (incent) {
						gratifiedListener.onVideoGratified(new VideoResponse(coinsPerVideo, "1", transactionId));
					}
				}
				closedListener.onVideoClosed(false);
			}
		});
	}

	/** The offerwall: the coins on offer, all of them. The flag is not used here. */
	public void getCoins(Activity activity, boolean flag) {
		takeCoins(coinsOnOffer);
	}

	/** The offerwall: the coins on offer, at most limit. The flag is not used here. */
	public void getCoins(Activity activity, String limit, boolean flag) {
		takeCoins(Integer.parseInt(limit));
	}

	private void takeCoins(int wanted) {
		final int coins = Math.max(0, Math.min(wanted, coinsOnOffer));
		coinsOnOffer -= coins;
		final String transactionId = coins > 0 ? transactionId() : null;
		main.post(new Runnable() {
			public void run() {
				if (coins > 0) {
					coinListener.earnedCoins(coins, transactionId);
				} else {
					coinListener.requestFailed("no coins on offer");
				}
			}
		});
	}

	public void getPendingCoins(Activity activity) {
		final int coins = pendingCoins;
		pendingCoins = 0;
		main.post(new Runnable() {
			public void run() {
				if (coins > 0) {
					coinListener.earnedCoins(coins);
				} else {
					coinListener.requestFailed("no pending coins");
				}
			}
		});
	}

	/** Whether the offerwall has coins on offer. */
	public boolean checkCampaignAvailable(Activity activity) {
		return coinsOnOffer > 0;
	}

	private String transactionId() {
		return "tx" + nextTransaction++;
	}

	public void setSkipVideo(boolean skip) {
		skipVideo = skip;
		Logger.d("PokktManager skip video " + skip);
	}

	public void setDefaultSkipTime(int seconds) {
		Logger.d("PokktManager default skip time " + seconds);
	}

	private static void user(String name, String value) {
		Logger.d("PokktManager user " + name + "=" + value);
	}

	public void setAge(String age) {
		user("age", age);
	}

	public void setBirthday(String birthday) {
		user("birthday", birthday);
	}

	public void setContent_type(String contentType) {
		user("content_type", contentType);
	}

	public void setEducation_Information(String education) {
		user("education_information", education);
	}

	public void setEmployment_Status(String status) {
		user("employment_status", status);
	}

	public void setFacebook_ID(String id) {
		user("facebook_id", id);
	}

	public void setLocation(String location) {
		user("location", location);
	}

	public void setMarital_Status(String status) {
		user("marital_status", status);
	}

	public void setName(String name) {
		user("name", name);
	}

	public void setNationality(String nationality) {
		user("nationality", nationality);
	}

	public void setSex(String sex) {
		user("sex", sex);
	}

	public void setTwitter_Handle(String handle) {
		user("twitter_handle", handle);
	}

	public void setPubs(String[] pubs) {
		user("pubs", java.util.Arrays.toString(pubs));
	}

	public void setThirdPartyUserId(String id) {
		user("third_party_user_id", id);
	}
}
