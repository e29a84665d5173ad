/*
 * Opens the shop from the launch screen's "Shop" button and checks how the horizontal product list
 * fills from StandInServer's catalogue, lays out, opens a tapped product in the browser and
 * closes; a second test makes the shop service fail and expects a connectivity toast. The
 * catalogue loads asynchronously, so the list is read only after Wait.until sees its adapter and
 * all three children. The rerouted shop service is restored in finally so later tests get the
 * normal catalogue.
 */
package com.shop.chhotabheemshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.nazara.mightyrajucricket.LoadingScreen;
import com.nazara.mightyrajucricket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Views;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Checks that the button started ShopMainActivity, then builds that activity from the same
	 * intent.
	 */
	private ShopMainActivity openFromStart() {
		LoadingScreen start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
		View shop = Views.findByText(start.getWindow().getDecorView(), "Shop");
		shop.performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(ShopMainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShopMainActivity.class, intent).setup().get();
	}

	@Test
	public void showsProductsSkipsBrokenEntryAndOpensTappedProduct() throws Exception {
		final ShopMainActivity shop = openFromStart();
		final HorizontalListView list = shop.findViewById(R.id.hlistview);
		// Three products are expected on screen, so the wait also covers any entry that is
		// skipped.
		Wait.until(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000);

		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((Button) list.getChildAt(i).findViewById(R.id.shop_title_btn)).getText()
					+ " " + ((Button) list.getChildAt(i).findViewById(R.id.shop_item_price_btn)).getText());
		}
		// Prices keep their own format, e.g. 499 and 499.50 both shown after "RS.".
		assertEquals("[Cricket Bat RS. 499, Raju T-Shirt RS. 499.50, Stumps Set RS. 1250]",
				texts.toString());
		// side by side
		assertTrue(list.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());

		// a tap on the third product, as a touch on its view
		View third = list.getChildAt(2);
		// Five pixels inside the third child's top-left corner, in the list's own coordinates, so
		// the touch lands on that product.
		tap(list, third.getLeft() + 5, third.getTop() + 5);
		Intent view = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/stumps.html", view.getDataString());
		// The tapped product's image must also have been fetched from the server.
		Wait.until(() -> !StandInServer.hits("/media/catalog/product/s/t/stumps.png").isEmpty(), 10000);

		shop.findViewById(R.id.shop_main_close_btn).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void unreachableServerShowsConnectivityToast() throws Exception {
		// Every shop request gets a 503 with an empty body; the previous Route is kept for the
		// finally block.
		StandInServer.Route shopService = StandInServer.route("www.shop.example",
				hit -> new StandInServer.Reply(503, "text/plain", new byte[0]));
		try {
			openFromStart();
			Wait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Connectivity problem"));
		} finally {
			StandInServer.route("www.shop.example", shopService);
		}
	}

	/**
	 * A down and an up event at the same point, 50 ms apart, reach the view as a real tap would
	 * rather than through performClick.
	 */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}
}
