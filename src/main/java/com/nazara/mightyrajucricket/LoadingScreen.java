package com.nazara.mightyrajucricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nt.sdk.tyroo.view.NTView;
import com.shop.chhotabheemshop.ShopMainActivity;
import com.tellalin.cocos2dx.TellalinManagerHandler;
import com.tellalin.cocos2dx.TellalinNativeExtension;

/**
 * The app's start. It does the game's part: copies the game's settings into the parts and offers
 * one button for each entry the game calls.
 */
public class LoadingScreen extends Activity {

	private LinearLayout buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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

		TellalinManagerHandler.setActivity(this);
		TellalinNativeExtension.NotifyAndroid("setParams", getString(R.string.tellalin_params));
		addButton("Free coins video", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				String[] placements = getString(R.string.offers_placements).split(",");
				new NTView(LoadingScreen.this).getShoppingSection(placements[0], placements[1],
						placements[2], placements[3]);
			}
		});
	}

	private Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		buttons.addView(button);
		return button;
	}
}
