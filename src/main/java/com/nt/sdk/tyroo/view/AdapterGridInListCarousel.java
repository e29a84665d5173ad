/*
 * Renders a grid of ad tiles from a PlaAdWallResponse and handles taps on them.
 * setmPlaAdWallResponse swaps in the ad list and refreshes the grid, and getCount sizes the grid
 * from the banner list. getView binds one tile by loading the ad at that position into the shared
 * mPlaAdWall field, which the offer, price and rating helpers then read. Product offers show
 * brand, prices and discount, while other offers show app texts and a rating image. Each ad
 * records an impression the first time it is drawn, and a tap either opens ProductDetailActivity
 * or hands the target URL to a browser.
 */
package com.nt.sdk.tyroo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nt.sdk.R;
import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.entity.PlaAdWallResponse;
import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.utils.Utility;

import java.util.List;

public class AdapterGridInListCarousel extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * Compared as an exact string with the raw discount percent, so only "0.0" hides the badge;
	 * "0" passes through setDiscountAndActulPriceView and shows as "0% OFF".
	 */
	private static final String DEFAULT_DISCOUNT = "0.0";
	/**
	 * Static, so every instance shares the context passed to the most recently constructed
	 * adapter; onItemClick and sendBrowserIntent start activities with it.
	 */
	private static Context context = null;
	ImageLoader imgLoader;
	private static final String CLASS_TAG = "AdArrayAdapter:";
	/**
	 * Ad currently being bound. getView sets it before calling the helpers, which read it instead
	 * of taking it as a parameter, so they only make sense inside a getView call.
	 */
	private PlaAdWall mPlaAdWall;
	private PlaAdWallResponse mPlaAdWallResponse;
	private LayoutInflater layoutInflater;
	/**
	 * Computed for each adapter, from the publisher context (the screen of the latest NTView),
	 * which must be an Activity.
	 */
	private String screenName = Utility.getCurrentScreenKey()
			.concat(((Activity) NTView.publisherContext).getLocalClassName());
	private List<String> requestArrayList;

	/**
	 * Starts with a fresh PlaAdWallResponse so getCount and getView have an object to query before
	 * setmPlaAdWallResponse is first called.
	 */
	protected AdapterGridInListCarousel(Context c) {
		context = c;
		layoutInflater = LayoutInflater.from(context);
		imgLoader = new ImageLoader(context);
		mPlaAdWallResponse = new PlaAdWallResponse();
	}

	/**
	 * notifyDataSetChanged makes the grid call getCount and getView again, so the tiles reflect
	 * the new banner list.
	 */
	public void setmPlaAdWallResponse(PlaAdWallResponse placementAdWallResponse) {
		this.mPlaAdWallResponse = placementAdWallResponse;

		this.notifyDataSetChanged();
	}

	/**
	 * Ids are positions (see getItemId), which point at different ads once the response is
	 * replaced.
	 */
	@Override
	public boolean hasStableIds() {
		return Boolean.FALSE;
	}

	@Override
	public int getViewTypeCount() {
		// Every tile uses the same layout (type 0); grids need at least one type, with or
		// without ads.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The ad is looked up by grid position, which the grid keeps below the size that getCount
		// reports.
		if (mPlaAdWallResponse.isSuccess()) {
			mPlaAdWall = mPlaAdWallResponse.getBannerList().get(position);
		}
		ProductViewHolder productViewHolder;
		// New views get their children looked up once and stored as the tag. Recycled views reuse
		// that holder, so every visibility and text must be reset on each bind, which the helpers
		// do for both offer types.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_option_tile_1_new_carousel, parent, false);
			productViewHolder = new ProductViewHolder();
			setProductItemViewHolder(productViewHolder, convertView);
		} else {
			productViewHolder = (ProductViewHolder) convertView.getTag();
		}

		setProductItemViewHolderData(productViewHolder);

		// The fire flag lives on the ad object, so scrolling a tile back into view does not report
		// a second impression for the same ad.
		if (mPlaAdWall.getFire() == 0) {
			Utility.impresionTracking(mPlaAdWall, screenName);
			mPlaAdWall.setFire(1);
		}

		return convertView;
	}

	/**
	 * Loads the main image, then binds by offer type: "product" in any letter case takes the price
	 * layout, and anything else takes the app layout. The zero-discount check runs last, so it
	 * overrides the VISIBLE that product tiles set on the badge.
	 */
	private void setProductItemViewHolderData(
			ProductViewHolder productViewHolder) {
		String productIconUrl = mPlaAdWall.getImageAttributes()
				.getDirectImageUrl();
		this.imgLoader.DisplayImage(productIconUrl,
				productViewHolder.productImage);

		if (mPlaAdWall.getOffertype().equalsIgnoreCase("product")) {
			setOfferTypeProduct(productViewHolder);
		} else {
			setOfferTypeApp(productViewHolder);
		}

		if (DEFAULT_DISCOUNT.equals(mPlaAdWall.getAdWallProductAttribute().getDiscountpercent()))
			productViewHolder.discountPercentage.setVisibility(View.GONE);
	}

	/**
	 * Shows the product views, loads the brand field as an image URL, and passes the three raw
	 * price strings to setDiscountAndActulPriceView.
	 */
	private void setOfferTypeProduct(ProductViewHolder productViewHolder) {
		setVisibilityOfferTYpeProduct(productViewHolder);

		String brandUrl = mPlaAdWall.getAdWallProductAttribute().getBrand();
		this.imgLoader.DisplayImage(brandUrl, productViewHolder.productBrand);

		String actualPriceNumerals = mPlaAdWall.getAdWallProductAttribute()
				.getActualprice();
		String specialPriceNumerals = mPlaAdWall.getAdWallProductAttribute()
				.getSpecialprice();
		String discountedPercentageNumerals = mPlaAdWall
				.getAdWallProductAttribute().getDiscountpercent();

		setDiscountAndActulPriceView(productViewHolder, specialPriceNumerals,
				actualPriceNumerals, discountedPercentageNumerals);
	}

	/**
	 * Resets every view that the app layout shows or hides, since a recycled tile may last have
	 * held an app offer.
	 */
	private void setVisibilityOfferTYpeProduct(
			ProductViewHolder productViewHolder) {
		productViewHolder.discountPercentage.setVisibility(View.VISIBLE);
		productViewHolder.discountPercentage.bringToFront();
		productViewHolder.actualPriceRupee.setVisibility(View.VISIBLE);
		productViewHolder.productActualPrice.setVisibility(View.VISIBLE);
		productViewHolder.discountedPriceRupee.setVisibility(View.VISIBLE);
		productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);

		productViewHolder.action.setVisibility(View.GONE);
		productViewHolder.ntWithoutDiscount.setVisibility(View.GONE);
		productViewHolder.ratingImage.setVisibility(View.GONE);
		productViewHolder.appName.setVisibility(View.GONE);
		productViewHolder.incent_description.setVisibility(View.GONE);
		productViewHolder.productBrand.setVisibility(View.VISIBLE);
	}

	private void setOfferTypeApp(ProductViewHolder productViewHolder) {
		setVisibilityOfferTypeAPP(productViewHolder);
		if (mPlaAdWall.getUserShare().toString().equalsIgnoreCase("")) {
			productViewHolder.incent_description.setVisibility(View.VISIBLE);
			productViewHolder.incent_description.setText(mPlaAdWall
					.getAdwallAppAttributes().getTitle().toUpperCase());
			productViewHolder.appName.setText(mPlaAdWall
					.getAdwallAppAttributes().getSubTitle().toUpperCase());
		} else {
			productViewHolder.incent_description.setVisibility(View.VISIBLE);
			productViewHolder.incent_description.setText(
					"Click to earn \u20b9 %rupee% free talk time".replace("%rupee%",
							mPlaAdWall.getUserShare()).toUpperCase());
			productViewHolder.appName.setText(mPlaAdWall
					.getAdwallAppAttributes().getTitle().toUpperCase());
		}
		// Runs after the visibility reset has made the rating view VISIBLE, so it can hide it
		// again for ratings it does not match.
		getAccurateRatings(productViewHolder);
	}

	/**
	 * Mirror of setVisibilityOfferTYpeProduct: hides every price view and the brand image and
	 * shows the name and rating views, undoing what a recycled product tile left behind.
	 */
	private void setVisibilityOfferTypeAPP(ProductViewHolder productViewHolder) {
		productViewHolder.brandLayout.setVisibility(View.VISIBLE);
		productViewHolder.productBrand.setVisibility(View.GONE);
		productViewHolder.ntWithoutDiscount.setVisibility(View.GONE);
		productViewHolder.action.setVisibility(View.GONE);

		productViewHolder.appName.setVisibility(View.VISIBLE);
		productViewHolder.ratingImage.setVisibility(View.VISIBLE);
		productViewHolder.discountedPriceRupee.setVisibility(View.GONE);
		productViewHolder.discountPercentage.setVisibility(View.GONE);
		productViewHolder.actualPriceRupee.setVisibility(View.GONE);
		productViewHolder.productDiscountedPrice.setVisibility(View.GONE);
		productViewHolder.productActualPrice.setVisibility(View.GONE);
	}

	/**
	 * Ratings are matched by exact double equality against half steps from 0.0 to 5.0. Any other
	 * value, such as 3.7, hides the rating as 0.0 does.
	 */
	private void getAccurateRatings(ProductViewHolder productViewHolder) {
		String ratiingImg = "http://cdn.adwall.example/sdk/";
		// INVISIBLE hides the rating image but keeps its space in the layout.
		if (mPlaAdWall.getAdwallAppAttributes().getRating() == (0.0)) {
			productViewHolder.ratingImage.setVisibility(View.INVISIBLE);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (0.5)) {
			imgLoader.DisplayImage(ratiingImg + "rating_half.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (1.0)) {
			imgLoader.DisplayImage(ratiingImg + "rating_one.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (1.5)) {
			imgLoader.DisplayImage(ratiingImg + "rating_one_half.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (2.0)) {
			imgLoader.DisplayImage(ratiingImg + "rating_two.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (2.5)) {
			imgLoader.DisplayImage(ratiingImg + "rating_two_half.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (3.0)) {
			imgLoader.DisplayImage(ratiingImg + "rating_three.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (3.5)) {
			imgLoader.DisplayImage(ratiingImg + "rating_three_half.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (4.0)) {
			imgLoader.DisplayImage(ratiingImg + "rating_four.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (4.5)) {
			imgLoader.DisplayImage(ratiingImg + "rating_four_half.png",
					productViewHolder.ratingImage);
		} else if (mPlaAdWall.getAdwallAppAttributes().getRating() == (5.0)) {
			imgLoader.DisplayImage(ratiingImg + "rating_five.png",
					productViewHolder.ratingImage);
		} else {
			productViewHolder.ratingImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up each child of the inflated tile once. The holder is stored as the view's tag, which
	 * getView reads back for recycled views.
	 */
	private void setProductItemViewHolder(ProductViewHolder productViewHolder,
			View convertView) {
		productViewHolder.appName = (TextView) convertView
				.findViewById(R.id.ntAppName);
		productViewHolder.productActualPrice = (TextView) convertView
				.findViewById(R.id.nt_actual_price);

		productViewHolder.productImage = (ImageView) convertView
				.findViewById(R.id.nt_productIcon);

		productViewHolder.productDiscountedPrice = (TextView) convertView
				.findViewById(R.id.nt_discounted_price);
		productViewHolder.productBrand = (ImageView) convertView
				.findViewById(R.id.nt_brand);
		productViewHolder.discountPercentage = (TextView) convertView
				.findViewById(R.id.nt_discount);

		productViewHolder.actualPriceRupee = (TextView) convertView
				.findViewById(R.id.nt_ruppes_actualPrice);
		productViewHolder.discountedPriceRupee = (TextView) convertView
				.findViewById(R.id.nt_ruppes);

		productViewHolder.incent_description = (TextView) convertView
				.findViewById(R.id.incent_description);
		productViewHolder.ratingImage = (ImageView) convertView
				.findViewById(R.id.nt_rating);

		productViewHolder.ntActualPriceLayout = (LinearLayout) convertView
				.findViewById(R.id.nt_actual_price_lay);
		productViewHolder.ntSpecialPriceLayout = (LinearLayout) convertView
				.findViewById(R.id.nt_special_price_lay);

		productViewHolder.ntWithoutDiscount = (TextView) convertView
				.findViewById(R.id.nt_without_discount);

		productViewHolder.action = (ImageView) convertView
				.findViewById(R.id.nt_action);

		productViewHolder.brandLayout = (RelativeLayout) convertView
				.findViewById(R.id.brandLayout);

		convertView.setTag(productViewHolder);
	}

	/**
	 * All three strings are trimmed first, so none may be null. The display depends on which of
	 * the actual and special prices are non-blank. The regex strips a trailing run of zeros after
	 * the decimal point: "999.00" becomes "999", while "999.50" stays. The badge reads "<percent>%
	 * OFF" whenever the percent is non-blank.
	 */
	private void setDiscountAndActulPriceView(
			ProductViewHolder productViewHolder, String specialPriceNumerals,
			String actualPriceNumerals, String discountedPercentageNumerals) {
		String _specialPriceNumerals = specialPriceNumerals.trim();
		String _actualPriceNumerals = actualPriceNumerals.trim();
		String _discountedPercentageNumerals = discountedPercentageNumerals
				.trim();
		String pattern = "\\.0+$";
		if (_discountedPercentageNumerals != null
				&& !_discountedPercentageNumerals.equalsIgnoreCase("")) {
			productViewHolder.discountPercentage.setVisibility(View.VISIBLE);
			productViewHolder.discountPercentage
					.setText(_discountedPercentageNumerals.concat("% OFF"));
		} else {
			productViewHolder.discountPercentage.setVisibility(View.GONE);
		}
		// Both prices: the actual price fills its own slot and the special price fills the
		// discounted one. Actual "999.00", special "499.0" and discount "50" give "50% OFF", a
		// struck-through "999" and "499". This branch and the next two leave discountedPriceRupee
		// as the caller set it.
		if (_actualPriceNumerals != null
				&& !_actualPriceNumerals.equalsIgnoreCase("")
				&& _specialPriceNumerals != null
				&& !_specialPriceNumerals.equalsIgnoreCase("")) {
			productViewHolder.actualPriceRupee.setVisibility(View.VISIBLE);
			productViewHolder.productActualPrice.setVisibility(View.VISIBLE);
			productViewHolder.productActualPrice.setText(_actualPriceNumerals
					.replaceAll(pattern, ""));
			productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
			productViewHolder.productDiscountedPrice
					.setText(_specialPriceNumerals.replaceAll(pattern, ""));
		} else if (_actualPriceNumerals != null
				&& !_actualPriceNumerals.equalsIgnoreCase("")
				&& (_specialPriceNumerals == null || _specialPriceNumerals
						.equalsIgnoreCase(""))) {
			// With only an actual price, it is shown in the discounted slot without
			// strike-through. With no prices at all, the price views are hidden.
			productViewHolder.actualPriceRupee.setVisibility(View.GONE);
			productViewHolder.productActualPrice.setVisibility(View.GONE);
			productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
			productViewHolder.productDiscountedPrice
					.setText(_actualPriceNumerals.replaceAll(pattern, ""));

		} else if ((_actualPriceNumerals == null || _actualPriceNumerals
				.equalsIgnoreCase(""))
				&& _specialPriceNumerals != null
				&& !_specialPriceNumerals.equalsIgnoreCase("")) {
			// Only a special price: it fills the discounted slot and the actual-price views are
			// hidden.
			productViewHolder.actualPriceRupee.setVisibility(View.GONE);
			productViewHolder.productActualPrice.setVisibility(View.GONE);
			productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
			productViewHolder.productDiscountedPrice
					.setText(_specialPriceNumerals.replaceAll(pattern, ""));
		} else {
			// Neither price: every price view is hidden, including the discounted rupee sign,
			// which only setVisibilityOfferTYpeProduct turns back on.
			productViewHolder.actualPriceRupee.setVisibility(View.GONE);
			productViewHolder.productActualPrice.setVisibility(View.GONE);
			productViewHolder.discountedPriceRupee.setVisibility(View.GONE);
			productViewHolder.productDiscountedPrice.setVisibility(View.GONE);
		}

		// Strike-through is applied only when both prices and a discount exist, and cleared
		// otherwise, so a recycled view does not keep it.
		if (_actualPriceNumerals != null
				&& !_actualPriceNumerals.equalsIgnoreCase("")
				&& _specialPriceNumerals != null
				&& !_specialPriceNumerals.equalsIgnoreCase("")
				&& _discountedPercentageNumerals != null
				&& !_discountedPercentageNumerals.equalsIgnoreCase("")) {
			// OR adds the strike-through bit and keeps the other paint flags.
			productViewHolder.productActualPrice
					.setPaintFlags(productViewHolder.productActualPrice
							.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// AND with the complement clears only the strike-through bit.
			productViewHolder.productActualPrice
					.setPaintFlags(productViewHolder.productActualPrice
							.getPaintFlags()
							& ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * Zero tiles unless the response succeeded, so getView's lookups only run against a successful
	 * list.
	 */
	@Override
	public int getCount() {
		return mPlaAdWallResponse.isSuccess() ? mPlaAdWallResponse
				.getBannerList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Tiles are reached by position in getView and onItemClick, not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every tile is clickable, whatever its offer type.
	 */
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * A "product" offer whose isCardView is "1" opens ProductDetailActivity with the ad's
	 * toString() as the "plaAdWall" extra and records a first click. Every other offer opens its
	 * target URL. Any exception is swallowed and is printed only in debug mode.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (mPlaAdWallResponse.isSuccess()) {
				if (mPlaAdWallResponse.getBannerList().get(position)
						.getOffertype().equalsIgnoreCase("product")
						&& mPlaAdWallResponse.getBannerList().get(position)
								.getIsCardView().equalsIgnoreCase("1")) {
					Intent intent = new Intent(context,
							ProductDetailActivity.class);
					// Android requires NEW_TASK when startActivity is called from a context that
					// is not an Activity, and the shared static context may be one.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.putExtra("plaAdWall", mPlaAdWallResponse
							.getBannerList().get(position).toString());
					// Only this branch makes a tracking call; the browser branch instead adds ids
					// to the URL in sendBrowserIntent.
					Utility.firstClickTracking(mPlaAdWallResponse, position,
							screenName);
					context.startActivity(intent);
				} else {
					PlaAdWall plaAdwall = mPlaAdWallResponse.getBannerList().get(position);

					sendBrowserIntent(plaAdwall.getTargeturl());
				}
			}
		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts the required ids plus screenName after each "&optionalParams=" in the URL, then
	 * opens it with ACTION_VIEW. For example, "...&optionalParams=&k=v" becomes
	 * "...&optionalParams=<ids><screenName>&k=v", and a URL without that marker opens unchanged.
	 * Failures, such as a null URL or no app to handle the intent, are logged only in debug mode.
	 */
	private void sendBrowserIntent(String targetUrl) {
		try {
			targetUrl = targetUrl.replace(
					"&optionalParams=",
					"&optionalParams="
							+ Utility.getrequiredIds().concat(screenName));

			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(targetUrl));

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(intent);

		} catch (Exception e) {
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG
						+ "sendBrowserIntent() exception: " + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Child views of one tile, found once in setProductItemViewHolder and reused on every rebind.
	 */
	private class ProductViewHolder {
		private TextView appName;
		private TextView productActualPrice;
		private ImageView productImage;
		private TextView productDiscountedPrice;
		private ImageView productBrand;
		private TextView discountPercentage;
		private TextView actualPriceRupee;
		private TextView discountedPriceRupee;
		private TextView incent_description;
		private ImageView ratingImage;
		private LinearLayout ntActualPriceLayout;
		private LinearLayout ntSpecialPriceLayout;
		private TextView ntWithoutDiscount;
		private ImageView action;
		private RelativeLayout brandLayout;
	}
}
