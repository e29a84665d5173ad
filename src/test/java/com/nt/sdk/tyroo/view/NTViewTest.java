/*
 * Drives the ad wall through NTView and the launch activity against StandInServer, which serves
 * the offers and images and records each tracking request as a Hit. Loads are asynchronous, so
 * each test starts the views, waits with Wait.until for hosts, headings, images or hits to appear,
 * and only then reads texts, started intents and hits. setUp clears the recorded hits, and hits()
 * further narrows them by an ad group id substring, so counts see only the current test's
 * requests. Tests that reroute the ad service keep the Route that route() returns and restore it
 * in finally, so later tests get the default offers again.
 */
package com.nt.sdk.tyroo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nazara.mightyrajucricket.LoadingScreen;
import com.nt.sdk.R;
import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Views;
import testsupport.Wait;

/** The ad wall's jobs, through NTView as the app calls it, against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NTViewTest {

	/**
	 * The launch activity, built anew for each test; host layouts, NTView instances and the
	 * screen_name in tracking queries come from it.
	 */
	private LoadingScreen start;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Without this, hits from earlier tests would inflate every count below.
		StandInServer.clearHits();
		start = Robolectric.buildActivity(LoadingScreen.class).setup().get();
	}

	@Test
	public void offersFromStartFillFourSectionsAndTrackEachPlacement() throws Exception {
		// The "Offers" button on the launch screen is expected to start CustomActivity, which is
		// then built from that very intent.
		Views.findByText(start.getWindow().getDecorView(), "Offers").performClick();
		Intent intent = nextStarted();
		assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
		final View root = Robolectric.buildActivity(CustomActivity.class, intent).setup().get()
				.getWindow().getDecorView();
		final String[] headings = {"DEALS OF THE DAY", "HAND PICKED FOR YOU", "TRENDING NOW", "MUST HAVE"};
		// The four sections fill at different times, so the wait ends only when every heading
		// exists and is shown.
		Wait.until(() -> {
			for (String heading : headings) {
				if (Views.findByText(root, heading) == null || !Views.findByText(root, heading).isShown()) {
					return false;
				}
			}
			return true;
		}, 30000);
		// Expected offers per section; 10 + 10 + 3 + 10 = 33, the impression count awaited below.
		int[] counts = {10, 10, 3, 10};
		for (int i = 0; i < 4; i++) {
			// A heading's parent is its section, and offers() takes that section's last child to
			// reach the offers.
			ViewGroup section = (ViewGroup) Views.findByText(root, headings[i]).getParent();
			assertEquals(headings[i], counts[i], offers(section).getChildCount());
		}
		assertEquals(View.GONE, all(root, ProgressBar.class).get(0).getVisibility());

		// One adunit hit per section and one impression hit per offer, all carrying a group id
		// that starts with 700.
		Wait.until(() -> hits("/track/adunit", "&ad_group_id=700").size() == 4
				&& hits("/track/impression", "&ad_group_id=700").size() == 33, 20000);
		List<String> groups = new ArrayList<String>();
		for (StandInServer.Hit hit : hits("/track/", "&ad_group_id=700")) {
			// Each tracking query must end with the app id, mobile flag, track back id, an empty
			// gaId, a 700 group id plus exactly one digit, and the launch screen's name.
			assertTrue(hit.query, hit.query.matches(".*&app_id=578&ismobileapp=1&track_back_id="
					+ Utils.getUniqueTrackBackId() + "&gaId=&ad_group_id=700\\d&screen_name=LoadingScreen"));
			if (hit.path.equals("/track/adunit")) {
				// Keeps only the group id digits of each adunit hit; four distinct values mean
				// each section was tracked under its own placement.
				groups.add(hit.query.replaceAll(".*ad_group_id=(\\d+).*", "$1"));
			}
		}
		assertEquals(4, new java.util.HashSet<String>(groups).size());
	}

	@Test
	public void inLayoutOffersShowProductsAndApps() throws Exception {
		NTView nt = new NTView(start);
		final LinearLayout[] hosts = new LinearLayout[5];
		for (int i = 0; i < hosts.length; i++) {
			hosts[i] = new LinearLayout(start);
		}
		nt.getNewsFeedListViewAds(hosts[0], "8001");
		nt.getNewsFeedCarouselAds(hosts[1], "8002");
		nt.getBlockListViewAds(hosts[2], "8003");
		nt.getBlockCarouselAds(hosts[3], "8004");
		nt.getSingleBanner(hosts[4], "8005");
		waitFilled(hosts);
		// Vertical scrolling for the news feed list, block list and banner; horizontal for both
		// carousels.
		Class<?>[] scrolls = {ScrollView.class, HorizontalScrollView.class, ScrollView.class,
				HorizontalScrollView.class, ScrollView.class};
		// The banner shows a single offer; the other placements show ten.
		int[] counts = {10, 10, 10, 10, 1};
		for (int i = 0; i < hosts.length; i++) {
			assertEquals(scrolls[i], hosts[i].getChildAt(0).getClass());
			assertEquals(counts[i], offers(hosts[i]).getChildCount());
		}

		// list rows: a product, an app, a product at "0.0" discount, an app with a user share
		final ViewGroup rows = offers(hosts[0]);
		View product = rows.getChildAt(0);
		assertEquals("Willow Cricket Bat", text(product, R.id.ntProductName));
		assertEquals("999", text(product, R.id.nt_discounted_price));
		TextView actual = product.findViewById(R.id.nt_actual_price);
		assertEquals("1299", actual.getText().toString());
		// The actual price must be struck through, since the discounted price is shown beside it.
		assertTrue((actual.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Consistent with the prices above: 1 - 999/1299 is about 0.231, shown as 23% OFF.
		assertEquals("23% OFF", text(product, R.id.nt_discountPercentage));
		assertEquals(View.VISIBLE, product.findViewById(R.id.nt_discountPercentage).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.nt_discountPercentage).getVisibility());
		View app = rows.getChildAt(1);
		assertEquals("Raju Run", text(app, R.id.ntAppName));
		assertEquals("Free", text(app, R.id.nt_incent_tv));
		// App rows keep the product name view but hide it.
		assertEquals(View.GONE, app.findViewById(R.id.ntProductName).getVisibility());
		View rewarded = rows.getChildAt(3);
		assertEquals("Click to earn \u20b9 50 free talk time", text(rewarded, R.id.nt_app_details));
		assertEquals("50", text(rewarded, R.id.nt_incent_tv));
		// Images load in the background, so the test waits for the brand, product icon and rating
		// drawables; the rating image must have been fetched from the server.
		Wait.until(() -> image(rows.getChildAt(0), R.id.nt_brand) && image(rows.getChildAt(0), R.id.nt_productIcon)
				&& image(rows.getChildAt(1), R.id.nt_rating), 20000);
		assertTrue(!StandInServer.hits("/sdk/rating_four_half.png").isEmpty());

		// carousel tiles
		ViewGroup tiles = offers(hosts[3]);
		// Carousel tiles use their own ids and show the incentive text in upper case, or the app
		// name when there is no incentive.
		assertEquals("23% OFF", text(tiles.getChildAt(0), R.id.nt_discount));
		assertEquals("999", text(tiles.getChildAt(0), R.id.nt_discounted_price));
		assertEquals("CLICK TO EARN \u20b9 50 FREE TALK TIME", text(tiles.getChildAt(3), R.id.incent_description));
		assertEquals("RAJU RUN", text(tiles.getChildAt(1), R.id.incent_description));
	}

	@Test
	public void fullScreenListGridAndDialogShowOffersAndClose() throws Exception {
		NTView nt = new NTView(start);
		// The list interstitial opens as a full-screen activity; openFullScreen builds it from the
		// started intent.
		nt.getInterstitialListViewAds("9001");
		NTFullScreenActivity list = openFullScreen();
		ListView listView = all(list.getWindow().getDecorView(), ListView.class).get(0);
		assertEquals(10, listView.getAdapter().getCount());
		assertEquals("Willow Cricket Bat", text(listView.getChildAt(0), R.id.ntProductName));
		close(list);

		nt.getInterstitialGridViewAds("9002");
		NTFullScreenActivity grid = openFullScreen();
		GridView gridView = all(grid.getWindow().getDecorView(), GridView.class).get(0);
		assertEquals(10, gridView.getAdapter().getCount());
		// The grid lays its ten offers out in two columns.
		assertEquals(2, gridView.getNumColumns());
		assertEquals("23% OFF", text(gridView.getChildAt(0), R.id.nt_discount));
		close(grid);

		nt.getDialogListViewAds("9003");
		// The dialog appears only after the offers arrive, so the test waits until it is the
		// latest dialog and showing.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("CHECKOUT THESE OFFERS", shadowOf(dialog).getTitle().toString());
		ScrollView scroll = all(dialog.getWindow().getDecorView(), ScrollView.class).get(0);
		// The dialog's scroll view holds one container with all ten rows.
		assertEquals(10, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
	}

	@Test
	public void tapsOpenProductPageOrBrowserWithTrackingIds() throws Exception {
		final LinearLayout host = new LinearLayout(start);
		new NTView(start).getNewsFeedListViewAds(host, "8101");
		// The host gets its single scroll view child once the offers are loaded.
		Wait.until(() -> host.getChildCount() == 1, 30000);
		ViewGroup rows = offers(host);
		// The query suffix that both the click hit and the browser URLs are expected to carry for
		// this placement.
		String ids = "&app_id=578&ismobileapp=1&track_back_id=" + Utils.getUniqueTrackBackId()
				+ "&gaId=&ad_group_id=8101&screen_name=LoadingScreen";

		// a product card: click hit, then the product page
		rows.getChildAt(0).performClick();
		Intent page = nextStarted();
		assertEquals(ProductDetailActivity.class.getName(), page.getComponent().getClassName());
		// The click hit is sent asynchronously, so the test waits for it before reading its query.
		Wait.until(() -> StandInServer.hits("/track/click").size() == 1, 20000);
		assertEquals("offer=1" + ids, StandInServer.hits("/track/click").get(0).query);
		final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, page).setup().get();
		assertEquals("Willow Cricket Bat", text(detail, R.id.title));
		assertEquals("1299", text(detail, R.id.price));
		assertTrue((((TextView) detail.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("999", text(detail, R.id.discount_price));
		assertEquals("23% OFF", text(detail, R.id.discount_percent));
		assertEquals("English willow blade with a full cane handle.", text(detail, R.id.description));
		Wait.until(() -> image(detail.getWindow().getDecorView(), R.id.product_image)
				&& image(detail.getWindow().getDecorView(), R.id.brand_image), 20000);
		detail.findViewById(R.id.buy_now).performClick();
		// Buy now opens the offer's URL in a browser with the tracking ids appended after
		// optionalParams=.
		assertEquals("http://cdn.adwall.example/go?offer=1&optionalParams=" + ids, browser());
		detail.findViewById(R.id.tyroo_image).performClick();
		// The tyroo image acts as the detail screen's close button.
		assertTrue(detail.isFinishing());

		// an app and a product that is no card: the browser, no click hit
		rows.getChildAt(1).performClick();
		assertEquals("http://cdn.adwall.example/go?offer=2&optionalParams=" + ids, browser());
		rows.getChildAt(2).performClick();
		assertEquals("http://cdn.adwall.example/go?offer=3&optionalParams=" + ids, browser());
		// Waits a little so any late click hit would have arrived; the count staying at 1 shows
		// only the product card reported a click.
		Wait.settle(300);
		assertEquals(1, StandInServer.hits("/track/click").size());
	}

	@Test
	public void failedOrEmptyReplyAddsNothing() throws Exception {
		// Every ad service request now gets a failure reply; the Route returned is the previous
		// one, restored in finally.
		StandInServer.Route service = StandInServer.route("api.adservice.example",
				hit -> StandInServer.Reply.json("{\"success\":false,\"error\":{\"error\":{\"message\":\"no fill\"}}}"));
		try {
			NTView nt = new NTView(start);
			LinearLayout host = new LinearLayout(start);
			nt.getNewsFeedListViewAds(host, "8201");
			nt.getInterstitialListViewAds("8202");
			// The substring 820 matches group ids 8201 and 8202, so this waits for both requests
			// to reach the server.
			Wait.until(() -> hits("/www/api/v3/API.php", "820").size() == 2, 30000);
			// The second reroute succeeds but sends an empty offer list, which must also add
			// nothing.
			StandInServer.route("api.adservice.example",
					hit -> StandInServer.Reply.json("{\"success\":true,\"aduniturl\":\"http://api.adservice.example/track/adunit?u=1\",\"updatelist\":[]}"));
			nt.getBlockCarouselAds(host, "8203");
			Wait.until(() -> hits("/www/api/v3/API.php", "820").size() == 3, 30000);
			// Gives any late view, activity start or tracking request time to show up before the
			// three checks that nothing happened.
			Wait.settle(500);
			assertEquals(0, host.getChildCount());
			assertNull(nextStartedOrNull());
			assertEquals(0, hits("/track/", "&ad_group_id=820").size());
		} finally {
			StandInServer.route("api.adservice.example", service);
		}
	}

	@Test
	public void pricesKeepCentsThatStartWithZero() throws Exception {
		JSONObject bat = offer(0);
		// Prices whose cents start with zero, such as .05, must show unchanged in list rows,
		// carousel tiles and the detail screen.
		bat.getJSONObject("adwallproductattributes").put("actualprice", "1049.05").put("specialprice", "999.05");
		final String reply = reply(bat);
		StandInServer.Route service = StandInServer.route("api.adservice.example", hit -> StandInServer.Reply.json(reply));
		try {
			NTView nt = new NTView(start);
			LinearLayout list = new LinearLayout(start);
			LinearLayout carousel = new LinearLayout(start);
			nt.getNewsFeedListViewAds(list, "8501");
			nt.getBlockCarouselAds(carousel, "8502");
			waitFilled(list, carousel);
			for (LinearLayout host : new LinearLayout[] {list, carousel}) {
				assertEquals("1049.05", text(offers(host).getChildAt(0), R.id.nt_actual_price));
				assertEquals("999.05", text(offers(host).getChildAt(0), R.id.nt_discounted_price));
			}
			offers(list).getChildAt(0).performClick();
			ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, nextStarted()).setup().get();
			assertEquals("1049.05", text(detail, R.id.price));
			assertEquals("999.05", text(detail, R.id.discount_price));
		} finally {
			StandInServer.route("api.adservice.example", service);
		}
	}

	@Test
	public void offersMissingOptionalFieldsStillShowAndOpen() throws Exception {
		JSONObject bat = offer(0);
		// Removes an optional field from one offer and an image field from another; both must
		// still render and respond to taps.
		bat.getJSONObject("adwallproductattributes").remove("emi");
		JSONObject gloves = offer(2);
		gloves.getJSONObject("imageattributes").remove("directimageurl");
		final String reply = reply(bat, gloves);
		StandInServer.Route service = StandInServer.route("api.adservice.example", hit -> StandInServer.Reply.json(reply));
		try {
			LinearLayout host = new LinearLayout(start);
			new NTView(start).getNewsFeedListViewAds(host, "8511");
			waitFilled(host);
			ViewGroup rows = offers(host);
			rows.getChildAt(0).performClick();
			assertEquals(ProductDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals("Batting Gloves", text(rows.getChildAt(1), R.id.ntProductName));
			rows.getChildAt(1).performClick();
			// Gloves are offer 3 of the data; its tap must still go to the browser with the
			// tracking ids.
			assertTrue(browser().startsWith("http://cdn.adwall.example/go?offer=3&optionalParams=&app_id="));
		} finally {
			StandInServer.route("api.adservice.example", service);
		}
	}

	@Test
	public void fullScreenOpenedAfterAnotherAdViewStillTakesItsList() throws Exception {
		NTView nt = new NTView(start);
		nt.getInterstitialListViewAds("9101");
		Intent list = nextStarted();
		// Another NTView is created after the list intent starts and before its activity is built;
		// the full screen must still get its adapter and click listener.
		new NTView(start);
		View listScreen = Robolectric.buildActivity(NTFullScreenActivity.class, list).setup().get().getWindow().getDecorView();
		ListView listView = all(listScreen, ListView.class).get(0);
		assertNotNull(listView.getAdapter());
		assertNotNull(listView.getOnItemClickListener());

		nt.getInterstitialGridViewAds("9102");
		Intent grid = nextStarted();
		new NTView(start);
		View gridScreen = Robolectric.buildActivity(NTFullScreenActivity.class, grid).setup().get().getWindow().getDecorView();
		GridView gridView = all(gridScreen, GridView.class).get(0);
		assertNotNull(gridView.getAdapter());
		assertNotNull(gridView.getOnItemClickListener());
	}

	@Test
	public void productCardOpensFromAnAdViewOnTheApplicationContext() throws Exception {
		new NTView(start);
		LinearLayout host = new LinearLayout(start);
		// Builds the ad view straight on the application context, for one offer with a no-op
		// callback; a product tap must still start the detail screen.
		new NTAdWallView(start.getApplicationContext(), host, Constants.CreativeType.NEWSFEED_LISTVIEW, "8521", 1,
				result -> { });
		waitFilled(host);
		offers(host).getChildAt(0).performClick();
		assertEquals(ProductDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void trackingNamesTheScreenOfEachAdView() throws Exception {
		LinearLayout first = new LinearLayout(start);
		new NTView(start).getBlockCarouselAds(first, "8531");
		waitFilled(first);
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		NTView nt = new NTView(other);
		LinearLayout carousel = new LinearLayout(other);
		LinearLayout list = new LinearLayout(other);
		nt.getBlockCarouselAds(carousel, "8532");
		nt.getNewsFeedListViewAds(list, "8533");
		waitFilled(carousel, list);
		// Three placements of ten offers, each with one adunit hit and ten impression hits, make
		// 33 hits.
		Wait.until(() -> hits("/track/", "&ad_group_id=853").size() == 33, 20000);
		for (StandInServer.Hit hit : hits("/track/", "&ad_group_id=853")) {
			// Placement 8531 was built on the launch screen; the other two on the second activity,
			// named by its local class name.
			String screen = hit.query.contains("ad_group_id=8531&") ? "LoadingScreen" : other.getLocalClassName();
			assertTrue(hit.query, hit.query.endsWith("&screen_name=" + screen));
		}
	}

	@Test
	public void imageLoaderLeavesNoLateImageOnAReusedView() throws Exception {
		ImageView view = new ImageView(start);
		ImageLoader loader = new ImageLoader(start);
		// A second call for the same view replaces the first request; once the first image has
		// been fetched and time has passed, the view must still have no drawable.
		loader.DisplayImage("http://cdn.adwall.example/img/late.png", view);
		loader.DisplayImage("", view);
		Wait.until(() -> !StandInServer.hits("/img/late.png").isEmpty(), 20000);
		Wait.settle(500);
		assertNull(view.getDrawable());
	}

	/** The stand-in's offer at the given index of its data. */
	private static JSONObject offer(int index) throws Exception {
		// Parses the data file anew on each call, so a test's edits to an offer do not reach other
		// tests.
		return new JSONObject(StandInServer.data("adwall_offers.json")).getJSONArray("updatelist").getJSONObject(index);
	}

	/** A successful ad service reply holding the given offers. */
	private static String reply(JSONObject... offers) throws JSONException {
		// The adunit URL is included because a successful reply carries one.
		return new JSONObject().put("success", true).put("aduniturl", "http://api.adservice.example/track/adunit?u=1")
				.put("updatelist", new JSONArray(java.util.Arrays.asList(offers))).toString();
	}

	/** Waits until each host layout holds its ads' scroll view. */
	private static void waitFilled(final LinearLayout... hosts) throws Exception {
		Wait.until(() -> {
			for (LinearLayout host : hosts) {
				if (host.getChildCount() == 0) {
					return false;
				}
			}
			return true;
		}, 30000);
	}

	private NTFullScreenActivity openFullScreen() throws Exception {
		Intent intent = nextStarted();
		assertEquals(NTFullScreenActivity.class.getName(), intent.getComponent().getClassName());
		NTFullScreenActivity activity = Robolectric.buildActivity(NTFullScreenActivity.class, intent).setup().get();
		// Runs work posted to the main thread so the title bar exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Views.findByText(activity.getWindow().getDecorView(), "CHECKOUT THESE OFFERS"));
		return activity;
	}

	/** Taps the close image left of the title. */
	private static void close(NTFullScreenActivity activity) {
		ViewGroup bar = (ViewGroup) Views.findByText(activity.getWindow().getDecorView(), "CHECKOUT THESE OFFERS").getParent();
		bar.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	private static Intent nextStarted() throws Exception {
		// A one-element array lets the lambda hand the found intent back out.
		final Intent[] intent = new Intent[1];
		Wait.until(() -> (intent[0] = nextStartedOrNull()) != null, 30000);
		return intent[0];
	}

	private static Intent nextStartedOrNull() {
		// Each call removes one intent from the application's queue of started activities, or
		// returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String browser() {
		Intent intent = nextStartedOrNull();
		// A browser tap must be an implicit VIEW intent naming no component.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertNull(intent.getComponent());
		return intent.getDataString();
	}

	/** This test's hits: those on the path whose query holds the given text. */
	private static List<StandInServer.Hit> hits(String path, String query) {
		List<StandInServer.Hit> found = new ArrayList<StandInServer.Hit>();
		for (StandInServer.Hit hit : StandInServer.hits(path)) {
			// Hits without a query are skipped rather than matched.
			if (hit.query != null && hit.query.contains(query)) {
				found.add(hit);
			}
		}
		return found;
	}

	/** The offers' container in a host layout: its scroll view's only child. */
	private static ViewGroup offers(ViewGroup host) {
		// Takes the host's last child, so any views ahead of the scroll view, such as a section
		// heading, are passed over.
		return (ViewGroup) ((ViewGroup) host.getChildAt(host.getChildCount() - 1)).getChildAt(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static boolean image(View root, int id) {
		return ((ImageView) root.findViewById(id)).getDrawable() != null;
	}

	private static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first with the root ahead of its children, so index 0 is the first match in tree
		// order.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
