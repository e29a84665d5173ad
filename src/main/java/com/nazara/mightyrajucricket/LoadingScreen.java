/*
 * Builds a scrolling column of buttons in code, each tying one SDK entry point to a tap. Before
 * the user can tap anything, onCreate copies the app's resources into the SDKs' static
 * configuration: the ad request URL, the leaderboard's base URL, header, paid flag and relaunch
 * target, and the video and offerwall parameters. Each ad is created fresh on its tap. An
 * interstitial shows itself once it is ready, while a native ad's layout is appended below the
 * buttons once its helper attaches it.
 */
package com.nazara.mightyrajucricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.nativeview.NativeAdException;
import com.dorvero.android.ads.nativeview.NativeAdHelper;
import com.dorvero.android.ads.nativeview.NativeViewListener;
import com.nt.sdk.tyroo.view.NTView;
import com.shop.chhotabheemshop.ShopMainActivity;
import com.tellalin.cocos2dx.TellalinManagerHandler;
import com.tellalin.cocos2dx.TellalinNativeExtension;
import com.torletor.leaderboard2.core.CustomLeaderBoard;
import com.torletor.leaderboard2.core.MoiGameConfig;

/**
 * The app's start. It does the game's part: copies the game's settings into the parts and offers
 * one button for each entry the game calls.
 */
public class LoadingScreen extends Activity {

	/**
	 * The column that addButton appends to; the score field and any native ad layout go into it
	 * too, so it must exist before the first addButton call.
	 */
	private LinearLayout buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before any button exists, so every VmaxAdView that a tap creates later finds the
		// static request URL already in place.
		VmaxAdView.requestUrl = getString(R.string.vmax_ad_request_url);
		buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(buttons);
		setContentView(scroll);

		addButton("Shop", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoadingScreen.this, ShopMainActivity.class));
			}
		});

		MoiGameConfig.GLO_Moi_BaseUrl = getString(R.string.lb_base_url);
		// A chained assignment: the header name and the displayed game name both get the app name.
		MoiGameConfig.game_Header_name = MoiGameConfig.curr_gameNameDisp = getString(R.string.app_name);
		MoiGameConfig.game_Header_img = R.drawable.moitribe;
		MoiGameConfig.isPaidApp = getResources().getBoolean(R.bool.lb_paid_app);
		// the game that a challenge or a coin play starts: this start, as the game's own screen
		MoiGameConfig.game_package = getPackageName();
		MoiGameConfig.game_className = LoadingScreen.class.getName();
		addButton("Leaderboard", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomLeaderBoard.launchLeaderboard(LoadingScreen.this, getString(R.string.lb_game_name),
						getString(R.string.lb_app_key), getString(R.string.lb_developer_id));
			}
		});
		// The score source for the submit button; it starts at 100, accepts digits only, and is
		// final so the click handler can read it.
		final EditText score = new EditText(this);
		score.setHint("Score");
		score.setText("100");
		score.setInputType(InputType.TYPE_CLASS_NUMBER);
		buttons.addView(score);
		addButton("Submit score", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, and an empty field submits a score of 0 instead of being parsed.
				String text = score.getText().toString().trim();
				CustomLeaderBoard.launchChallengeAct(LoadingScreen.this, getString(R.string.lb_game_name),
						getString(R.string.lb_app_key), getString(R.string.lb_developer_id),
						text.isEmpty() ? 0 : Long.parseLong(text), MoiGameConfig.lb_game_level, "", "");
			}
		});
		// The activity and the setParams call are both done once at start, ahead of any
		// NotifyAndroid call that a button makes.
		TellalinManagerHandler.setActivity(this);
		TellalinNativeExtension.NotifyAndroid("setParams", getString(R.string.tellalin_params));
		addButton("Free coins video", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts caching and then at once asks for a video.
				TellalinNativeExtension.NotifyAndroid("startVideoCaching", "");
				TellalinNativeExtension.NotifyAndroid("getVideo", "LoadingScreen");
			}
		});
		addButton("Offerwall coins", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TellalinNativeExtension.NotifyAndroid("getFreeCoins", "");
			}
		});
		addButton("Offers", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resource is split on commas and its first four parts become the four
				// arguments, so it must hold at least four values, e.g. "a,b,c,d"; fewer throws
				// ArrayIndexOutOfBoundsException on the tap.
				String[] placements = getString(R.string.offers_placements).split(",");
				new NTView(LoadingScreen.this).getShoppingSection(placements[0], placements[1],
						placements[2], placements[3]);
			}
		});
		addButton("Ad", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ad per tap with the "interstitial" placement; the listener shows it as
				// soon as it is ready and reports an error or a dismissal with a toast.
				final VmaxAdView ad = new VmaxAdView(LoadingScreen.this, "interstitial", VmaxAdView.UX_INTERSTITIAL);
				ad.setAdListener(new VmaxAdListener() {
					@Override
					public void onAdReady(VmaxAdView adView) {
						ad.showAd();
					}

					@Override
					public void onAdError(VmaxAdView adView, String error) {
						Toast.makeText(LoadingScreen.this, "No ad: " + error, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void willDismissAd(VmaxAdView adView) {
						Toast.makeText(LoadingScreen.this, "Ad closed", Toast.LENGTH_SHORT).show();
					}
				});
				ad.loadAd();
			}
		});
		addButton("Native ad", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow with the "native" placement, but once ready NativeAdHelper builds a
				// layout and on success it is appended under the buttons, so repeated taps stack
				// several ads.
				final VmaxAdView ad = new VmaxAdView(LoadingScreen.this, "native", VmaxAdView.UX_INTERSTITIAL);
				ad.setAdListener(new VmaxAdListener() {
					@Override
					public void onAdReady(VmaxAdView adView) {
						NativeAdHelper helper = new NativeAdHelper(LoadingScreen.this, ad);
						helper.setNativeViewListener(new NativeViewListener() {
							@Override
							public void onAttachSuccess(ViewGroup layout) {
								buttons.addView(layout);
							}

							@Override
							public void onAttachFailed(String type, NativeAdException ne) {
								Log.w("LoadingScreen", "native ad: " + ne.getMessage());
							}
						});
						// Called only after the listener is set, so the attach result has
						// somewhere to go.
						helper.setNativeAd();
					}

					@Override
					public void onAdError(VmaxAdView adView, String error) {
						Toast.makeText(LoadingScreen.this, "No ad: " + error, Toast.LENGTH_SHORT).show();
					}
				});
				ad.loadAd();
			}
		});
	}

	/**
	 * Appends in call order, so the order of addButton calls in onCreate is the order on screen.
	 */
	private Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
		return button;
	}
}
