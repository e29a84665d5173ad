package com.torletor.leaderboard2.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of loaded images by URL, bounded to an eighth of the heap.
 */
public class MoiMemCache {

	/**
	 * The cap is in bytes, an eighth of the heap; the min keeps it within an int when the heap is
	 * very large.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void remove(String url) {
		cache.remove(url);
	}

	public void clear() {
		cache.evictAll();
	}
}
