/*
 * Debounces clicks per view: each click's SystemClock.uptimeMillis time goes into a weak map keyed
 * by the view, and onDebouncedClick runs only on a view's first click or after more than
 * minimumInterval ms.
 */
package com.shop.chhotabheemshop;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DoubleClickDisableClickListener implements
		View.OnClickListener {

	private long minimumInterval = 0;
	private Map<View, Long> lastClickMap;

	public DoubleClickDisableClickListener(long minimumIntervalMsec) {
		this.minimumInterval = minimumIntervalMsec;
		this.lastClickMap = new WeakHashMap<View, Long>();
	}

	@Override
	public void onClick(View v) {
		Long previousClickTimestamp = lastClickMap.get(v);
		long currentTimestamp = SystemClock.uptimeMillis();

		// Stored even for suppressed clicks, so with 1000 ms, clicks at 0, 500 and 1200 fire only
		// the first, since 1200 is 700 after 500.
		lastClickMap.put(v, currentTimestamp);
		if (previousClickTimestamp == null
				|| (Math.abs(currentTimestamp - previousClickTimestamp) > minimumInterval)) {
			onDebouncedClick(v);
		}

	}

	public abstract void onDebouncedClick(View v);

}
