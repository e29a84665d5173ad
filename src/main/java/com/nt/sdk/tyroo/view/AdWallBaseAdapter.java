/*
 * Binds ad-wall entries from a PlaAdWallResponse to list rows and handles clicks on those rows.
 * getCount and getView read the response's banner list by position. getView stores the current
 * entry in the shared mPlaAdWall field, and the private bind helpers read that field to switch
 * each recycled row between a product layout (name, brand, prices, discount) and an app layout
 * (title, incentive, rating image). Impressions are reported once per entry as rows are bound.
 * onItemClick opens ProductDetailActivity for card-view products and sends every other entry's
 * target URL to a browser, while setmPlaAdWallResponse swaps in new data and refreshes the list.
 */
package com.nt.sdk.tyroo.view;

import android.annotation.TargetApi;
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
import android.widget.TextView;

import com.nt.sdk.R;
import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.entity.PlaAdWallResponse;
import com.nt.sdk.tyroo.imageutil.ImageLoader;
import com.nt.sdk.tyroo.utils.Utility;

import java.util.ArrayList;
import java.util.List;

@TargetApi(9)
public class AdWallBaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Prefix for debug log messages written by this adapter.
     */
    private static final String CLASS_TAG = "AdArrayAdapter:";
    /**
     * Discount string that hides the discount label in setProductItemViewHolderData; the match is
     * exact, so "0" or "0.00" would not hide it.
     */
    private static final String DEFAULT_DISCOUNT = "0.0";
    /**
     * Computed for each adapter, from the publisher context (the screen of the latest NTView) cast
     * to Activity.
     */
    private String screenName = Utility.getCurrentScreenKey().concat(((Activity) NTView.publisherContext).getLocalClassName());
    /**
     * Scratch value that holds only the icon URL of the row bound last.
     */
    private String productIconUrl;
    /**
     * Base prefix to which getRatings appends the rating image file names.
     */
    String onlineImg="http://cdn.adwall.example/sdk/";
    private Context context;
    private ImageLoader imgLoader;
    private List<String> requestArrayList;
    /**
     * Starts as a fresh PlaAdWallResponse so that a response object exists before
     * setmPlaAdWallResponse is first called.
     */
    private PlaAdWallResponse mPlaAdWallResponse;
    /**
     * The entry currently being bound; getView sets it and the helpers read it, so it is
     * meaningful only during one getView call.
     */
    private PlaAdWall mPlaAdWall;
    private LayoutInflater layoutInflater;

    /**
     * Builds the image loader and inflater from the given context, which onItemClick and
     * sendBrowserIntent also use to start activities.
     */
    protected AdWallBaseAdapter(Context context) {
        this.context = context;
        imgLoader = new ImageLoader(this.context);
        this.layoutInflater = LayoutInflater.from(context);
        if (requestArrayList == null){
            requestArrayList = new ArrayList<>();

        }else{
            requestArrayList.clear();
        }
        mPlaAdWallResponse=new PlaAdWallResponse();
        mPlaAdWall =new PlaAdWall();
    }

    /**
     * notifyDataSetChanged makes the list query getCount again and rebind its visible rows against
     * the new response.
     */
    public void setmPlaAdWallResponse(PlaAdWallResponse mPlaAdWallResponse) {
        this.mPlaAdWallResponse = mPlaAdWallResponse;
        notifyDataSetChanged();
    }
    /**
     * Ids are plain positions, which point at different entries once the response is replaced.
     */
    @Override public boolean hasStableIds()
    {
        return Boolean.FALSE;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same layout; lists need at least one type, with or without ads.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // mPlaAdWall must be set before binding because every helper reads it; when the response
        // is not a success, getCount returns 0, so the list should not ask for rows at all.
        if (mPlaAdWallResponse.isSuccess())
            mPlaAdWall = mPlaAdWallResponse.getBannerList().get(position);

        ProductViewHolder productViewHolder;
        // A new row is inflated and its child views are looked up once, then kept as the view's
        // tag; a recycled row reuses that holder, so every bind must reset every view's visibility
        // and text.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_option_9_2, parent, false);
            productViewHolder = new ProductViewHolder();
            setProductItemViewHolder(productViewHolder, convertView);
        } else {
            productViewHolder = (ProductViewHolder) convertView.getTag();
        }
        setProductItemViewHolderData(productViewHolder);

        // impression is tracked only once per ad
        if (mPlaAdWall.getFire() == 0) {
            Utility.impresionTracking(mPlaAdWall, screenName);
            mPlaAdWall.setFire(1);
        }
        return convertView;

    }

    /**
     * Any offer type other than "product" (case-insensitive) is bound as an app.
     */
    private void setProductItemViewHolderData(ProductViewHolder productViewHolder) {
        productIconUrl = mPlaAdWall.getImageAttributes().getDirectImageUrl();
        imgLoader.DisplayImage(productIconUrl, productViewHolder.productImage);

        if(mPlaAdWall.getOffertype().equalsIgnoreCase("product")){
            setOfferTypeProduct(productViewHolder);
        }else{
            setOfferTypeApp(productViewHolder);
        }
        // This check runs after setDiscountAndActulPriceView, which may have made the label
        // visible, so a "0.0" discount ends up hidden.
        if(DEFAULT_DISCOUNT.equals(mPlaAdWall.getAdWallProductAttribute().getDiscountpercent())){
            productViewHolder.discountPercentage.setVisibility(View.GONE);
        }

    }
    /**
     * The action icon shows only for action type "click"; the prices are then laid out by
     * setDiscountAndActulPriceView.
     */
    private void setOfferTypeProduct(ProductViewHolder productViewHolder)
    {
        setVisibilityOfferTYpeProduct(productViewHolder);
        productViewHolder.productName.setText(mPlaAdWall.getAdWallProductAttribute().getName());
        productViewHolder.productBrand.setVisibility(View.VISIBLE);
        String brandUrl = mPlaAdWall.getAdWallProductAttribute().getBrand();
        imgLoader.DisplayImage(brandUrl, productViewHolder.productBrand);
        if (mPlaAdWall.getAdWallProductAttribute().getActiontype().equalsIgnoreCase("click")) {
            productViewHolder.action.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.action.setVisibility(View.INVISIBLE);
        }
        String actualPriceNumerals=mPlaAdWall.getAdWallProductAttribute().getActualprice();
        String specialPriceNumerals=mPlaAdWall.getAdWallProductAttribute().getSpecialprice();
        String discountedPercentageNumerals=mPlaAdWall.getAdWallProductAttribute().getDiscountpercent();
        setDiscountAndActulPriceView(productViewHolder,specialPriceNumerals,actualPriceNumerals,discountedPercentageNumerals);
    }
    /**
     * Resets a product row fully, since the recycled view may last have shown an app;
     * discountedPriceRupee is made visible here because the price step may hide it.
     */
    private void setVisibilityOfferTYpeProduct(ProductViewHolder productViewHolder) {
        productViewHolder.productLayout.setVisibility(View.VISIBLE);
        productViewHolder.appLayout.setVisibility(View.GONE);
        productViewHolder.appName.setVisibility(View.GONE);
        productViewHolder.appDetail.setVisibility(View.GONE);
        productViewHolder.nt_incent_layout.setVisibility(View.INVISIBLE);
        productViewHolder.discountPercentage.setVisibility(View.VISIBLE);
        productViewHolder.actualPriceRupee.setVisibility(View.VISIBLE);
        productViewHolder.productActualPrice.setVisibility(View.VISIBLE);
        productViewHolder.discountedPriceRupee.setVisibility(View.VISIBLE);
        productViewHolder.productName.setVisibility(View.VISIBLE);

        productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
    }
    /**
     * An empty user share shows "Free" with the subtitle and the action icon. Otherwise the share
     * fills the template, for example "10" gives "Click to earn ₹ 10 free talk time", and the
     * rupee incentive view replaces the action icon.
     */
    private void setOfferTypeApp(ProductViewHolder productViewHolder)
    {
        setVisibilityOfferTypeAPP(productViewHolder);
        productViewHolder.appName.setText(mPlaAdWall.getAdwallAppAttributes().getTitle());
        if (mPlaAdWall.getUserShare().toString().equalsIgnoreCase("")) {
            productViewHolder.nt_incent_layout.setVisibility(View.VISIBLE);
            productViewHolder.action.setVisibility(View.VISIBLE);
            productViewHolder.nt_ruppes_incent.setVisibility(View.GONE);
            productViewHolder.userShare.setText("Free");
            productViewHolder.appDetail.setText(mPlaAdWall.getAdwallAppAttributes().getSubTitle());
        } else {
            productViewHolder.userShare.setText(mPlaAdWall.getUserShare().toString());
            productViewHolder.appDetail.setText("Click to earn \u20b9 %rupee% free talk time".replace("%rupee%", mPlaAdWall.getUserShare()));
            productViewHolder.nt_incent_layout.setVisibility(View.VISIBLE);
            productViewHolder.nt_ruppes_incent.setVisibility(View.VISIBLE);
            productViewHolder.action.setVisibility(View.GONE);
        }

        getRatings(productViewHolder);

    }
    /**
     * The app branch overwrites only the views it uses, so this reset must run first to hide the
     * product views a recycled row may still show.
     */
    private void setVisibilityOfferTypeAPP(ProductViewHolder productViewHolder) {
        productViewHolder.productLayout.setVisibility(View.INVISIBLE);
        productViewHolder.appLayout.setVisibility(View.VISIBLE);
        productViewHolder.appName.setVisibility(View.VISIBLE);
        productViewHolder.appDetail.setVisibility(View.VISIBLE);
        productViewHolder.ratingImage.setVisibility(View.VISIBLE);
        productViewHolder.productName.setVisibility(View.GONE);
        productViewHolder.discountedPriceRupee.setVisibility(View.GONE);
        productViewHolder.discountPercentage.setVisibility(View.GONE);
        productViewHolder.actualPriceRupee.setVisibility(View.GONE);
        productViewHolder.productDiscountedPrice.setVisibility(View.GONE);
        productViewHolder.productActualPrice.setVisibility(View.GONE);
        productViewHolder.action.setVisibility(View.GONE);
    }
    /**
     * The matched branches never set the image visible themselves; they rely on
     * setVisibilityOfferTypeAPP having done so. For example, 3.5 loads rating_three_half.png,
     * while 3.7 falls through to the hidden case.
     */
    private void getRatings(ProductViewHolder productViewHolder) {
        // Ratings are matched exactly against half-step values from 0.5 to 5.0. Any other value
        // hides the rating, as 0 does.
        if (mPlaAdWall.getAdwallAppAttributes().getRating() == 0) {
            productViewHolder.ratingImage.setVisibility(View.INVISIBLE);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 0.5) {
            imgLoader.DisplayImage(onlineImg+"rating_half.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 1.0) {
            imgLoader.DisplayImage(onlineImg+"rating_one.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 1.5) {
            imgLoader.DisplayImage(onlineImg+"rating_one_half.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 2.0) {
            imgLoader.DisplayImage(onlineImg+"rating_two.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 2.5) {
            imgLoader.DisplayImage(onlineImg+"rating_two_half.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 3.0) {
            imgLoader.DisplayImage(onlineImg+"rating_three.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 3.5) {
            imgLoader.DisplayImage(onlineImg+"rating_three_half.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 4.0) {
            imgLoader.DisplayImage(onlineImg+"rating_four.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 4.5) {
            imgLoader.DisplayImage(onlineImg+"rating_four_half.png", productViewHolder.ratingImage);
        } else if (mPlaAdWall.getAdwallAppAttributes().getRating() == 5.0) {
            imgLoader.DisplayImage(onlineImg+"rating_five.png", productViewHolder.ratingImage);
        } else {
            productViewHolder.ratingImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs only for freshly inflated rows; the tag set at the end is what getView reads back for
     * recycled ones.
     */
    private void setProductItemViewHolder(ProductViewHolder productViewHolder, View convertView) {
        productViewHolder.productName = (TextView) convertView.findViewById(R.id.ntProductName);
        productViewHolder.productActualPrice = (TextView) convertView.findViewById(R.id.nt_actual_price);
        productViewHolder.productImage = (ImageView) convertView.findViewById(R.id.nt_productIcon);
        productViewHolder.productDiscountedPrice = (TextView) convertView.findViewById(R.id.nt_discounted_price);
        productViewHolder.productBrand = (ImageView) convertView.findViewById(R.id.nt_brand);
        productViewHolder.action = (ImageView) convertView.findViewById(R.id.nt_action);
        productViewHolder.discountPercentage = (TextView) convertView.findViewById(R.id.nt_discountPercentage);
        productViewHolder.actualPriceRupee = (TextView) convertView.findViewById(R.id.nt_ruppes_actualPrice);
        productViewHolder.discountedPriceRupee = (TextView) convertView.findViewById(R.id.nt_ruppes);
        productViewHolder.productLayout = (LinearLayout) convertView.findViewById(R.id.nt_product_lay);
        productViewHolder.appLayout = (LinearLayout) convertView.findViewById(R.id.nt_install_lay);
        productViewHolder.appName = (TextView) convertView.findViewById(R.id.ntAppName);
        productViewHolder.appDetail = (TextView) convertView.findViewById(R.id.nt_app_details);
        productViewHolder.ratingImage = (ImageView) convertView.findViewById(R.id.nt_rating);
        productViewHolder.userShare = (TextView) convertView.findViewById(R.id.nt_incent_tv);
        productViewHolder.nt_incent_layout = (LinearLayout) convertView.findViewById(R.id.nt_incent_layout);
        productViewHolder.nt_ruppes_incent = (TextView) convertView.findViewById(R.id.nt_ruppes_incent);
        convertView.setTag(productViewHolder);
    }

    /**
     * Values are trimmed before use. The pattern removes a trailing dot followed only by zeros:
     * "499.00" becomes "499" and "10.0" becomes "10", while "499.50" stays unchanged.
     */
    private void setDiscountAndActulPriceView(ProductViewHolder productViewHolder,String specialPriceNumerals,String actualPriceNumerals,String discountedPercentageNumerals) {
        specialPriceNumerals=specialPriceNumerals.trim();
        actualPriceNumerals=actualPriceNumerals.trim();
        discountedPercentageNumerals=discountedPercentageNumerals.trim();
        // strips zero decimals such as ".00" from the end of the prices
        String re="\\.0+$";
        // For example, a discount of "20" is shown as "20% OFF".
        if(discountedPercentageNumerals!=null && !discountedPercentageNumerals.equalsIgnoreCase("")){
            productViewHolder.discountPercentage.setVisibility(View.VISIBLE);
            productViewHolder.discountPercentage.setText(discountedPercentageNumerals.concat("% OFF"));
        }else {
            productViewHolder.discountPercentage.setVisibility(View.GONE);
        }

        // Both prices present: the actual price is shown next to the special one. Only one
        // present: it is shown alone in the discounted-price slot. Neither present: the price
        // views are hidden.
        if(actualPriceNumerals!=null && !actualPriceNumerals.equalsIgnoreCase("") && specialPriceNumerals!=null && !specialPriceNumerals.equalsIgnoreCase("")){
            productViewHolder.actualPriceRupee.setVisibility(View.VISIBLE);
            productViewHolder.productActualPrice.setVisibility(View.VISIBLE);
            productViewHolder.productActualPrice.setText(actualPriceNumerals.replaceAll(re,""));
            productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
            productViewHolder.productDiscountedPrice.setText(specialPriceNumerals.replaceAll(re,""));
        }else if(actualPriceNumerals!=null && !actualPriceNumerals.equalsIgnoreCase("") && (specialPriceNumerals==null || specialPriceNumerals.equalsIgnoreCase(""))){
            productViewHolder.actualPriceRupee.setVisibility(View.GONE);
            productViewHolder.productActualPrice.setVisibility(View.GONE);
            productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
            productViewHolder.productDiscountedPrice.setText(actualPriceNumerals.replaceAll(re,""));

        }else if((actualPriceNumerals==null || actualPriceNumerals.equalsIgnoreCase("")) && specialPriceNumerals!=null && !specialPriceNumerals.equalsIgnoreCase("")){
            productViewHolder.actualPriceRupee.setVisibility(View.GONE);
            productViewHolder.productActualPrice.setVisibility(View.GONE);
            productViewHolder.productDiscountedPrice.setVisibility(View.VISIBLE);
            productViewHolder.productDiscountedPrice.setText(specialPriceNumerals.replaceAll(re,""));
        }else{
            // discountedPriceRupee is hidden only in this case and is shown again by
            // setVisibilityOfferTYpeProduct on the next product bind.
            productViewHolder.actualPriceRupee.setVisibility(View.GONE);
            productViewHolder.productActualPrice.setVisibility(View.GONE);
            productViewHolder.discountedPriceRupee.setVisibility(View.GONE);
            productViewHolder.productDiscountedPrice.setVisibility(View.GONE);
        }
        // The strike-through is shown only when actual price, special price and discount are all
        // non-empty; a reused row loses it otherwise.
        if(actualPriceNumerals!=null && !actualPriceNumerals.equalsIgnoreCase("") && specialPriceNumerals!=null && !specialPriceNumerals.equalsIgnoreCase("")
                && discountedPercentageNumerals!=null && !discountedPercentageNumerals.equalsIgnoreCase("")){
            // OR and AND-NOT change only the strike-through bit and leave the view's other paint
            // flags untouched.
            productViewHolder.productActualPrice.setPaintFlags(productViewHolder.productActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }else{
            productViewHolder.productActualPrice.setPaintFlags(productViewHolder.productActualPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    /**
     * Holds one inflated row's child views so they are looked up only once per row.
     */
    private class ProductViewHolder {
        private TextView productName;
        private ImageView productImage;
        private ImageView productBrand;
        private ImageView action;
        private LinearLayout productLayout;
        private LinearLayout appLayout;
        private TextView actualPriceRupee;
        private TextView discountedPriceRupee;
        private TextView productActualPrice;
        private TextView productDiscountedPrice;
        private TextView discountPercentage;
        private TextView appName;
        private TextView appDetail;
        private ImageView ratingImage;
        private TextView userShare;
        private LinearLayout nt_incent_layout;
        private TextView nt_ruppes_incent;
        private TextView incent_description;
        private LinearLayout incent_details;

    }


    /**
     * Only a successful response handles clicks; any exception, such as a missing field, is
     * swallowed and printed only when debug mode is on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            PlaAdWall plaAdwall;
            if (mPlaAdWallResponse.isSuccess()) {
               // Only entries whose offer type is "product" and whose card-view flag is exactly
               // "1" open the detail screen.
               if (mPlaAdWallResponse.getBannerList().get(position).getOffertype().equalsIgnoreCase("product") &&
                       mPlaAdWallResponse.getBannerList().get(position).getIsCardView().equalsIgnoreCase("1")) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK allows the start when the adapter's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The entry is passed as its toString() form, so ProductDetailActivity must
                    // rebuild it from that string.
                    intent.putExtra("plaAdWall", mPlaAdWallResponse.getBannerList().get(position).toString());
                    // First-click tracking is sent before the activity starts, so the click is
                    // reported even if the start then throws.
                    Utility.firstClickTracking(mPlaAdWallResponse, position, screenName);
                    context.startActivity(intent);

                } else {

                    plaAdwall = mPlaAdWallResponse.getBannerList().get(position);
                    sendBrowserIntent(plaAdwall.getTargeturl());
                }
            }

        } catch (Exception e) {

            if (Utility.isNTDebug()){
                e.printStackTrace();
            }

        }

    }

    /**
     * Opens the URI in whatever app handles ACTION_VIEW; failures are logged only in debug mode.
     */
    private void sendBrowserIntent(String uri) {

        try {

            // appends the tracking ids and screen name to the optional params of the target url
            uri = uri.replace("&optionalParams=", "&optionalParams=".concat(Utility.getrequiredIds().concat(screenName)));
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception e) {
            if (Utility.isNTDebug()){
                Log.e(Utility.getNTDebugTag(), CLASS_TAG+"sendBrowserIntent() exception: " + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * An unsuccessful response shows an empty list, which also keeps getView and onItemClick from
     * indexing its banner list.
     */
    @Override public int getCount() {
        return mPlaAdWallResponse.isSuccess()?mPlaAdWallResponse.getBannerList().size():0;
    }

    /**
     * Rows carry no item object; getView and onItemClick read the banner list directly by
     * position.
     */
    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Every row is clickable and reaches onItemClick.
     */
    @Override public boolean isEnabled(int position) {
        return true;
    }

}
