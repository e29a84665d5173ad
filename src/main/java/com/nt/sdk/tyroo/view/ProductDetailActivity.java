/*
 * Shows one product ad full screen. onCreate parses a product record from the launching intent's
 * "plaAdWall" extra. setProductTypeAds then binds the layout's views and wires two click handlers,
 * and setProducttext fills in the name, images, description and prices. Which price views stay
 * visible depends on which of the actual price, special price and discount percent are empty.
 * Tapping tyroo_image closes the screen, and the buy button runs a deep-link check before falling
 * back to the product's target URL.
 */
package com.nt.sdk.tyroo.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nt.sdk.R;
import com.nt.sdk.tyroo.entity.App;
import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.parser.PlaAdWallParser;
import com.nt.sdk.tyroo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ProductDetailActivity extends Activity {
	TextView titleText, descriptionText, priceText, discountPriceText,
			discountPercent, mrpTag, actualRupee, discountRupee;
	ImageView tyrooImage, brandImage, productImage;
	Context mContext;
	Button buyNow;
	LinearLayout topCircle;

	PlaAdWall mPlaAdWall;
	private ImageLoader imgLoader;
	/**
	 * Computed for each product screen, from the publisher context (the screen of the latest
	 * NTView), which must be an Activity.
	 */
	private String screenName = Utility.getCurrentScreenKey()
			.concat(((Activity) NTView.publisherContext).getLocalClassName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this call stays ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.pdp_layout_1);
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// Created before setProductTypeAds runs, because that method and setProducttext load
		// images through it.
		imgLoader = new ImageLoader(mContext);
		// setProducttext reads mPlaAdWall without a null check, so the launching intent is
		// expected to carry the "plaAdWall" extra as a String.
		if (extra != null) {
			String plaAdWallStrng = (String) extra.get("plaAdWall");
			PlaAdWallParser plaAdWallParser = new PlaAdWallParser();
			mPlaAdWall = plaAdWallParser
					.getResponse(plaAdWallStrng);

		}
		setProductTypeAds();
	}

	public void setProductTypeAds() {

		tyrooImage = (ImageView) findViewById(R.id.tyroo_image);
		// Clicking this image only finishes the activity, returning to whatever screen launched
		// it.
		tyrooImage.setOnClickListener(getBackListnere());
		titleText = (TextView) findViewById(R.id.title);
		brandImage = (ImageView) findViewById(R.id.brand_image);
		productImage = (ImageView) findViewById(R.id.product_image);
		priceText = (TextView) findViewById(R.id.price);
		mrpTag = (TextView) findViewById(R.id.mrp_price);
		topCircle = (LinearLayout) findViewById(R.id.top_circle);
		actualRupee = (TextView) findViewById(R.id.nt_ruppes_actualPrice);
		discountRupee = (TextView) findViewById(R.id.nt_discount_ruppes);
		discountPriceText = (TextView) findViewById(R.id.discount_price);
		discountPercent = (TextView) findViewById(R.id.discount_percent);
		descriptionText = (TextView) findViewById(R.id.description);
		buyNow = (Button) findViewById(R.id.buy_now);
		// clickListener is a field initialised when the activity object is constructed, so it is
		// already set here.
		buyNow.setOnClickListener(clickListener);
		imgLoader.DisplayImage("http://images.example/sdk/mix.png", tyrooImage);
		setProducttext();

	}

	private View.OnClickListener getBackListnere() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.finish();

			}
		};
	}

	private void openTargetUrl() {
		try {
			// A null target URL throws here; that, like having no app to start the intent, is
			// caught below and only printed.
			String url = mPlaAdWall.getTargeturl().toString();
			// Every occurrence of the marker gets Utility.getrequiredIds() plus screenName
			// inserted right after it, ahead of any existing value: with ids "I" and screen "S",
			// "...&optionalParams=x" becomes "...&optionalParams=ISx". A URL without the marker is
			// left unchanged.
			String targetUrlString = url.replace("&optionalParams=",
					"&optionalParams="
							.concat(Utility.getrequiredIds()
									.concat(screenName)));
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(targetUrlString));
			mContext.startActivity(browserIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				Boolean deepLinked = false;

				List<App> externalApps = new ArrayList<App>();

				int size = externalApps.size();
				for (int i = 0; i < size; i++) {

					// For an entry whose package name equals the product's, ignoring case, while
					// the product has a deep-link URI, that URI is opened with ACTION_VIEW and
					// deepLinked is set.
					if (externalApps
							.get(i)
							.getPackageName()
							.equalsIgnoreCase(
									mPlaAdWall.getAdWallProductAttribute()
											.getPackageName())
							&& mPlaAdWall.getAdWallProductAttribute()
									.getDeepLinkApp() != null) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(mPlaAdWall
								.getAdWallProductAttribute().getDeepLinkApp()));
						startActivity(intent);

						deepLinked = true;

					}
				}

				// Falls back to the target URL whenever no entry matched, including when the list
				// is empty.
				if (deepLinked == false) {
					openTargetUrl();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void setProducttext() {
		// All price views are made visible first, and setDiscountAndActulPriceView then hides
		// those its case does not use; when both prices are empty no case matches, so they stay
		// visible.
		discountPercent.setVisibility(View.VISIBLE);
		priceText.setVisibility(View.VISIBLE);
		actualRupee.setVisibility(View.VISIBLE);
		discountRupee.setVisibility(View.VISIBLE);
		discountPriceText.setVisibility(View.VISIBLE);

		titleText.setText(mPlaAdWall.getAdWallProductAttribute().getName());

		String brandUrl = mPlaAdWall.getAdWallProductAttribute().getBrand();
		String producturl = mPlaAdWall.getImageAttributes().getDirectImageUrl();
		imgLoader.DisplayImage(brandUrl, brandImage);
		imgLoader.DisplayImage(producturl, productImage);
		String actualPriceNumerals = mPlaAdWall.getAdWallProductAttribute()
				.getActualprice().trim();
		String specialPriceNumerals = mPlaAdWall.getAdWallProductAttribute()
				.getSpecialprice().trim();
		String discountedPercentageNumerals = mPlaAdWall
				.getAdWallProductAttribute().getDiscountpercent().trim();
		descriptionText.setText(mPlaAdWall.getAdWallProductAttribute()
				.getDescription());
		setDiscountAndActulPriceView(specialPriceNumerals,
				actualPriceNumerals, discountedPercentageNumerals);

	}

	private void setDiscountAndActulPriceView(String specialPriceNumerals,
			String actualPriceNumerals, String discountedPercentageNumerals) {
		// Removes a dot followed by zeros at the end, e.g. "499.00" becomes "499"; "499.50" and
		// "499.05" are left as is.
		String pattern = "\\.0+$";

		// Worked case: percent "50" shows "50% OFF"; an empty percent removes the badge with GONE.
		if (!discountedPercentageNumerals.isEmpty()) {

			discountPercent.setVisibility(View.VISIBLE);
			discountPercent.setText(discountedPercentageNumerals
					.concat("% OFF"));

		} else {
			discountPercent.setVisibility(View.GONE);

		}
		// Both prices present, e.g. actual "999.00" and special "499.00": priceText shows "999"
		// and discountPriceText "499", each with its rupee view.
		if (!actualPriceNumerals.isEmpty() && !specialPriceNumerals.isEmpty()) {
			priceText.setVisibility(View.VISIBLE);
			priceText.setText(actualPriceNumerals.replaceAll(pattern, ""));
			actualRupee.setVisibility(View.VISIBLE);
			discountRupee.setVisibility(View.VISIBLE);
			discountPriceText.setVisibility(View.VISIBLE);
			discountPriceText.setText(specialPriceNumerals.replaceAll(pattern,
					""));
		} else if (!actualPriceNumerals.isEmpty()
				&& specialPriceNumerals.isEmpty()) {
			// Only the actual price: it moves into discountPriceText, the plain price and MRP tag
			// go, and topCircle becomes INVISIBLE so it keeps its layout space.
			priceText.setVisibility(View.GONE);
			topCircle.setVisibility(View.INVISIBLE);
			actualRupee.setVisibility(View.GONE);
			mrpTag.setVisibility(View.GONE);
			discountRupee.setVisibility(View.VISIBLE);
			discountPriceText.setVisibility(View.VISIBLE);
			discountPriceText.setText(actualPriceNumerals.replaceAll(pattern,
					""));

		} else if (actualPriceNumerals.isEmpty()
				&& !specialPriceNumerals.isEmpty()) {
			// Only the special price: it is shown alone, without either rupee view.
			priceText.setVisibility(View.GONE);
			actualRupee.setVisibility(View.GONE);
			topCircle.setVisibility(View.INVISIBLE);
			mrpTag.setVisibility(View.GONE);
			discountRupee.setVisibility(View.GONE);
			discountPriceText.setVisibility(View.VISIBLE);
			discountPriceText.setText(specialPriceNumerals.replaceAll(pattern,
					""));
		}
		// Strike-through on the actual price is added only when all three values are present; the
		// flag is ORed into the existing paint flags, so the other flags are kept.
		if (!actualPriceNumerals.isEmpty() && !specialPriceNumerals.isEmpty()
				&& !discountedPercentageNumerals.isEmpty()) {
			priceText.setPaintFlags(priceText.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

}
