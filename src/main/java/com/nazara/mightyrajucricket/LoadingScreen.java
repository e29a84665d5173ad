package com.nazara.mightyrajucricket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.text.InputType;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.shop.chhotabheemshop.ShopMainActivity;
import com.torletor.leaderboard2.core.CustomLeaderBoard;
import com.torletor.leaderboard2.core.MoiGameConfig;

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

		MoiGameConfig.GLO_Moi_BaseUrl = getString(R.string.lb_base_url);
		MoiGameConfig.game_Header_name = MoiGameConfig.curr_gameNameDisp = getString(R.string.app_name);
		MoiGameConfig.game_Header_img = R.drawable.moitribe;
		addButton("Leaderboard", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomLeaderBoard.launchLeaderboard(LoadingScreen.this, getString(R.string.lb_game_name),
						getString(R.string.lb_app_key), getString(R.string.lb_developer_id));
			}
		});
		final EditText score = new EditText(this);
		score.setHint("Score");
		score.setText("100");
		score.setInputType(InputType.TYPE_CLASS_NUMBER);
		buttons.addView(score);
		addButton("Submit score", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = score.getText().toString().trim();
				CustomLeaderBoard.launchChallengeAct(LoadingScreen.this, getString(R.string.lb_game_name),
						getString(R.string.lb_app_key), getString(R.string.lb_developer_id),
						text.isEmpty() ? 0 : Long.parseLong(text), MoiGameConfig.lb_game_level, "", "");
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
