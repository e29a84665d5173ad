/*
 * Shows the interstitial ad wall full screen. It reads the display type and creative type from the
 * launching intent, builds a title bar with a close image, and places a ListView or two-column
 * GridView below it. Those views are bound to NTAdWallView's static adapters, which also serve as
 * the item click listeners. Only AD_WALL_ACTIVITY combined with one of the two interstitial names
 * sets any content view. The close image finishes the activity.
 */
package com.nt.sdk.tyroo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.utils.Utility;

/**
 * Full screen activity showing the interstitial ad wall as a list or a grid
 */
public class NTFullScreenActivity extends Activity {
    /**
     * Cached by getActivityDisplayType; stays null if the extra could not be read.
     */
    private Constants.FullScreenDisplay type;
    private GridView gridView;
    private ListView listview;
    private LinearLayout parentView;
    private String creativeType;
    private Context context;
    private ImageView closeAd;
    private final static String CLASS_TAG = "NTFullScreenActivity:";
    private ImageLoader imgLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure is only printed, leaving whatever content was already set.
        try {
            super.onCreate(savedInstanceState);
            creativeType = getIntent().getStringExtra("creativeType");
            context = NTFullScreenActivity.this;
            imgLoader = new ImageLoader(context);

            // Must run before populateActivityContent, because Android rejects
            // requestWindowFeature after setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            populateActivityContent(getActivityDisplayType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Constants.FullScreenDisplay getActivityDisplayType() {
        try {
            // The enum arrives as a serializable extra. Missing extras throw here, and the catch
            // returns the cached value instead.
            type = (Constants.FullScreenDisplay) getIntent().getExtras().get("fullScreenType");
            return type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;

    }

    private void populateActivityContent(Constants.FullScreenDisplay activityType) {
        try {
            // A null creativeType extra throws here, and the catch leaves the screen without
            // content.
            if (activityType == Constants.FullScreenDisplay.AD_WALL_ACTIVITY && creativeType
                    .equalsIgnoreCase(Constants.CreativeType.INTERSTITIAL_LISTVIEW.getName())) {
                setAdWallContent();
            } else if (activityType == Constants.FullScreenDisplay.AD_WALL_ACTIVITY && creativeType
                    .equalsIgnoreCase(Constants.CreativeType.INTERSTITIAL_GRIDVIEW.getName())) {
                setGridViewContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set sdk List view layout
     */
    private void setAdWallContent() {
        try {
            // The header is added first, so the list sits below it in the vertical parentView.
            getAwallView();
            listview = new ListView(context);
            listview.setFocusable(false);
            parentView.addView(listview);
            setContentView(parentView);
            listview.setAdapter(NTAdWallView.mAdWallAdapter);
            // mAdWallAdapter doubles as the item click listener, so the same object handles both
            // binding and clicks.
            listview.setOnItemClickListener(NTAdWallView.mAdWallAdapter);

            if (Utility.isNTDebug()) {
                Log.i(Utility.getNTDebugTag(), CLASS_TAG + "setAdWallContent()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * set sdk Grid view layout
     */
    private void setGridViewContent() {
        try {
            getAwallView();
            gridView = new GridView(context);
            gridView.setFocusable(false);
            // Two columns; the spacing and padding values below are in pixels.
            gridView.setNumColumns(2);
            gridView.setPadding(0, 10, 0, 10);
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalSpacing(20);
            gridView.setHorizontalSpacing(-50);
            parentView.addView(gridView);
            setContentView(parentView);
            gridView.setAdapter(NTAdWallView.mAdapterGridView);
            // The grid adapter also acts as the item click listener.
            gridView.setOnItemClickListener(NTAdWallView.mAdapterGridView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new root on each call: a vertical layout with a header row holding a 75 by 75
     * pixel close image and the centred title.
     */
    private void getAwallView() {
        parentView = new LinearLayout(context);
        parentView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleLinearLayout = new LinearLayout(context);
        titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLinearLayout.setBackgroundColor(Color.parseColor("#08088A"));
        TextView title = new TextView(context);
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 75, 0.7f);
        title.setLayoutParams(parmas);
        title.setText("CHECKOUT THESE OFFERS");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        closeAd = new ImageView(context);
        LinearLayout.LayoutParams imgParmas = new LinearLayout.LayoutParams(75, 75);
        closeAd.setLayoutParams(imgParmas);
        closeAd.setOnClickListener(interstitialClickListener);
        closeAd.setPadding(10, 0, 0, 0);
        // The close image is loaded asynchronously through ImageLoader into the ImageView.
        imgLoader.DisplayImage("http://cdn.adsdk.example/sdk/mix.png", closeAd);
        titleLinearLayout.addView(closeAd);
        titleLinearLayout.addView(title);
        parentView.addView(titleLinearLayout);
    }

    /**
     * Click listener on FullScreen View Close button
     */
    private View.OnClickListener interstitialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
