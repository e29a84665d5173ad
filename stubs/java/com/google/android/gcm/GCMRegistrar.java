package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for Google Cloud Messaging's registrar (a push service, not rebuilt here): the device
 * and manifest checks pass, and the registration id is the one kept in the app's preferences
 * ("" until one is kept).
 */
public final class GCMRegistrar {

	static final String PREFS = "com.google.android.gcm";
	static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
	}

	/** Asks for a registration id; the stand-in sends none yet. */
	public static void register(Context context, String... senderIds) {
	}
}
