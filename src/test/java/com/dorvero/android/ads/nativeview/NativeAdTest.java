/*
 * Covers native ads two ways, with StandInServer started and its hits cleared before each test so
 * counts start at zero. The content-stream test clicks the loading screen's "Native ad" button and
 * checks the view appended to its column: texts, images loaded later, and impression trackers each
 * fired once. The in-feed tests load an ad through AdTests.load and hand it to NativeAdHelper. One
 * checks attached views, click notifications and the started intents. The other checks that a
 * failing image download reaches the listener on the UI thread after onAttachSuccess.
 */
package com.dorvero.android.ads.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvero.android.ads.AdTests;
import com.dorvero.android.ads.api.VmaxAdView;
import com.nazara.mightyrajucricket.LoadingScreen;
import com.nazara.mightyrajucricket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import testsupport.Views;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

	private LoadingScreen start;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInServer.clearHits();
		start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
	}

	/**
	 * The id must name a TextView in the given view, or the cast throws.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Counts hits whose path and query, joined by "?", equal the argument exactly. A hit with path
	 * "/vmax/track/imp-notify" and query "n=1" matches "/vmax/track/imp-notify?n=1" but not
	 * "?n=1&x=2".
	 */
	private static int hits(String pathAndQuery) {
		int n = 0;
		for (StandInServer.Hit hit : StandInServer.hits()) {
			n += (hit.path + "?" + hit.query).equals(pathAndQuery) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void nativeAdFromStartFillsTheContentStreamAndSendsImpressionsOnce() throws Exception {
		// The column's child count before the click marks where the ad lands: the ad is the child
		// appended at that index.
		ScrollView scroll = (ScrollView) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
		final LinearLayout column = (LinearLayout) scroll.getChildAt(0);
		final int buttons = column.getChildCount();
		Views.findByText(column, "Native ad").performClick();
		Wait.until(() -> column.getChildCount() == buttons + 1, 10000);
		View ad = column.getChildAt(buttons);
		assertEquals("Raju's Cricket Bat", text(ad, R.id.vmax_tv_title_cs));
		assertEquals("Hit sixes all day with the new willow bat.", text(ad, R.id.vmax_tv_desc_cs));
		assertEquals("Get it", text(ad, R.id.vmax_cta_cs));
		final ImageView large = ad.findViewById(R.id.vmax_iv_largeimg_cs);
		// Images load asynchronously, so the large image counts as loaded once it turns VISIBLE.
		// It must be fetched once only.
		Wait.until(() -> large.getVisibility() == View.VISIBLE, 10000);
		assertTrue(large.getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) ad.findViewById(R.id.vmax_iv_icon_cs)).getDrawable() instanceof BitmapDrawable);
		assertEquals(1, StandInServer.hits("/adimg/bat_large.png").size());

		// Waiting on the last notify and then settling 300 ms gives late duplicates time to
		// arrive. Each tracker must have been hit exactly once.
		Wait.until(() -> hits("/vmax/track/imp-notify?n=2") == 1, 10000);
		Wait.settle(300);
		assertEquals(1, hits("/vmax/track/impression?ad=native"));
		assertEquals(1, hits("/vmax/track/imp-notify?n=1"));
		assertEquals(1, hits("/vmax/track/imp-notify?n=2"));
	}

	@Test
	public void inFeedCallToActionSendsClickNotificationsOnceAndOpensTheClickUrl() throws Exception {
		AdTests.Heard heard = new AdTests.Heard();
		VmaxAdView adView = AdTests.load(start, "native", VmaxAdView.UX_BANNER, heard);
		final List<ViewGroup> attached = new ArrayList<ViewGroup>();
		NativeAdHelper helper = new NativeAdHelper(start, adView);
		helper.setNativeViewListener(new NativeViewListener() {
			@Override
			public void onAttachSuccess(ViewGroup layout) {
				attached.add(layout);
			}

			@Override
			public void onAttachFailed(String type, NativeAdException ne) {
				throw new AssertionError(ne);
			}
		});
		helper.setNativeAd();
		// Attaching happens within setNativeAd, so the listener has been called before it returns.
		assertEquals(1, attached.size());
		View ad = attached.get(0);
		assertEquals("Raju's Cricket Bat", text(ad, R.id.vmax_tv_title));
		assertEquals("Hit sixes all day with the new willow bat.", text(ad, R.id.vmax_tv_desc));
		final ImageView icon = ad.findViewById(R.id.vmax_iv_icon);
		Wait.until(() -> icon.getDrawable() != null, 10000);

		Button cta = ad.findViewById(R.id.vmax_cta);
		assertEquals("Get it", cta.getText().toString());
		// The call to action is clicked twice. The click notifications still go out once each, but
		// each click starts its own VIEW intent.
		cta.performClick();
		cta.performClick();
		Wait.until(() -> hits("/vmax/track/click-notify?n=2") == 1, 10000);
		Wait.settle(300);
		assertEquals(1, hits("/vmax/track/click-notify?n=1"));
		assertEquals(1, hits("/vmax/track/click-notify?n=2"));
		for (int i = 0; i < 2; i++) {
			Intent click = shadowOf(start).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, click.getAction());
			assertEquals("http://127.0.0.80/vmax/track/landing?ad=native", click.getDataString());
		}
		// The landing URL is only handed to the intent, so the app itself never requests it.
		assertEquals(0, hits("/vmax/track/landing?ad=native"));
		assertEquals("[ready, interact, leave, interact, leave]", heard.events.toString());
	}

	@Test
	public void aMissingImageIsReportedOnTheUiThreadAfterTheAttach() throws Exception {
		VmaxAdView adView = AdTests.load(start, "native", VmaxAdView.UX_BANNER, new AdTests.Heard());
		// The ICON entry is pointed at an image the server fails to deliver, before the helper
		// reads the content.
		adView.getNativeAd().getContent().put("ICON", "http://127.0.0.80/vmax/adimg/gone.png");
		final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		NativeAdHelper helper = new NativeAdHelper(start, adView);
		helper.setNativeViewListener(new NativeViewListener() {
			@Override
			public void onAttachSuccess(ViewGroup layout) {
				heard.add("attached");
			}

			@Override
			public void onAttachFailed(String type, NativeAdException ne) {
				// The failure message is tagged when it arrives off the main looper, so an
				// untagged message proves it came on the UI thread.
				heard.add(type + ": " + ne.getMessage() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off the UI thread)"));
			}
		});
		helper.setNativeAd();
		Wait.until(() -> heard.size() == 2, 10000);
		// The attach is reported first and the download failure after it, as a Banner-type error
		// with no thread tag.
		assertEquals("[attached, Banner: Error while downloading Image]", heard.toString());
	}
}
