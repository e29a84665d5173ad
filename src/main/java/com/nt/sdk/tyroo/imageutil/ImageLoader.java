/*
 * DisplayImage first records the URL that each view was last given. It sets a cached bitmap at
 * once; otherwise it blanks the view and downloads on a pool shared by every loader. A finished
 * download goes into this loader's cache and is posted to the main thread, where it is set only if
 * the view's recorded URL still equals the one fetched.
 */
package com.nt.sdk.tyroo.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into ImageViews off the UI thread, keeping the recent ones of this
 * loader in memory.
 * A view shows only the image of the URL it was last given, so a late load never lands on a
 * recycled row; an empty URL just clears the view.
 */
public class ImageLoader {
    /**
     * Static, so every loader shares these three download threads and their requests queue behind
     * one another.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * No sizeOf override, so the limit counts entries: at most 40 bitmaps, whatever their size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
    /**
     * Weak keys let a view that is no longer referenced drop out of the map.
     */
    private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        views.put(imageView, url);
        Bitmap bitmap = url == null || url.length() == 0 ? null : cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Cleared before the download so a reused view does not show its previous URL's image
        // while it waits.
        imageView.setImageDrawable(null);
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url);
                if (loaded == null) {
                    return;
                }
                // Cached even if the view has moved on to another URL, so a later request for this
                // URL needs no download.
                cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. a view asked for A and then for B: when A's load lands, the map
                        // holds B for that view, so A is not shown.
                        if (url.equals(views.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any failure, such as a bad URL, a 15-second connect or read timeout, or data that will not
     * decode, gives null, and the caller then caches nothing and leaves the view blank.
     */
    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
