/*
 * Shows four ad placements on one scrolling screen that is built in code. onCreate reads the four
 * placement ids from the intent extras. getCustomLayout then builds a title bar with a close
 * image, a single spinner and four vertical containers, each holding a hidden heading, and finally
 * getAds starts an NTAdWallView for each container. Each view reports back through its own
 * ICallback, which hides the spinner and reveals that container's heading. The extras must be read
 * before getCustomLayout, because getAds passes the placement fields on.
 */
package com.nt.sdk.tyroo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;

/**
 * Full-screen offer wall with four placements, each stacked under a heading. Headings stay hidden
 * until the placement's callback reports its ads shown.
 */
public class CustomActivity extends Activity {

	private Context mContext;
	private ProgressBar progressBar;
	private ImageLoader imgLoader;
	/**
	 * Filled from the "placementOne" to "placementFour" extras; a missing extra leaves null, which
	 * is passed on as it is.
	 */
	private String placementOne, placementTwo, placementThree, placementFour;

	private TextView oneTextView, twoTextView, threeTextView, fourTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		imgLoader = new ImageLoader(mContext);
		// requestWindowFeature must come before any content is set, and getCustomLayout calls
		// setContentView later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		placementOne = intent.getStringExtra("placementOne");
		placementTwo = intent.getStringExtra("placementTwo");
		placementThree = intent.getStringExtra("placementThree");
		placementFour = intent.getStringExtra("placementFour");
		getCustomLayout();
	}

	private void getCustomLayout() {

		// One params object is shared by all four headings: wrap-content width, match-parent
		// height and weight 1.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f);

		ScrollView scrollView = new ScrollView(mContext);

		LinearLayout parentLinearLayout = new LinearLayout(mContext);
		parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

		progressBar = new ProgressBar(mContext);

		/** Linear Layout for Interstitial Text View */

		LinearLayout titleLinearLayout = new LinearLayout(mContext);
		titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLinearLayout.setBackgroundColor(Color.parseColor("#08088A"));

		TextView titleTextView = new TextView(mContext);
		// The 75 here and the 75 by 75 close image are raw pixels, because LayoutParams takes
		// pixel sizes, not density-independent units.
		titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 75, 0.7f));
		titleTextView.setText("CHECKOUT THESE OFFERS");
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextColor(Color.WHITE);

		// The close image is added to the bar before the title, so it sits at the left, and
		// tapping it finishes the activity.
		ImageView closeAd = new ImageView(mContext);
		closeAd.setLayoutParams(new LinearLayout.LayoutParams(75, 75));
		closeAd.setOnClickListener(interstitialClickListener);
		closeAd.setPadding(10, 0, 0, 0);
		imgLoader.DisplayImage("http://cdn.adwall.example/sdk/mix.png",
				closeAd);

		titleLinearLayout.addView(closeAd);
		titleLinearLayout.addView(titleTextView);

		LinearLayout oneLinearLayout = new LinearLayout(mContext);
		oneLinearLayout.setOrientation(LinearLayout.VERTICAL);

		oneTextView = new TextView(mContext);
		oneTextView.setLayoutParams(params);
		oneTextView.setPadding(5, 2, 2, 2);
		oneTextView.setText("DEALS OF THE DAY");
		oneTextView.setVisibility(View.GONE);
		oneLinearLayout.addView(oneTextView);

		LinearLayout twoLinearLayout = new LinearLayout(mContext);
		twoLinearLayout.setOrientation(LinearLayout.VERTICAL);

		twoTextView = new TextView(mContext);
		twoTextView.setLayoutParams(params);
		twoTextView.setPadding(5, 2, 2, 2);
		twoTextView.setText("HAND PICKED FOR YOU");
		twoTextView.setVisibility(View.GONE);
		twoLinearLayout.addView(twoTextView);

		LinearLayout threeLinearLayout = new LinearLayout(mContext);
		threeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		threeTextView = new TextView(mContext);
		threeTextView.setLayoutParams(params);
		threeTextView.setPadding(5, 2, 2, 2);
		threeTextView.setText("TRENDING NOW");
		threeTextView.setVisibility(View.GONE);
		threeLinearLayout.addView(threeTextView);

		LinearLayout fourLinearLayout = new LinearLayout(mContext);
		fourLinearLayout.setOrientation(LinearLayout.VERTICAL);

		fourTextView = new TextView(mContext);
		fourTextView.setLayoutParams(params);
		fourTextView.setPadding(5, 2, 2, 2);
		fourTextView.setText("MUST HAVE");
		fourTextView.setVisibility(View.GONE);
		fourLinearLayout.addView(fourTextView);

		parentLinearLayout.addView(titleLinearLayout);
		// The single spinner sits above all the placements. The first placement shown hides it,
		// even while others are still loading.
		parentLinearLayout.addView(progressBar);
		parentLinearLayout.addView(oneLinearLayout);
		parentLinearLayout.addView(twoLinearLayout);
		parentLinearLayout.addView(threeLinearLayout);
		parentLinearLayout.addView(fourLinearLayout);

		scrollView.addView(parentLinearLayout);
		setContentView(scrollView);

		// The containers are already in the content view when each NTAdWallView is created to fill
		// them.
		getAds(oneLinearLayout, twoLinearLayout, threeLinearLayout,
				fourLinearLayout);
	}

	/** Image On click closing Activity */
	private View.OnClickListener interstitialClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Placement one uses the newsfeed carousel, placements two and four the block carousel, and
	 * placement three the newsfeed list with an extra argument of 3. Every view is built on
	 * NTView.publisherContext rather than on this activity.
	 */
	private void getAds(LinearLayout oneLinearLayout,
			LinearLayout twoLinearLayout, LinearLayout threeLinearLayout,
			LinearLayout fourLinearLayout) {

		new NTAdWallView(NTView.publisherContext, oneLinearLayout,
				Constants.CreativeType.NEWSFEED_CAROUSEL, placementOne, getOneICallback());

		new NTAdWallView(NTView.publisherContext, twoLinearLayout,
				Constants.CreativeType.BLOCK_CAROUSEL, placementTwo, getTwoICallback());

		new NTAdWallView(NTView.publisherContext, threeLinearLayout,
				Constants.CreativeType.NEWSFEED_LISTVIEW, placementThree, 3,
				getThreeICallback());

		new NTAdWallView(NTView.publisherContext, fourLinearLayout,
				Constants.CreativeType.BLOCK_CAROUSEL, placementFour, getFourICallback());
	}

	/**
	 * The four callback factories differ only in which heading they reveal, so each callback is
	 * tied to one container's TextView.
	 */
	private ICallback<Boolean> getOneICallback() {

		return new ICallback<Boolean>() {

			@Override
			public void getResponse(Boolean check) {
				// A failed placement shows no heading and leaves the spinner to the others.
				if (check) {
					progressBar.setVisibility(View.GONE);
					oneTextView.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	private ICallback<Boolean> getTwoICallback() {

		return new ICallback<Boolean>() {

			@Override
			public void getResponse(Boolean check) {
				if (check) {
					progressBar.setVisibility(View.GONE);
					twoTextView.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	private ICallback<Boolean> getThreeICallback() {

		return new ICallback<Boolean>() {

			@Override
			public void getResponse(Boolean check) {
				if (check) {
					progressBar.setVisibility(View.GONE);
					threeTextView.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	private ICallback<Boolean> getFourICallback() {

		return new ICallback<Boolean>() {

			@Override
			public void getResponse(Boolean check) {
				if (check) {
					progressBar.setVisibility(View.GONE);
					fourTextView.setVisibility(View.VISIBLE);
				}
			}
		};
	}
}
