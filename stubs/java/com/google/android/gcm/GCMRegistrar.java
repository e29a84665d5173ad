package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Stand-in for Google Cloud Messaging's registrar (a push service, not rebuilt here): the device
 * and manifest checks pass; register makes a registration id, keeps it in the app's preferences
 * ("" until one is kept) and delivers it to the app's GCM service.
 */
public final class GCMRegistrar {

	static final String PREFS = "com.google.android.gcm";
	static final String REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Both checks pass here, whereas GCM's own throw for an unsupported device or incomplete
	 * manifest.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, "");
	}

	/**
	 * Makes a registration id, keeps it, and delivers it to the app's GCM service (the manifest's
	 * GCMBaseIntentService), as GCM would.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = "standin-" + Long.toHexString(System.nanoTime());
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(REG_ID, regId).commit();
		try {
			for (ServiceInfo service : context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SERVICES).services) {
				if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
					context.startService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
							.setClassName(context, service.name).putExtra("registration_id", regId));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
