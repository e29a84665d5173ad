/*
 * Requests one page of ads for a placement, parses the reply and renders it by creative type.
 * Carousel and list types go into a caller-supplied LinearLayout, and the dialog type goes into
 * its own Dialog. The two interstitial types instead hand the response to the static adapters and
 * launch NTFullScreenActivity, which reads those adapters. Every constructor except the
 * Context-only one stores the placement and type and then sends the request at once. The response
 * callback populates the view once and reports true or false to the caller's ICallback. The
 * context and both adapters are static, so each new instance replaces them for every other
 * instance and for the full-screen activity.
 */
package com.nt.sdk.tyroo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nt.sdk.tyroo.controller.CreativeTypeContoller;
import com.nt.sdk.tyroo.entity.Advertise;
import com.nt.sdk.tyroo.entity.CreativeTypeParams;
import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.entity.PlaAdWallResponse;
import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.parser.CreativeDataParser;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class NTAdWallView {
    /**
     * Static and assigned through this.mContext in every constructor, so the context of the most
     * recently built instance is the one all instances use.
     */
    static Context mContext;
    /**
     * Static, so NTFullScreenActivity can bind its ListView to it. Every constructor replaces it,
     * so it must hold the response before that activity starts.
     */
    protected static AdWallBaseAdapter mAdWallAdapter;
    /**
     * Static grid adapter read by NTFullScreenActivity for the grid interstitial, and also used
     * for the block layouts in this class; every constructor replaces it.
     */
    protected static AdapterGridInListCarousel mAdapterGridView;
    /**
     * Evaluated for each instance, from the publisher context (the screen of the latest NTView),
     * which must be an Activity or the cast fails.
     */
    protected String screenName = Utility.getCurrentScreenKey().concat(
            ((Activity) NTView.publisherContext).getLocalClassName());
    private final static String CLASS_TAG = "NTAdWallView:";
    /**
     * Set at the start of applicableDataPopulation, even if that method then throws, so a later
     * response never renders or reports a second time.
     */
    private boolean viewPopulationDone = Boolean.FALSE;
    private String placementId;
    /**
     * True while a request is outstanding, so sendAdRequest does nothing until the response
     * callback clears it.
     */
    private boolean requestSent = Boolean.FALSE;
    private ICallback iCallback;
    private Constants.CreativeType creativeType;
    /**
     * Created fresh by getHorizontalAdView, getVerticalAdView or getDialogListView; the population
     * loops add item views to it.
     */
    private LinearLayout adItemsLayout;
    /**
     * Page size sent with the request; the size constructor overrides it, and
     * NTView.getSingleBanner passes 1.
     */
    private int size = Constants.PAGE_SIZE;
    /**
     * Host layout from the caller; only the carousel and inline list branches add to it, and the
     * constructor without a layout leaves it null.
     */
    private LinearLayout mLinearLayout;
    private Dialog mDialog;
    /**
     * Starts as a fresh response because getAdvertiseList reads its banner count before any reply
     * arrives; the parsed reply replaces it.
     */
    private PlaAdWallResponse mPlaAdWallResponse;
    private ImageLoader imgLoader;

    /**
     * Only resets the shared static state and the response; no request is sent. NTView uses this
     * form.
     */
    public NTAdWallView(Context context) {
        this.mContext = context;
        viewPopulationDone = Boolean.FALSE;
        mAdWallAdapter = new AdWallBaseAdapter(mContext);
        mAdapterGridView = new AdapterGridInListCarousel(mContext);
        mPlaAdWallResponse = new PlaAdWallResponse();
        imgLoader = new ImageLoader(mContext);
    }

    public NTAdWallView(Context context, LinearLayout mLinearLayout, Constants.CreativeType type, String placementId,
                        ICallback<Boolean> iCallback) {
        this(context);
        Utility.setAdViewId(placementId);
        this.placementId = placementId;
        this.mLinearLayout = mLinearLayout;
        this.creativeType = type;
        this.iCallback = iCallback;
        // Called last because getBannerParams reads placementId and size, and the response
        // callback uses creativeType and iCallback.
        sendAdRequest();
    }

    public NTAdWallView(Context context, LinearLayout mLinearLayout, Constants.CreativeType type, String placementId, int size,
                        ICallback<Boolean> iCallback) {
        this(context);
        Utility.setAdViewId(placementId);
        this.placementId = placementId;
        this.mLinearLayout = mLinearLayout;
        this.creativeType = type;
        // With size 1, as NTView.getSingleBanner passes, the request asks for a single ad.
        this.size = size;
        this.iCallback = iCallback;
        sendAdRequest();
    }

    /**
     * Has no host layout, so it suits the interstitial and dialog types, which never touch
     * mLinearLayout.
     */
    public NTAdWallView(Context context, Constants.CreativeType type, String placementId, ICallback<Boolean> iCallback) {
        this(context);
        Utility.setAdViewId(placementId);
        this.placementId = placementId;
        this.creativeType = type;
        this.iCallback = iCallback;
        sendAdRequest();
    }

    /**
     * send Ad request unless one is already pending
     */
    private void sendAdRequest() {
        if (!requestSent) {
            requestSent = Boolean.TRUE;
            CreativeTypeContoller bannerContoller = new CreativeTypeContoller(mContext);
            // Builds the parameters now, so placementId and size must already be set.
            bannerContoller.getCreativeTypes(getBannerParams(), getPlaResponseCallback());
        }
    }

    /**
     * return Ad request params of type CreativeTypeParams
     */
    private CreativeTypeParams getBannerParams() {
        CreativeTypeParams bannerParams = new CreativeTypeParams();
        bannerParams.setDeviceLanguage(Utility.getDeviceLocale());
        bannerParams.setLanguage("IN");
        // Element 0 is sent as the device X value and element 1 as the device Y value.
        int[] deviceStates = Utility.getDeviceStats(mContext);
        bannerParams.setDeviceX(String.valueOf(deviceStates[0]));
        bannerParams.setDeviceY(String.valueOf(deviceStates[1]));
        bannerParams.setPackageName(NTView.publisherContext.getPackageName());
        bannerParams.setIsMobile("true");
        bannerParams.setRequestSource("SDK");
        bannerParams.setApiVersion(Constants.API_VERSION);
        bannerParams.setHashCode(Utility.getPublisherHash());
        bannerParams.setAds(getAdvertiseList());
        bannerParams.setDirectImageUrl("1");
        return bannerParams;
    }

    /**
     * return Advertise list of type List<Advertise>
     */
    private List<Advertise> getAdvertiseList() {
        List<Advertise> advertiseList = new ArrayList<Advertise>();
        // Throws if placementId is null, which the callers' catch blocks do not cover.
        String placementIds = placementId.toString();
        // The list holds exactly one id, so the loop builds one Advertise.
        List<String> adList = new ArrayList<String>();
        adList.add(placementIds);
        for (String adWallId : adList) {
            Advertise advertise = new Advertise();
            advertise.setAdViewId(adWallId);
            advertise.setIsAdWall("false");
            advertise.setSendRepeat(false);
            advertise.setSize(String.valueOf(size));
            // Start index is the number of banners already held; with 10 banners held, the next
            // request asks from index 10.
            advertise.setStartIndex(String.valueOf(mPlaAdWallResponse.getBannerList().size()));
            advertiseList.add(advertise);
        }
        return advertiseList;
    }

    private ICallback<String> getPlaResponseCallback() {
        return new ICallback<String>() {
            @Override
            public void getResponse(String result) {
                // Cleared before parsing so a new request can go out even if parsing fails.
                requestSent = Boolean.FALSE;
                try {
                    CreativeDataParser parser = new CreativeDataParser();
                    mPlaAdWallResponse = parser.getResponse(result);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Renders only once, only on success, and only when at least one banner came back;
                // otherwise the caller hears false.
                if (!viewPopulationDone && mPlaAdWallResponse.isSuccess()
                        && (mPlaAdWallResponse.getBannerList().size() > 0)) {
                    applicableDataPopulation();
                } else if (!viewPopulationDone) {
                    iCallback.getResponse(false);
                }
            }
        };
    }

    /**
     * Picks a branch by comparing type names case-insensitively. A type matching no branch makes
     * no callback, though tracking still runs.
     */
    private void applicableDataPopulation() {

        try {
            // Set first so a later response cannot populate again, even if this call fails
            // partway.
            viewPopulationDone = Boolean.TRUE;
            Utility.setAdViewId(placementId);
            if (mPlaAdWallResponse.isSuccess() && creativeType.getName()
                    .equalsIgnoreCase(Constants.CreativeType.INTERSTITIAL_LISTVIEW.getName())) {
                // The adapter must hold the response before the activity starts, because
                // NTFullScreenActivity binds this static adapter in onCreate.
                mAdWallAdapter.setmPlaAdWallResponse(mPlaAdWallResponse);
                getStartFSActivity();
                iCallback.getResponse(true);
            } else if (mPlaAdWallResponse.isSuccess() && creativeType.getName()
                    .equalsIgnoreCase(Constants.CreativeType.INTERSTITIAL_GRIDVIEW.getName())) {
                mAdapterGridView.setmPlaAdWallResponse(mPlaAdWallResponse);
                getStartFSActivity();
                iCallback.getResponse(true);
            } else if (creativeType.getName().equalsIgnoreCase(Constants.CreativeType.NEWSFEED_CAROUSEL.getName())) {
                // Builds the container first, because adItemsLayout is created there and the loop
                // below adds to it.
                getHorizontalAdView();
                mAdWallAdapter.setmPlaAdWallResponse(mPlaAdWallResponse);
                for (int i = 0; i < mAdWallAdapter.getCount(); i++) {
                    // Each item is inflated directly with no recycled view or parent. Position i
                    // is bound to the click listener and indexes getBannerList there.
                    View view = mAdWallAdapter.getView(i, null, null);
                    view.setOnClickListener(setItemOnClickListener(i));
                    adItemsLayout.addView(view);
                }
                iCallback.getResponse(true);
            }  else if (creativeType.getName().equalsIgnoreCase(Constants.CreativeType.BLOCK_CAROUSEL.getName())) {
                getHorizontalAdView();
                // Block layouts use the grid adapter, while newsfeed and dialog layouts use
                // mAdWallAdapter.
                mAdapterGridView.setmPlaAdWallResponse(mPlaAdWallResponse);
                for (int i = 0; i < mAdapterGridView.getCount(); i++) {
                    View view = mAdapterGridView.getView(i, null, null);
                    view.setOnClickListener(setItemOnClickListener(i));
                    adItemsLayout.addView(view);
                }
                iCallback.getResponse(true);
            } else if (creativeType.getName().equalsIgnoreCase(Constants.CreativeType.BLOCK_LISTVIEW.getName())) {
                getVerticalAdView();
                mAdapterGridView.setmPlaAdWallResponse(mPlaAdWallResponse);
                for (int i = 0; i < mAdapterGridView.getCount(); i++) {
                    View view = mAdapterGridView.getView(i, null, null);
                    view.setOnClickListener(setItemOnClickListener(i));
                    adItemsLayout.addView(view);
                }
                iCallback.getResponse(true);
            } else if (creativeType.getName().equalsIgnoreCase(Constants.CreativeType.NEWSFEED_LISTVIEW.getName())) {
                getVerticalAdView();
                mAdWallAdapter.setmPlaAdWallResponse(mPlaAdWallResponse);
                for (int i = 0; i < mAdWallAdapter.getCount(); i++) {
                    View view = mAdWallAdapter.getView(i, null, null);
                    view.setOnClickListener(setItemOnClickListener(i));
                    adItemsLayout.addView(view);
                }
                iCallback.getResponse(true);
            } else if (creativeType.getName().equalsIgnoreCase(Constants.CreativeType.DIALOG_LISTVIEW.getName())) {

                getDialogListView();
                mAdWallAdapter.setmPlaAdWallResponse(mPlaAdWallResponse);
                for (int i = 0; i < mAdWallAdapter.getCount(); i++) {
                    View view = mAdWallAdapter.getView(i, null, null);
                    view.setOnClickListener(setItemOnClickListener(i));
                    adItemsLayout.addView(view);
                }
                // Shown only after every row has been added.
                mDialog.show();
                iCallback.getResponse(true);
            }

            // Runs after any branch that did not throw, including when no branch matched.
            Utility.adUnitTracking(mPlaAdWallResponse, screenName);
        } catch (Exception e) {
            e.printStackTrace();
            // Also runs if tracking fails after a branch already reported true, so the caller then
            // gets true followed by false.
            iCallback.getResponse(false);
        }
    }

    /**
     * Launches NTFullScreenActivity by class name from the application context;
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context.
     */
    private void getStartFSActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(mContext.getApplicationContext(), "com.nt.sdk.tyroo.view.NTFullScreenActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both extras are read in NTFullScreenActivity.onCreate to choose between list and grid.
        intent.putExtra("fullScreenType", Constants.FullScreenDisplay.AD_WALL_ACTIVITY);
        intent.putExtra("creativeType", creativeType.getName());
        mContext.startActivity(intent);
    }

    /**
     * Each call appends a new horizontal scroll view to the host, so repeated population would
     * stack rows.
     */
    private void getHorizontalAdView() {
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
        adItemsLayout = new LinearLayout(mContext);
        adItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalScrollView.addView(adItemsLayout);
        mLinearLayout.addView(horizontalScrollView);
    }

    /**
     * A vertical ScrollView holds the rows inside the dialog.
     */
    private void getDialogListView() {
        mDialog = new Dialog(mContext);
        mDialog.setTitle("CHECKOUT THESE OFFERS");
        ScrollView scrollView = new ScrollView(mContext);
        adItemsLayout = new LinearLayout(mContext);
        adItemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(adItemsLayout);
        mDialog.setContentView(scrollView);
    }

    /**
     * Vertical counterpart of getHorizontalAdView, also appended to the host layout.
     */
    private void getVerticalAdView() {
        ScrollView scrollView = new ScrollView(mContext);
        adItemsLayout = new LinearLayout(mContext);
        adItemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(adItemsLayout);
        mLinearLayout.addView(scrollView);
    }

    /**
     * Reads mPlaAdWallResponse at click time, so a later response replacing it changes which
     * banner the position refers to.
     */
    private View.OnClickListener setItemOnClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utility.setAdViewId(placementId);
                // Only product offers whose isCardView is "1" open the in-app detail screen;
                // everything else opens the target URL.
                if (mPlaAdWallResponse.getBannerList().get(position).getOffertype()
                        .equalsIgnoreCase("product") && mPlaAdWallResponse.getBannerList().get(position).getIsCardView().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("plaAdWall", mPlaAdWallResponse.getBannerList().get(position).toString());
                    // First-click tracking is recorded only on this path, before the activity
                    // starts; the browser path records none.
                    Utility.firstClickTracking(mPlaAdWallResponse, position, screenName);
                    mContext.startActivity(intent);
                } else {
                    PlaAdWall plaAdwall = mPlaAdWallResponse.getBannerList().get(position);
                    sendBrowserIntent(plaAdwall.getTargeturl());
                }
            }
        };

    }

    private void sendBrowserIntent(String targetUrl) {
        try {
            // Inserts the required ids and screenName right after "&optionalParams="; a URL
            // without that text passes through unchanged.
            String modifiedUrl = targetUrl.replace("&optionalParams=",
                    "&optionalParams=".concat(Utility.getrequiredIds().concat(screenName)));
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(modifiedUrl));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } catch (Exception e) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), CLASS_TAG + "sendBrowserIntent() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
