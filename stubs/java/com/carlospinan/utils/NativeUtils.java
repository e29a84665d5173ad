package com.carlospinan.utils;

import android.util.Log;

/** Stand-in for the game's native helper (the host game, not here): analytics events are logged. */
public final class NativeUtils {

	private NativeUtils() {
	}

	public static void LogFlurryEventParamString(String event, String param, String value) {
		Log.d("NativeUtils", "event " + event + ": " + param + "=" + value);
	}
}
