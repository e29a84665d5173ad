/* Stand-in for the video-ad SDK's logger (com.app.util.Logger), which can't be had here: only what com.tellalin.cocos2dx calls. */
package com.app.util;

import android.util.Log;

/** Writes to the Android log under the tag "Pokkt"; getShouldLog is the SDK's debug switch. */
public class Logger {

	private static final String TAG = "Pokkt";
	private static boolean shouldLog = false;

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void printStackTrace(String message, Throwable e) {
		Log.e(TAG, message, e);
	}

	public static boolean getShouldLog() {
		return shouldLog;
	}

	/** Set by PokktManager.setDebug. */
	public static void setShouldLog(boolean on) {
		shouldLog = on;
	}
}
