/*
 * Shows the game's terms text under the shared header image and title, with a close button that
 * finishes the activity. When the configured text is null or empty, a fixed notice is shown
 * instead.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;

public class MoiTermsAndConditionsAct extends Activity {

	private ImageView title_imgv = null;
	public TextView title_txt_vw;
	public TextView body_txt_vw;
	private MoiUiUtils uiObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		uiObj = new MoiUiUtils(this);
		// The layout comes from get_tournament_page; the terms views below are read from uiObj
		// only after it is set.
		setContentView(uiObj.get_tournament_page());

		title_imgv = uiObj.title_pic_terms;
		title_txt_vw = uiObj.title_text_terms;

		MoiFontStyler.TypeFaceHeader(title_txt_vw,
				getAssets());

		title_imgv.setImageResource(MoiGameConfig.game_Header_img);
		title_txt_vw.setText(MoiGameConfig.game_Header_name);

		uiObj.close_button_tour
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();

					}
				});

		body_txt_vw = uiObj.terms_textvw;
		// The fallback is written back into the shared config field, so later reads of
		// termscondText also see the notice.
		if (MoiGameConfig.termscondText == null
				|| MoiGameConfig.termscondText.equals("")) {

			MoiGameConfig.termscondText = "No Terms And Conditions Available";
		}
		body_txt_vw.setText(MoiGameConfig.termscondText);

	}

	public void closeActivity(View v) {
		finish();
	}

}
