package com.torletor.leaderboard2.core;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * File cache of downloaded images, one file per URL in the app's cache folder. The folder is
 * found on first use, since the activity given may not be attached yet.
 */
public class MoiFileCache {

	private final Activity activity;
	private File dir;

	public MoiFileCache(Activity activity) {
		this.activity = activity;
	}

	/** The file that holds (or will hold) the image of the URL. */
	public synchronized File getFile(Context context, String url) {
		if (dir == null) {
			// The context passed wins; the activity is used only when it is null, so both may not
			// be null on first use.
			Context c = context != null ? context : activity;
			dir = new File(c.getCacheDir(), "moi_images");
			dir.mkdirs();
		}
		// Hex hash plus length, e.g. "<hex>_30" for a 30-character URL; URLs with equal hash and
		// length share a file.
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public void remove(Context context, String url) {
		getFile(context, url).delete();
	}

	public synchronized void clear() {
		// Before the first getFile the folder is unknown, so nothing is deleted.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
