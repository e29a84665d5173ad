package com.torletor.leaderboard2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into ImageViews, off the UI thread, through the memory cache and the file
 * cache. Each view remembers the last URL asked for it, so a late image never lands on a row
 * that has since been reused for another one. "", "NA" and bad URLs leave the view as it is.
 */
public class MoiImageLoader {

	/**
	 * One loader per process; the first context given is the one kept.
	 */
	private static MoiImageLoader instance;

	private final Context context;
	private final MoiMemCache memCache;
	private final MoiFileCache fileCache;
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler ui = new Handler(Looper.getMainLooper());

	private MoiImageLoader(Context context) {
		// The application context, so no activity is held by the singleton.
		this.context = context.getApplicationContext();
		// Shares MoiNetworkUtils' caches when they exist; the file cache made here has no
		// activity, so getFile relies on the context this loader passes.
		memCache = MoiNetworkUtils.mcache != null ? MoiNetworkUtils.mcache : new MoiMemCache();
		fileCache = MoiNetworkUtils.fcache != null ? MoiNetworkUtils.fcache : new MoiFileCache(null);
	}

	public static synchronized MoiImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new MoiImageLoader(context);
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView, 0);
	}

	/** stubId: the image shown while loading, 0 for none. */
	public void DisplayImage(final String url, final ImageView imageView, final int stubId) {
		if (imageView == null) {
			return;
		}
		// Only http and https URLs load; "", "NA" and others end here. Dropping the entry makes
		// any pending load skip this view.
		if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
			views.remove(imageView);
			return;
		}
		// Recorded before the cache check, so an earlier pending load for this view is ignored.
		views.put(imageView, url);
		Bitmap cached = memCache.get(url);
		if (cached != null) {
			// Even a hit is posted, so a caller off the UI thread works; the image appears after
			// the current UI work.
			show(url, imageView, cached);
			return;
		}
		if (stubId != 0) {
			// The stub shows only when the image is not already in memory.
			show(url, imageView, null, stubId);
		}
		pool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = load(url);
				if (bitmap != null) {
					// Kept in memory even if the view has moved on.
					memCache.put(url, bitmap);
					show(url, imageView, bitmap);
				}
			}
		});
	}

	public void removeFromCache(String url) {
		if (url != null) {
			memCache.remove(url);
			fileCache.remove(context, url);
		}
	}

	public void clearCache() {
		memCache.clear();
		fileCache.clear();
	}

	private void show(String url, ImageView view, Bitmap bitmap) {
		show(url, view, bitmap, 0);
	}

	private void show(final String url, final ImageView view, final Bitmap bitmap, final int resId) {
		ui.post(new Runnable() {
			@Override
			public void run() {
				// Applied only if the view still wants this URL, checked on the main thread.
				if (!url.equals(views.get(view))) {
					return;
				}
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else {
					view.setImageResource(resId);
				}
			}
		});
	}

	private Bitmap load(String url) {
		// The file is tried first; a missing, empty or undecodable file falls through to a
		// download that overwrites it.
		File file = fileCache.getFile(context, url);
		Bitmap bitmap = decode(file);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setInstanceFollowRedirects(true);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// Decoded from the saved file, so what is shown is what the cache now holds.
			return decode(file);
		} catch (Exception e) {
			// Deleted so a partial file is not taken for an image next time.
			file.delete();
			return null;
		}
	}

	private static Bitmap decode(File file) {
		// A missing file also has length 0, so no open is tried.
		if (file.length() == 0) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
