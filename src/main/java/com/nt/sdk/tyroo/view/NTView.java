/*
 * Public entry point of the ad views. The constructor stores the publisher context in a static
 * field that NTAdWallView reads for the package name and screen name. Each get method builds a new
 * NTAdWallView, which sends its request from its constructor. Inline types render into the given
 * LinearLayout, while interstitial and dialog types need none. All results go to a callback that
 * ignores them; getShoppingSection instead launches CustomActivity with four placement ids.
 */
package com.nt.sdk.tyroo.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.utils.ResourceParser;
import com.nt.sdk.tyroo.utils.Utility;

public class NTView {
    /**
     * Static and overwritten by each NTView. NTAdWallView casts it to Activity for its screen
     * name, so it must be an Activity.
     */
    public static Context publisherContext;
    private NTAdWallView ntAdWallView;

    public NTView(Context context) {
        // Stored before the NTAdWallView below is built, because that class's field initializer
        // reads publisherContext.
        this.publisherContext = context;
        new ResourceParser(context);
        // set application context throughout sdk
        Utility.setApplicationContext(context);
        // Building this instance resets NTAdWallView's static context and adapters.
        ntAdWallView = new NTAdWallView(publisherContext);
    }

    public void getBlockCarouselAds(LinearLayout linearLayout, String placementId) {
        // The new instance is not kept; all of its work starts from its constructor.
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.BLOCK_CAROUSEL, placementId, getICallback());
    }

    public void getNewsFeedCarouselAds(LinearLayout linearLayout, String placementId) {
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.NEWSFEED_CAROUSEL, placementId, getICallback());
    }

    public void getInterstitialGridViewAds(String placementId) {
        new NTAdWallView(publisherContext, Constants.CreativeType.INTERSTITIAL_GRIDVIEW,
                placementId, getICallback());
    }

    public void getInterstitialListViewAds(String placementId) {
        new NTAdWallView(publisherContext, Constants.CreativeType.INTERSTITIAL_LISTVIEW,
                placementId, getICallback());
    }

    public void getDialogListViewAds(String placementId) {
        new NTAdWallView(publisherContext, Constants.CreativeType.DIALOG_LISTVIEW,
                placementId, getICallback());
    }

    public void getNewsFeedListViewAds(LinearLayout linearLayout, String placementId) {
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.NEWSFEED_LISTVIEW, placementId, getICallback());
    }

    public void getNewsFeedListViewAds(LinearLayout linearLayout, String placementId, int size) {
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.NEWSFEED_LISTVIEW, placementId, size, getICallback());
    }

    public void getBlockListViewAds(LinearLayout linearLayout, String placementId) {
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.BLOCK_LISTVIEW, placementId, getICallback());
    }

    /**
     * A single banner is the newsfeed list layout with a page size of 1.
     */
    public void getSingleBanner(LinearLayout linearLayout, String placementId) {
        new NTAdWallView(publisherContext, linearLayout,
                Constants.CreativeType.NEWSFEED_LISTVIEW, placementId, 1, getICallback());
    }
    
    public void getShoppingSection(String placementIdOne, String placementIdTwo, String placementIdThree, String placementIdFour) {
        startCustomActivity(placementIdOne, placementIdTwo, placementIdThree, placementIdFour);
    }

    /**
     * Launch CustomActivity with the given ad wall placement ids.
     *
     * @param placementIdOne,
     *            placementIdTwo, placementIdThree, placementIdFour Adwall
     *            placementIds.
     */
    private void startCustomActivity(String placementIdOne, String placementIdTwo, String placementIdThree, String placementIdFour) {
        // Started from the application context with FLAG_ACTIVITY_NEW_TASK; the four ids travel as
        // extras under the keys placementOne to placementFour.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(publisherContext.getApplicationContext(), "com.nt.sdk.tyroo.view.CustomActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("placementOne", placementIdOne);
        intent.putExtra("placementTwo", placementIdTwo);
        intent.putExtra("placementThree", placementIdThree);
        intent.putExtra("placementFour", placementIdFour);
        publisherContext.startActivity(intent);
    }

    /**
     * Ignores the result, so success or failure is not passed on to the publisher.
     */
    private ICallback<Boolean> getICallback() {
        return new ICallback<Boolean>() {
            @Override
            public void getResponse(Boolean result) {
            }
        };
    }
}
