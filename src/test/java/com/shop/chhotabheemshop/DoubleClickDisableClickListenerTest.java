/*
 * Checks a click listener with a 500 ms window: clicks on different views are timed apart, a
 * repeat on the same view within the window is dropped, and each dropped tap restarts the window.
 */
package com.shop.chhotabheemshop;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickDisableClickListenerTest {

	@Test
	public void dropsQuickRepeatsPerViewAndKeepsExtendingTheBlock() {
		final List<View> clicked = new ArrayList<View>();
		DoubleClickDisableClickListener listener = new DoubleClickDisableClickListener(500) {
			@Override
			public void onDebouncedClick(View v) {
				clicked.add(v);
			}
		};
		View a = new View(RuntimeEnvironment.getApplication());
		View b = new View(RuntimeEnvironment.getApplication());

		listener.onClick(a);
		listener.onClick(b); // its own timer
		listener.onClick(a); // dropped
		assertEquals(2, clicked.size());

		// Three taps 400 ms apart, each inside the 500 ms window of the one before, are all
		// dropped though 1200 ms pass.
		for (int i = 0; i < 3; i++) { // each quick tap extends the block
			SystemClock.sleep(400);
			listener.onClick(a);
		}
		assertEquals(2, clicked.size());

		// 501 ms after the last dropped tap is just past the window, so this click goes through.
		SystemClock.sleep(501);
		listener.onClick(a);
		assertEquals(3, clicked.size());
	}
}
