package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Facebook SDK 3.x session (a sign-in service, not rebuilt here): a session opens
 * at once for the stand-in user below, with a generated access token.
 */
public class Session {

	/** The stand-in user that every session signs in, from stubs/facebook.properties. */
	public static final String standInUserId;
	public static final String standInUserName;

	static {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("stubs/facebook.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("the Facebook stand-in reads stubs/facebook.properties", e);
		}
		standInUserId = settings.getProperty("user_id");
		standInUserName = settings.getProperty("user_name");
	}

	private static Session active;
	private boolean opened;
	private String accessToken;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;
		int requestCode;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}

	public static Session getActiveSession() {
		return active;
	}

	/** Opens the active session for the stand-in user and reports it on the UI thread. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		// allowLoginUI is ignored and the session always opens, unlike the SDK, which with false
		// opens only from a cached token.
		final Session session = new Session();
		session.opened = true;
		session.accessToken = "standin-" + Long.toHexString(System.nanoTime());
		active = session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.call(session, SessionState.OPENED, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** The stand-in grants every permission asked for. */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return opened;
	}
}
