package com.dorvero.android.ads.common.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.api.AdWebView;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.BaseAdController;
import com.dorvero.android.ads.common.CapabilityChecker;
import com.dorvero.android.ads.network.AdRequester;
import com.dorvero.android.ads.util.AdUtils;
import com.dorvero.android.ads.util.MediaUtils;
import com.dorvero.android.ads.webview.WebViewFullscreenActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MraidAdController extends BaseAdController implements View.OnClickListener,
        PopupWindow.OnDismissListener, BaseAdController.ControllerCallback
{

    /**
     * Host ad view; package-visible so BackKeyListener can read its frame flag and report a
     * dismissal.
     */
    VmaxAdView adView;
    /**
     * Web view once it has been moved into the popup; executeJavascript prefers it over the host's
     * children, and onDismiss reattaches or destroys it.
     */
    private AdWebView webView;

    /**
     * Extra dp added around the ad when sizing the frame image, set to 50 in showPopup; added once
     * per axis for ads narrower than 600 and twice otherwise.
     */
    private int framePaddingX = 0;
    private int framePaddingY = 0;
    /**
     * Size of the last bitmap produced by scaleImage, which writes both; later passed through
     * dpToPx to size the frame image and its container.
     */
    private int scaledWidth = 0;
    private int scaledHeight = 0;
    /**
     * Ad size in dp from the ad data, filled only for framed interstitials; updateFrameOrientation
     * swaps the pair when the screen turns.
     */
    private int adWidth = 0;
    private int adHeight = 0;
    /**
     * Drawable names looked up by identifier at run time; the isLandFramePresent and
     * isPortFramePresent flags on the ad view say whether each exists.
     */
    private String landFrameResName = "vmax_frame_land";
    private String portFrameResName = "vmax_frame_port";
    /**
     * Last properties set by setOrientationProperties, replayed to the page on
     * getOrientationProperties; null until then.
     */
    private OrientationProperties orientationProperties;
    /**
     * Cleared by a resize or a custom-close request; read only when a close button is next
     * configured, not applied to a button already shown.
     */
    private boolean showCloseButton = true;
    /**
     * True while this controller has changed the activity's requested orientation; onDismiss
     * restores the ad view's previous orientation and clears it.
     */
    private boolean orientationForced = false;
    private PopupWindow popupWindow;
    /**
     * Whole args map stored by setResizeProperties; the resize command reads its nested
     * resizeProperties entry instead of its own arguments.
     */
    private Map<String, Object> resizeProperties;
    /**
     * Close button from the inflated layout, used for non-frame ads only; BackKeyListener and the
     * Back handler check its visibility.
     */
    ImageView closeButton;
    /**
     * Root of the popup, inflated from the billboard layout; the ad content is inserted beneath
     * its inflated children.
     */
    public RelativeLayout adLayout;
    private ProgressBar progressBar;
    /**
     * Remembers a hide request that arrives before showAdPopup has found the progress bar, so the
     * hide is applied once the bar exists.
     */
    private boolean progressHidePending;
    /**
     * True after a resize, false after expand or showAdPopup; while true, closing reports neither
     * a dismissal nor a collapse.
     */
    boolean isResized = false;
    /**
     * When false, loadHtml passes markup through without adding the bridge or caching scripts.
     */
    private boolean injectMraid = true;
    /**
     * Static, so each newly constructed controller replaces the previous one here.
     */
    public static BaseAdController.ControllerCallback currentController = null;
    /**
     * Static and shared across controllers; each expand or resize unregisters the old receiver
     * before creating a new one, and dismissExpand unregisters it.
     */
    public static OrientationReceiver resizeReceiver;
    /**
     * View placed in the popup; for frame ads it is also resized by applyFrameLayout and cast to
     * WebView for close-button timing.
     */
    private View adContent;

    private ImageView frameImage;
    ImageView frameCloseButton;
    private FrameLayout frameContainer;
    /**
     * Configuration orientation captured when a frame popup was built; updateFrameOrientation
     * compares against it to decide whether to swap width and height.
     */
    private int originalOrientation = 0;
    /**
     * Delivers the markup message to loadHtml on the looper of the thread that built this
     * controller.
     */
    private Handler handler;
    /**
     * -1 until computeScreenOrientation stores its result; passed to the full-screen browser
     * activity when VmaxAdView.isUnityPresent is set.
     */
    private int unityOrientation = -1;

    /**
     * Registers itself as the current controller, stores config and view, then posts the markup as
     * message 0, so loadHtml runs on a later turn of this thread's looper, after the constructor
     * returns and after any setInjectMraid call made right away.
     */
    public MraidAdController(String markup, Map<String, String> requestParams, BaseAdController.ControllerConfig config, VmaxAdView adView)
    {
        // The ad markup is loaded asynchronously through this handler.
        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only message 0 is used; its bundle carries the markup under the key response,
                // and every message is reported as handled.
                switch (msg.what)
                {
                case 0:
                    // Headers from the ad data decide whether the caching flag script is added.
                    loadHtml(msg.getData().getString("response"), getAdData().getHeaders());
                    break;
                default:
                    break;
                }
                return true;
            }
        });
        currentController = this;
        this.config = config;
        this.adView = adView;

        setRequestParams(requestParams);

        // The markup travels in a Bundle so the callback can read it back from the message.
        Bundle b = new Bundle();
        b.putString("response", markup);
        Message msg = handler.obtainMessage(0);
        msg.setData(b);
        handler.sendMessage(msg);

    }

    /**
     * Moves the given view into a new full-window PopupWindow built from the billboard layout,
     * framed with a drawable and close button for frame ads. It shows the popup by posting to the
     * activity's content view. It returns the popup's content view, or null after reporting a
     * dismissal when the activity is gone, is finishing or the show set-up throws; callers then
     * call dismissExpand. isExpandCall is false for page-driven expand and resize, which report an
     * expansion unless the ad is resized and give the popup a background drawable.
     */
    private View showPopup(View view, int popupWidth, int popupHeight, boolean isExpandCall)
    {
        adContent = view;
        if (!isResized && !isExpandCall)
        {
            adView.onAdExpandVmax();
        }
        LayoutInflater inflater = (LayoutInflater) adView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adLayout = (RelativeLayout) inflater.inflate(adView.getContext().getResources().getIdentifier("vmax_billboard_layout", "layout", adView.getContext().getPackageName()), null);
        // Only r.left from the content's visible rect is used, and y is the host's top; both later
        // become dp offsets from the window centre.
        Rect r = new Rect();
        view.getLocalVisibleRect(r);
        adContent.getLocalVisibleRect(r);

        int x = r.left;
        int y = adView.getTop();
        RelativeLayout.LayoutParams adParams = null;

        // Interstitials: framed ones get a translucent black backdrop and a fixed dp size from the
        // ad data, and unframed ones wrap content. Every other UX type fills the popup.
        if (adView.getUxType() == VmaxAdView.UX_INTERSTITIAL)
        {

            if (adView.isFrameAd())
            {
                adLayout.setBackgroundColor(Color.parseColor("#CC000000"));
                adWidth = getAdData() != null ? getAdData().getWidth() : 0;
                adHeight = getAdData() != null ? getAdData().getHeight() : 0;

                // Stored before any orientation change so updateFrameOrientation can tell whether
                // the screen has turned since.
                originalOrientation = adView.getContext().getResources().getConfiguration().orientation;

                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) adView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                framePaddingX = 50;
                framePaddingY = 50;

                // Missing ad data leaves both sizes zero, which falls back to wrap content.
                if (adWidth != 0 && adHeight != 0)
                {

                    adParams = new RelativeLayout.LayoutParams(AdUtils.dpToPx(adWidth), AdUtils.dpToPx(adHeight));

                } else
                {
                    adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

            } else
            {
                adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

        } else
        {
            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        if (adView.isFrameAd())
        {
            frameImage = new ImageView(adView.getContext());
            frameCloseButton = new ImageView(adView.getContext());

            String resName = null;

            // The ad data's orientation is 0 for landscape and 1 for portrait, or -1 without ad
            // data. Each rule also needs the matching drawable flag. The chain falls back to the
            // current configuration paired with the requested orientation, then the configuration
            // alone, then any portrait frame, then any landscape frame. Example: no ad data,
            // device in portrait, only the landscape frame present, so the last rule picks
            // landscape.
            int orientation = -1;
            if (getAdData() != null)
            {
                orientation = getAdData().getOrientation(adView.getRequestedOrientation());
            }

            if (orientation == 0 && adView.isLandFramePresent)
            {
                resName = landFrameResName;
            } else if (orientation == 1 && adView.isPortFramePresent)
            {
                resName = portFrameResName;
            } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && adView.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && adView.isLandFramePresent)
            {
                resName = landFrameResName;
            } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && adView.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && adView.isPortFramePresent)
            {
                resName = portFrameResName;
            } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && adView.isLandFramePresent)
            {
                resName = landFrameResName;
            } else if (adView.isPortFramePresent)
            {
                resName = portFrameResName;
            } else if (adView.isLandFramePresent)
            {
                resName = landFrameResName;
            }
            // With no frame drawable present resName stays null; any exception from the lookup or
            // load is only logged, so the popup is still built.
            try
            {
                frameImage.setImageResource(adView.getContext().getResources()
                        .getIdentifier(resName, "drawable", adView.getContext().getPackageName()));
            }
            catch (Exception e)
            {
                Log.i("vmax", "res excep : " + e);
                e.printStackTrace();
            }

            // Ads 600 dp or wider get padding on both sides and the large close drawable; narrower
            // ones get one padding per axis and the small close drawable. Each falls back to the
            // generic close drawable when its flag is off. Example: a 320x480 ad scales the frame
            // to 370x530, a 600x400 ad to 700x500.
            if (adWidth >= 600)
            {
                frameImage = scaleImage(frameImage, (adWidth + framePaddingX + framePaddingX), (adHeight + framePaddingY + framePaddingY));

                if (adView.isCloseFramePresent)
                {
                    frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_frame", "drawable", adView.getContext().getPackageName()));
                } else
                {
                    frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", adView.getContext().getPackageName()));
                }
            } else
            {
                frameImage = scaleImage(frameImage, (adWidth + framePaddingX), (adHeight + framePaddingY));

                if (adView.isCloseSmallFramePresent)
                {
                    frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_small_frame", "drawable", adView.getContext().getPackageName()));
                } else
                {
                    frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", adView.getContext().getPackageName()));
                }
            }

            // scaleImage left the stretched bitmap's size in scaledWidth and scaledHeight; those
            // numbers are treated as dp here.
            int frameWidth = AdUtils.dpToPx(scaledWidth);
            int frameHeight = AdUtils.dpToPx(scaledHeight);

            frameImage.setVisibility(View.VISIBLE);
            frameContainer = new FrameLayout(adView.getContext());
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
            frameLayoutParams.gravity = Gravity.CENTER;
            frameImage.setLayoutParams(frameLayoutParams);

            // Added in z-order: frame image at the bottom, ad content above it, close button on
            // top. attachBackKeyListener relies on the ad content being child 1 of this container.
            frameContainer.addView(frameImage);

            FrameLayout.LayoutParams adContainerParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(adWidth), AdUtils.dpToPx(adHeight));
            adContainerParam.gravity = Gravity.CENTER;
            adContent.setLayoutParams(adContainerParam);

            frameContainer.addView(adContent);

            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
            frameCloseButton.setLayoutParams(closeParams);
            frameContainer.addView(frameCloseButton);

            // Casts the content to WebView, so a framed popup needs a WebView as its content; the
            // delay timer is posted on it.
            setupCloseButton((WebView) adContent);

            RelativeLayout.LayoutParams finalParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
            finalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameContainer.setLayoutParams(finalParams);

            // Index 0 places the frame beneath the views inflated from the layout, such as the
            // progress bar and close button.
            adLayout.addView(frameContainer, 0);

        } else
        {
            // Unframed content is centred and inserted at index 0, where attachBackKeyListener
            // looks for it as the layout's first child.
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(adParams);
            adLayout.addView(view, 0);
        }

        // Created full-window and focusable, then resized to the caller's width and height; expand
        // paths pass MATCH_PARENT.
        popupWindow = new PopupWindow(adLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        if (!isExpandCall)
        {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        // This controller's onDismiss then reattaches or destroys the web view whenever the popup
        // closes, by whatever route.
        popupWindow.setOnDismissListener(this);
        // Focusable in touch mode so the content view can take key events for the Back listeners.
        popupWindow.getContentView().setFocusableInTouchMode(true);

        try
        {
            // VmaxAdView.context must be an Activity; if it has been collected or is finishing,
            // the ad is reported dismissed and null tells the caller to tear down.
            WeakReference<Activity> myActivityReference = new WeakReference<Activity>((Activity) VmaxAdView.context);
            if (myActivityReference.get() == null || myActivityReference.get().isFinishing())
            {
                Log.i("vmax", "Ad dismissed trying to show ad on finish of Activity.");
                adView.willDismissAd();
                return null;
            } else
            {
                Log.i("vmax", "WeakReference Activity.");
                ((Activity) VmaxAdView.context).findViewById(android.R.id.content).post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Posted so the show waits for the content view's message queue; x and y
                        // are converted to dp and act as offsets from the centre because of
                        // Gravity.CENTER.
                        popupWindow.showAtLocation(adLayout, Gravity.CENTER, AdUtils.pxToDp(x), AdUtils.pxToDp(y));
                    }
                });
            }
        }
        catch (Exception e)
        {
            Log.i("vmax", "WeakReference Exception ." + e.getMessage());
            adView.willDismissAd();
            return null;
        }

        // Returned before the posted show has run, so callers configure the content view while the
        // popup is not yet on screen.
        return popupWindow.getContentView();

    }

    /**
     * Replaces the view's drawable with a copy of its bitmap stretched to exactly the given box,
     * and records the new size in scaledWidth and scaledHeight. The aspect ratio is not kept.
     * Example: a 400x300 bitmap with a box of 370x530 becomes 370x530. The current drawable must
     * be a BitmapDrawable, or the cast throws.
     */
    private ImageView scaleImage(ImageView view, int boundBoxInDp, int verticalBoxInDp)
    {
        // Get the ImageView and its bitmap
        Drawable drawing = view.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

        // Get current dimensions
        scaledWidth = bitmap.getWidth();
        scaledHeight = bitmap.getHeight();

        float xScale = (float) boundBoxInDp / (float) scaledWidth;
        float yScale = (float) verticalBoxInDp / (float) scaledHeight;
        float scale = (xScale <= yScale) ? xScale : yScale;

        // Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Create a new bitmap stretched to the given box
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, boundBoxInDp, verticalBoxInDp, false);
        BitmapDrawable resultDrawable = new BitmapDrawable(scaledBitmap);
        scaledWidth = scaledBitmap.getWidth();
        scaledHeight = scaledBitmap.getHeight();

        // Apply the scaled bitmap
        view.setImageDrawable(resultDrawable);

        return view;
    }

    /**
     * Acts only when the host's first child is the ad's web view. It detaches the view, shows it
     * in a popup of w by h pixels, pauses refresh, hides the progress bar and wires the close
     * button from showCloseButton. A null popup tears the expansion down. A forced orientation
     * from the ad data is applied only when the ad view asks for a specific orientation.
     */
    private void resizeAd(int w, int h)
    {
        if (adView.getChildAt(0) instanceof AdWebView)
        {
            webView = (AdWebView) adView.getChildAt(0);
            // Removed from the host before showPopup adds it to the popup layout, since a view can
            // have only one parent.
            adView.removeViewAt(0);

            View popupView = showPopup(webView, w, h, false);
            if (popupView == null)
            {
                dismissExpand();
            } else
            {
                adView.pauseRefresh();

                ProgressBar progressBar = (ProgressBar) popupView.findViewById(adView.getContext().getResources().getIdentifier("pb_billBoard_progress", "id", adView.getContext().getPackageName()));
                // Always hidden on this path, unlike showAdPopup, which honours
                // progressHidePending.
                progressBar.setVisibility(View.GONE);

                ImageView cross = null;
                if (adView.isFrameAd())
                {
                    cross = this.frameCloseButton;
                } else
                {
                    // Stored in closeButton so BackKeyListener, the Back handler and onClick can
                    // find it later.
                    cross = closeButton = (ImageView) popupView.findViewById(adView.getContext().getResources().getIdentifier("iv_close_button", "id", adView.getContext().getPackageName()));
                }

                // Unlike setupCloseButton there is no delay here: the button is visible at once or
                // gone.
                if (showCloseButton)
                {
                    cross.setVisibility(View.VISIBLE);
                    cross.setOnClickListener(this);
                } else
                {
                    cross.setVisibility(View.GONE);
                }

                // applyOrientation treats 0 as landscape and any other value as portrait.
                if (getAdData() != null && getAdData().getOrientation(adView.getRequestedOrientation()) != -1 && adView.isSpecificOrientation())
                {
                    applyOrientation(getAdData() != null ? getAdData().getOrientation(adView.getRequestedOrientation()) : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
    }

    /**
     * Re-skins the frame for a new orientation. Each step is posted to the view it changes, so all
     * of them run later on the UI thread. The first runnable reloads and rescales the drawable,
     * updating scaledWidth and scaledHeight. The container runnable, posted after it, reads those
     * fields, so it must keep running second.
     */
    private void applyFrameLayout(final int width, final int height, final String resName)
    {
        frameImage.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frameImage.setImageResource(adView.getContext().getResources()
                            .getIdentifier(resName, "drawable", adView.getContext().getPackageName()));
                }
                catch (Exception e)
                {
                    Log.i("vmax", "res excep : " + e);
                    e.printStackTrace();
                }

                // Same 600 dp threshold and padding rule as showPopup, applied to the possibly
                // swapped width.
                if (width >= 600)
                {
                    frameImage = scaleImage(frameImage, (width + framePaddingX + framePaddingX), (height + framePaddingY + framePaddingY));
                } else
                {
                    frameImage = scaleImage(frameImage, (width + framePaddingX), (height + framePaddingY));
                }

                int frameWidth = AdUtils.dpToPx(scaledWidth);
                int frameHeight = AdUtils.dpToPx(scaledHeight);

                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
                frameLayoutParams.gravity = Gravity.CENTER;
                frameImage.setLayoutParams(frameLayoutParams);
            }
        });

        frameContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                int frameWidth = AdUtils.dpToPx(scaledWidth);
                int frameHeight = AdUtils.dpToPx(scaledHeight);

                RelativeLayout.LayoutParams finalParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
                finalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                frameContainer.setLayoutParams(finalParams);
            }
        });

        adContent.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The ad content takes the new width and height in dp, which
                // updateFrameOrientation may pass swapped.
                FrameLayout.LayoutParams adContainerParam = new FrameLayout.LayoutParams(AdUtils.dpToPx(width), AdUtils.dpToPx(height));
                adContainerParam.gravity = Gravity.CENTER;
                adContent.setLayoutParams(adContainerParam);
            }
        });

        frameCloseButton.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Close drawable choice mirrors showPopup so the button matches the resized frame.
                if (width >= 600)
                {
                    if (adView.isCloseFramePresent)
                    {
                        frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_frame", "drawable", adView.getContext().getPackageName()));
                    } else
                    {
                        frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", adView.getContext().getPackageName()));
                    }
                } else
                {
                    if (adView.isCloseSmallFramePresent)
                    {
                        frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_small_frame", "drawable", adView.getContext().getPackageName()));
                    } else
                    {
                        frameCloseButton.setImageResource(adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", adView.getContext().getPackageName()));
                    }
                }

                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
                frameCloseButton.setLayoutParams(closeParams);

                // Re-applies the close delay rule and reattaches the click listener to the same
                // button.
                setupCloseButton((WebView) adContent);
            }
        });
    }

    /**
     * Applies the close-delay rule to the frame close button for frame ads, otherwise to
     * closeButton. With showCloseButton false the button is hidden and gets no listener here.
     * Otherwise the delay in seconds comes from the ad data, 0 without it. A negative delay hides
     * the button but still sets the listener. Zero or more posts a runnable on the web view that
     * sets the listener and shows the button. Example: delay 5 shows it 5000 ms later.
     */
    private void setupCloseButton(WebView webView)
    {
        int tempDelay = 0;

        if (adView.isFrameAd())
        {
            if (showCloseButton)
            {
                tempDelay = getAdData() != null ? getAdData().getCloseDelay() : 0;
                if (tempDelay < 0)
                {
                    frameCloseButton.setVisibility(View.GONE);
                    frameCloseButton.setOnClickListener(this);
                } else
                {
                    final int delay = tempDelay;
                    // delay is copied into a final local because the anonymous runnable can only
                    // capture effectively final values.
                    webView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            frameCloseButton.setOnClickListener(MraidAdController.this);
                            frameCloseButton.setVisibility(View.VISIBLE);
                        }
                    }, delay * 1000);
                }
            } else
            {
                frameCloseButton.setVisibility(View.GONE);
            }
        } else
        {

            if (showCloseButton)
            {
                tempDelay = getAdData() != null ? getAdData().getCloseDelay() : 0;
                if (tempDelay < 0)
                {
                    closeButton.setVisibility(View.GONE);
                    closeButton.setOnClickListener(this);
                } else
                {
                    final int delay = tempDelay;
                    webView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            closeButton.setOnClickListener(MraidAdController.this);
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }, delay * 1000);
                }
            } else
            {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument means the ad view's previous orientation. With VmaxAdView.isUnityPresent
     * set, the argument is ignored and the activity is locked to the current screen position from
     * computeScreenOrientation. Otherwise 0 selects sensor landscape and any other value sensor
     * portrait. In both cases it marks orientationForced so onDismiss restores the previous
     * orientation.
     */
    private void applyOrientation(Integer requestedOrientation)
    {

        // EXPAND with lockOrientation passes null here.
        if (requestedOrientation == null)
        {
            requestedOrientation = adView.getPreviousOrientation();
        }

        if (VmaxAdView.isUnityPresent)
        {
            Log.i("vmax", "Unity orientation set for Ad");
            computeScreenOrientation();
            ((Activity) VmaxAdView.context).setRequestedOrientation(unityOrientation);
        } else
        {
            Log.i("vmax", "Native orientation set for Ad");
            // Compared after unboxing, so the argument must be non-null by now, which the null
            // check above ensures.
            if (requestedOrientation == 0)
            {
                ((Activity) VmaxAdView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else
            {
                ((Activity) VmaxAdView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        orientationForced = true;

    }

    /**
     * Reads the orientationProperties map sent by setOrientationProperties and acts only when it
     * has both allowOrientationChange and forceOrientation. It records the properties built from
     * forceOrientation and echoes them to the page. It then locks the activity to landscape or
     * portrait for those exact values and leaves it unchanged for none or any other text. JSON
     * errors are only logged.
     */
    private void handleOrientationProperties(Map<String, Object> publicArgs)
    {

        if (publicArgs != null && publicArgs.containsKey("orientationProperties"))
        {
            try
            {
                Map<String, Object> orientationProps = (Map<String, Object>) publicArgs.get("orientationProperties");
                // Wrapped in a JSONObject to use has and getString on the map's values.
                JSONObject orientationJSON = new JSONObject(orientationProps);
                if (orientationJSON.has("allowOrientationChange") && orientationJSON.has("forceOrientation"))
                {
                    String orientation = orientationJSON.getString("forceOrientation");

                    orientationProperties = new OrientationProperties(true, orientation);

                    fireChangeEvent(orientationProperties);

                    if (!orientationJSON.getString("forceOrientation").equals("none"))
                    {
                        if (orientationJSON.getString("forceOrientation").equals("landscape"))
                        {
                            // orientationForced is set so onDismiss puts back the ad view's
                            // previous orientation.
                            orientationForced = true;
                            ((Activity) VmaxAdView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (orientationJSON.getString("forceOrientation").equals("portrait"))
                        {
                            orientationForced = true;
                            ((Activity) VmaxAdView.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs resizeProperties stored earlier by setResizeProperties and does nothing without them.
     * It replaces the shared orientation receiver, hides the close button and marks the ad
     * resized. Width and height in dp must both be numeric strings or both Integers. The ad moves
     * into a popup sized in pixels, then the page gets the resized state and the dp size. Example:
     * width "320" and height "50" report 320x50; a String width with an Integer height throws
     * ClassCastException, which is only logged.
     */
    private void handleResize(Map<String, Object> publicArgs)
    {
        Log.i("vmax", "HandleCommandResize");
        if (publicArgs != null && publicArgs.get("resizeProperties") != null)
        {

            // Unregistered before the static field is replaced; otherwise the old registration
            // would stay active with no reference left to remove it.
            if (resizeReceiver != null)
            {
                resizeReceiver.unregister();
            }
            resizeReceiver = new OrientationReceiver();
            resizeReceiver.register(adView.getContext());

            showCloseButton = false;
            Map<String, Object> resizeProps = (HashMap<String, Object>) publicArgs.get("resizeProperties");

            isResized = true;

            try
            {
                int width;
                int height;
                if (resizeProps.get("width") instanceof String && resizeProps.get("height") instanceof String)
                {
                    width = Integer.valueOf((String) resizeProps.get("width"));
                    height = Integer.valueOf((String) resizeProps.get("height"));
                } else
                {
                    width = (Integer) resizeProps.get("width");
                    height = (Integer) resizeProps.get("height");
                }

                // dp converted to pixels for the popup, while the page is told the dp values.
                resizeAd(AdUtils.dpToPx(width), AdUtils.dpToPx(height));

                fireChangeEvent(StateProperty.create(VmaxAdView.AdState.RESIZED));

                fireChangeEvent(SizeProperty.create(width, height));

            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs script in the first target available: the popup web view if set and not destroyed, else
     * child 0 or then child 1 of the ad view when it is a WebView. Uses evaluateJavascript on
     * KitKat and above and a javascript: URL below. A null script, no target or any exception is
     * silently ignored, so events fired before a web view exists are lost.
     */
    @SuppressLint("NewApi")
    private void executeJavascript(String javascript)
    {
        try
        {
            if (javascript != null)
            {
                if (webView != null && !webView.isDestroyed())
                {
                    if (AdUtils.isKitKatOrAbove())
                    {
                        webView.evaluateJavascript(javascript, null);
                    } else
                    {
                        webView.loadUrl("javascript:" + javascript);
                    }
                } else if ((adView != null) && (adView.getChildAt(0) instanceof WebView))
                {
                    if (AdUtils.isKitKatOrAbove())
                    {
                        ((WebView) adView.getChildAt(0)).evaluateJavascript(javascript, null);
                    } else
                    {
                        ((WebView) adView.getChildAt(0)).loadUrl("javascript:" + javascript);
                    }
                } else if ((adView != null) && (adView.getChildAt(1) instanceof WebView))
                {
                    if (AdUtils.isKitKatOrAbove())
                    {
                        ((WebView) adView.getChildAt(1)).evaluateJavascript(javascript, null);
                    } else
                    {
                        ((WebView) adView.getChildAt(1)).loadUrl("javascript:" + javascript);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Wraps the event's toString in braces to form a JavaScript object literal for the bridge, so
     * each MraidEvent's toString must produce the inside of an object. Example: a toString of
     * "state":"expanded" gives window.mraidbridge.fireChangeEvent({"state":"expanded"});.
     */
    public final void fireChangeEvent(MraidEvent event)
    {
        String eventString = "{" + event.toString() + "}";
        executeJavascript("window.mraidbridge.fireChangeEvent(" + eventString + ");");
    }

    public final void handleMraidCall(String url)
    {
        Log.i("unity", "url in handleMraidJsCallBack in MraidAdController " + url);
        // With no scheme present indexOf gives -1, so parsing starts at index 7 of the URL.
        int mraidIndex = url.indexOf("mraid://");
        String mraidCommand = null;
        Map<String, Object> publicArgs = new HashMap<String, Object>();
        // Extract the command and arguments from the URL.

        int fromIndex = mraidIndex + 8;
        // 8 = "mraid://".length()
        String jsonStr = url.substring(fromIndex);
        try
        {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject innerArgs;
            // If args is absent the exception comes before functionName is read, so the call is
            // treated as UNSPECIFIED.
            try
            {
                innerArgs = obj.getJSONObject("args");
                mraidCommand = obj.getString("functionName");
                if (innerArgs != null)
                {
                    publicArgs = AdUtils.jsonToMap(innerArgs);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Determine the MRAID command.
            MraidCommand command = MraidCommand.UNSPECIFIED;
            // Matching is exact and case-sensitive; a null name matches nothing and leaves
            // UNSPECIFIED.
            MraidCommand[] commands = MraidCommand.values();
            for (MraidCommand candidate : commands)
            {
                if (candidate.commandName.equals(mraidCommand))
                {
                    command = candidate;
                    break;
                }
            }
            boolean lockOrientationProperty = false;

            switch (command)
            {
            case EXPAND:

                // Replaces the shared receiver so size changes during the expansion reach this
                // controller's page.
                if (resizeReceiver != null)
                {
                    resizeReceiver.unregister();
                }
                resizeReceiver = new OrientationReceiver();
                resizeReceiver.register(adView.getContext());

                isResized = false;
                if (publicArgs != null)
                {

                    // Args are compared with the string "true", so a Boolean true in the map would
                    // not match.
                    if (publicArgs.containsKey("shouldUseCustomClose"))
                    {
                        showCloseButton = !publicArgs.get("shouldUseCustomClose").equals("true");
                    }
                    if (publicArgs.containsKey("lockOrientation"))
                    {

                        lockOrientationProperty = publicArgs.get("lockOrientation").equals("true");

                    }

                }

                // MATCH_PARENT passed as a pixel size makes the popup fill the window.
                resizeAd(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                if (lockOrientationProperty)
                {
                    applyOrientation(null);
                }

                // The screen size in dp is reported as the expanded size.
                DisplayMetrics displaymetrics = adView.getContext().getResources().getDisplayMetrics();
                float screenWidth = AdUtils.pxToDp(displaymetrics.widthPixels);
                float screenHeight = AdUtils.pxToDp(displaymetrics.heightPixels);

                // On KitKat and above the size event is sent 200 ms later through ExpandRunnable;
                // below that, state and size fire together.
                if (!AdUtils.isKitKatOrAbove())
                {
                    fireChangeEvent(StateProperty.create(VmaxAdView.AdState.EXPANDED));
                    fireChangeEvent(SizeProperty.create(screenWidth, screenHeight));
                } else
                {
                    fireChangeEvent(StateProperty.create(VmaxAdView.AdState.EXPANDED));
                    adView.postDelayed(new ExpandRunnable(this, screenWidth, screenHeight), 200);
                }

                break;

            // Closes only while the popup is showing; a close from an unexpanded ad does nothing
            // besides the completion notice.
            case CLOSE:
                if (popupWindow != null && popupWindow.isShowing())
                {
                    dismissExpand();
                }
                break;
            // tel, sms and market URLs go to an external ACTION_VIEW intent when the device can
            // handle them, after the ad view is told the user is leaving. Any other URL is
            // click-tracked and opened in the full-screen web view activity with orientation
            // hints.
            case OPEN:
                Log.i("vmax", "HandleCommandOpen");
                if (publicArgs != null && publicArgs.get("url") != null)
                {
                    String link = (String) publicArgs.get("url");

                    Uri uri = Uri.parse(link);
                    String schemeString = uri.getScheme();
                    if (("tel".equals(schemeString)) || ("sms".equals(schemeString)) || ("market".equals(schemeString)))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        if ("sms".equals(uri.getScheme()))
                        {
                            // Splits off the body. Example: sms:123;body=Hi%20there gives data
                            // sms:123, and the decoded text after ;body= gives the extra Hi there.
                            if (uri.toString().contains(";"))
                            {
                                i.setData(Uri.parse(uri.toString().substring(uri.toString().indexOf("sms:"), uri.toString().indexOf(";"))));
                                String message = Uri.decode(uri.toString());
                                message = message.substring(uri.toString().indexOf(";body=") + 6);
                                i.putExtra("sms_body", message);

                            } else
                            {
                                i.setData(Uri.parse(uri.toString()));
                            }
                            if (CapabilityChecker.isSmsSupported(adView.getContext()))
                            {
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                adView.willLeaveApp();
                                adView.getContext().startActivity(i);
                            }
                        } else if ("tel".equals(uri.getScheme()))
                        {
                            if (CapabilityChecker.isTelSupported(adView.getContext()))
                            {
                                i.setData(uri);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                adView.willLeaveApp();
                                adView.getContext().startActivity(i);
                            }
                        } else
                        {
                            Log.i("vmax", "HandleCommandOpen browser");
                            if (CapabilityChecker.canOpenBrowser(adView.getContext()))
                            {
                                i.setData(uri);
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                adView.willLeaveApp();
                                adView.getContext().startActivity(i);
                            }
                        }
                    } else
                    {
                        Log.i("vmax", "HandleCommandOpen browser2");
                        // Banners report an expansion because the browser activity covers them.
                        if (adView.getUxType() == VmaxAdView.UX_BANNER)
                        {
                            adView.onAdExpandVmax();
                        }
                        // Only the first click per ad view is tracked, see trackClick.
                        trackClick(link);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", link);
                        if (VmaxAdView.isUnityPresent)
                        {
                            Log.i("vmax", "Add Unity orientation value :" + unityOrientation);
                            bundle.putInt("unityOrientation", unityOrientation);
                        }
                        // -1 when there is no ad data.
                        bundle.putInt("screen_orientation",
                                getAdData() != null ? getAdData().getOrientation(adView.getRequestedOrientation()) : -1);
                        Intent intent = new Intent(adView.getContext(), WebViewFullscreenActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        adView.getContext().startActivity(intent);
                    }

                }
                break;
            case RESIZE:
                // Uses the stored properties, not this call's own args.
                handleResize(resizeProperties);
                break;
            // All five fields must be present; each is cast to String and handed to
            // AdUtils.createCalendarIntent.
            case CREATE_CALENDAR_EVENT:
                if (publicArgs != null && publicArgs.get("start") != null && publicArgs.get("end") != null
                        && publicArgs.get("location") != null && publicArgs.get("summary") != null
                        && publicArgs.get("description") != null)
                {
                    Intent intent = AdUtils.createCalendarIntent((String) publicArgs.get("start"), (String) publicArgs.get("end"),
                            (String) publicArgs.get("location"), (String) publicArgs.get("summary"),
                            (String) publicArgs.get("description"));
                    adView.getContext().startActivity(intent);
                }
                break;
            case PLAY_VIDEO:
                if (publicArgs != null && publicArgs.get("uri") != null)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse((String) publicArgs.get("uri")), "video/*");
                    adView.getContext().startActivity(intent);
                }
                break;
            case SET_RESIZE_PROPERTIES:
                // Stores the whole map; handleResize reads its nested resizeProperties entry.
                resizeProperties = publicArgs;
                break;
            case STORE_PICTURE:
                if (publicArgs != null && publicArgs.get("uri") != null)
                {

                    String fileName = MediaUtils.getFileName((String) publicArgs.get("uri"));

                    AdRequester adRequester = new AdRequester();
                    // The file name from the URI travels with the success callback; both callbacks
                    // hold this controller.
                    adRequester.downloadPicture(new StorePictureSuccess(this, fileName), new StorePictureError(this), (String) publicArgs.get("uri"));
                }
                break;
            // Only changes the flag; a button already visible or hidden keeps its state until it
            // is configured again.
            case USECUSTOMCLOSE:
                if (publicArgs != null && publicArgs.get("shouldUseCustomClose") != null)
                {
                    if (publicArgs.get("shouldUseCustomClose").equals("true"))
                    {
                        showCloseButton = false;
                    } else
                    {
                        showCloseButton = true;
                    }
                }
                break;
            case SET_ORIENTATION_PROPERTIES:
                handleOrientationProperties(publicArgs);
                break;
            case GET_ORIENTATION_PROPERTIES:
                // Nothing is sent if setOrientationProperties has not yet supplied any.
                if (orientationProperties != null)
                {
                    fireChangeEvent(orientationProperties);
                }
                break;
            // The get commands, setExpandProperties, supports and UNSPECIFIED land here and are
            // only acknowledged.
            default:
                break;
            }
            // Sent for every parsed call so the page's bridge can finish its pending call.
            notifyCallComplete(url);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }

    }


    /**
     * Hands the ad markup to the base controller and the config. Empty or null markup clears the
     * content, unregisters the shared receiver and reports null. With injectMraid set, mraid.js
     * from the assets and a caching flag script are added. Fragments without <html are wrapped in
     * html tags and get the scripts right after the opening tag; full documents get them appended
     * at the end. Without injection the markup passes through unchanged.
     */
    public final void loadHtml(String htmlData, Map<String, String> urlParams)
    {
        if (injectMraid)
        {
            if (TextUtils.isEmpty(htmlData))
            {
                setAdContent(null);
                if (resizeReceiver != null)
                {
                    if (resizeReceiver.isRegistered())
                    {
                        resizeReceiver.unregister();
                    }

                }
                config.onHtmlLoaded(null);
            } else
            {
                // Inject the MRAID script and the caching flag into the ad markup.
                String page;
                if (!htmlData.contains("<html"))
                {
                    htmlData = "<html>" + htmlData + "</html>";

                    page = "";
                    page = page + htmlData;
                    // After wrapping, <html> starts at index 0 and its > is at 5, so insertAt is
                    // 6.
                    int insertAt = -1;
                    int index = page.indexOf("<html");
                    if (index >= 0)
                    {
                        index = page.indexOf('>', index);
                        if (index >= 0)
                        {
                            insertAt = index + 1;
                        }
                    }
                    if (insertAt >= 0)
                    {
                        page = page.substring(0, insertAt) + "<script>" + AdUtils.readAssetFile(adView.getContext(), "mraid.js", getClass()) + "</script>"
                                + page.substring(insertAt, page.length());
                    }

                    if (urlParams != null)
                    {
                        // The flag is added when the disable-media-cache header is missing, empty
                        // or anything other than "1", and also when urlParams is null.
                        if (!urlParams.containsKey("X-VSERV-DISABLE-MEDIACACHE") || TextUtils.isEmpty(urlParams.get("X-VSERV-DISABLE-MEDIACACHE"))
                                || !urlParams.get("X-VSERV-DISABLE-MEDIACACHE").equals("1"))
                        {
                            page = page.substring(0, insertAt) + "<script>var vservIsCachingEnabled" + "=1;</script>" + page.substring(insertAt, page.length());

                        }

                    } else
                    {
                        page = page.substring(0, insertAt) + "<script>var vservIsCachingEnabled" + "=1;</script>" + page.substring(insertAt, page.length());
                    }
                } else
                {
                    // Full documents get mraid.js and then the flag appended after all existing
                    // markup.
                    page = "" + htmlData;
                    page = page + "<script>" + AdUtils.readAssetFile(adView.getContext(), "mraid.js", getClass()) + "</script>";

                    if (urlParams != null)
                    {
                        if (!urlParams.containsKey("X-VSERV-DISABLE-MEDIACACHE") || TextUtils.isEmpty(urlParams.get("X-VSERV-DISABLE-MEDIACACHE"))
                                || !urlParams.get("X-VSERV-DISABLE-MEDIACACHE").equals("1"))
                        {
                            page = page + "<script>var vservIsCachingEnabled" + "=1;</script>";
                        }
                    } else
                    {
                        page = page + "<script>var vservIsCachingEnabled" + "=1;</script>";
                    }
                }

                htmlData = page;

                setAdContent(htmlData);
                config.onHtmlLoaded(htmlData);

            }
        } else
        {
            if (TextUtils.isEmpty(htmlData))
            {
                setAdContent(null);
                if (resizeReceiver != null)
                {
                    if (resizeReceiver.isRegistered())
                    {
                        resizeReceiver.unregister();
                    }

                }
                config.onHtmlLoaded(null);
            } else
            {
                setAdContent(htmlData);
                config.onHtmlLoaded(htmlData);
            }

        }

    }

    /**
     * A false value reports a dismissal for non-banners, unless the popup's onDismiss reports it,
     * or a collapse for unresized banners, then closes the expansion. A true value hooks the Back
     * key on the popup content and reports a collapse for an unresized banner.
     */
    @Override
    public final void onCallBack(boolean value)
    {
        Log.i("vmax", "onCallBack : " + value);
        if (value == false)
        {
            if (adView.getUxType() != VmaxAdView.UX_BANNER)
            {
                // When dismissals are handled in the popup, onDismiss reports instead, so one
                // close is not reported twice.
                if (!AdUtils.handlesDismissInPopup())
                {
                    adView.willDismissAd();
                }
            } else if (adView.getUxType() == VmaxAdView.UX_BANNER && !isResized)
            {
                adView.onAdCollapsedVmax();
            }
            dismissExpand();
        } else
        {
            attachBackKeyListener();
            if (adView.getUxType() == VmaxAdView.UX_BANNER && !isResized)
            {
                adView.onAdCollapsedVmax();
            }
        }
    }


    /**
     * The URL is JSON-quoted so quotes and backslashes in it become a valid JavaScript string
     * literal.
     */
    public final void notifyCallComplete(String url)
    {
        executeJavascript("window.mraidbridge.nativeCallComplete(" + JSONObject.quote(url) + ");");
    }

    /**
     * To affect the markup passed to the constructor, it must be called before the posted message
     * is handled.
     */
    public final void setInjectMraid(boolean value)
    {
        injectMraid = value;
    }


    /**
     * Fires the click tracker once per ad view: isClickTracked is set before the request, so later
     * opens skip it.
     */
    public final void trackClick(String value)
    {
        Log.i("vmax", "mraidadcontroller fireClickEvent");
        if (adView != null)
        {
            Log.i("vmax", "mraidadcontroller fireClickEvent mAdView not null");
            if (adView.isClickTracked == false)
            {
                adView.isClickTracked = true;
                AdRequester adRequester = new AdRequester();
                adRequester.fireClickTrack(adView.mAdvertisingId, value);
            }
        }

    }


    /**
     * Sends the page its initial MRAID state in this order: screen size in dp, supported features,
     * placement type, viewable, default state and current size in dp. The ready event comes last,
     * after all of them. Any exception stops the rest silently.
     */
    public final void initAd()
    {
        try
        {
            DisplayMetrics displaymetrics = adView.getContext().getResources().getDisplayMetrics();
            float screenWidth = AdUtils.pxToDp(displaymetrics.widthPixels);
            float screenHeight = AdUtils.pxToDp(displaymetrics.heightPixels);

            ScreenSizeProperty screenSize = new ScreenSizeProperty(screenWidth, screenHeight);
            fireChangeEvent(screenSize);
            // Calendar needs API support and an app that accepts an event insert. Store-picture
            // needs mounted external storage and the write permission. Inline video is always
            // reported.
            CapabilitiesBuilder builder = new CapabilitiesBuilder().setTel(CapabilityChecker.isTelSupported(adView.getContext()))
                    .setSms(CapabilityChecker.isSmsSupported(adView.getContext()))
                    .setCalendar(((AdUtils.isCalendarApiSupported()) && (CapabilityChecker.isIntentAvailable(adView.getContext(),
                            new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")))))
                    .setStorePicture(("mounted".equals(Environment.getExternalStorageState()))
                            && (adView.getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED))
                    .setInlineVideo(true);

            fireChangeEvent(builder);
            VmaxAdView.PlacementType adPlacementType = adView.getPlacementType();
            PlacementTypeProperty placementType = new PlacementTypeProperty(adPlacementType);
            fireChangeEvent(placementType);
            ViewableProperty viewable = new ViewableProperty(true);
            fireChangeEvent(viewable);

            fireChangeEvent(StateProperty.create(VmaxAdView.AdState.DEFAULT));
            // The host's pixel size is converted to dp before being reported.
            int width = adView.getWidth();
            int height = adView.getHeight();
            width = AdUtils.pxToDp(width);
            height = AdUtils.pxToDp(height);
            fireChangeEvent(SizeProperty.create(width, height));

            executeJavascript("window.mraidbridge.fireReadyEvent();");
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Sends the page the new screen size in dp on each configuration change while registered, 200
     * ms later on KitKat and above. registeredContext doubles as the registered flag, so register
     * and unregister each act only once per registration; failures in either are swallowed.
     */
    public final class OrientationReceiver extends BroadcastReceiver
    {
        private Context registeredContext;

        public OrientationReceiver()
        {
        }

        public final void register(Context context)
        {
            try
            {
                if (!isRegistered())
                {
                    registeredContext = context;
                    // This broadcast is delivered only to receivers registered in code, so it
                    // cannot come from a manifest entry.
                    context.registerReceiver(this, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                }
            }
            catch (Exception e)
            {
            }
        }

        public final boolean isRegistered()
        {
            return registeredContext != null;
        }

        public final void unregister()
        {
            try
            {
                if (isRegistered())
                {
                    registeredContext.unregisterReceiver(this);
                    // Cleared after unregistering so isRegistered turns false and a later register
                    // can run again.
                    registeredContext = null;
                }
            }
            catch (Exception e)
            {
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            try
            {
                // Deliveries arriving after unregister are ignored.
                if (isRegistered() && intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED"))
                {

                    DisplayMetrics displaymetrics = adView.getContext().getResources().getDisplayMetrics();
                    final float width = AdUtils.pxToDp(displaymetrics.widthPixels);
                    final float height = AdUtils.pxToDp(displaymetrics.heightPixels);

                    if (AdUtils.isKitKatOrAbove())
                    {
                        adView.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fireChangeEvent(SizeProperty.create(width, height));
                                Log.d("kitkat", "onreceive onrientation change wifth :" + width + "  height :" + height);
                            }
                        }, 200);
                    } else
                    {
                        fireChangeEvent(SizeProperty.create(width, height));
                    }

                }
            }
            catch (Exception e)
            {
            }
        }
    }


    /**
     * Installs a Back handler on the popup's web view: child 0 of the layout for plain ads, child
     * 1 of the frame container for frame ads, matching how showPopup added them. A Back press-down
     * closes the ad only when the matching close button is visible. It reports a dismissal for
     * non-banners or a collapse for banners unless resized. The press is consumed either way.
     * Nothing happens before a popup exists.
     */
    public final void attachBackKeyListener()
    {
        Log.i("vmax", "back key on webview");

        if (!adView.isFrameAd())
        {
            if (popupWindow != null && (((ViewGroup) popupWindow.getContentView()).getChildAt(0) != null))
            {
                // Captured as a final local so the anonymous listener can call back into this
                // controller.
                final MraidAdController controller = this;
                ((ViewGroup) popupWindow.getContentView()).getChildAt(0).setOnKeyListener(new View.OnKeyListener()
                {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
                        {
                            if (controller.closeButton.getVisibility() == View.VISIBLE)
                            {
                                if (!isResized && adView.getUxType() != VmaxAdView.UX_BANNER)
                                {
                                    adView.willDismissAd();
                                } else if (!isResized && adView.getUxType() == VmaxAdView.UX_BANNER)
                                {
                                    adView.onAdCollapsedVmax();
                                }

                                controller.dismissExpand();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else
        {
            // The layout's first child must be the frame container here, since it is cast to
            // ViewGroup.
            if (popupWindow != null && (((ViewGroup) ((ViewGroup) popupWindow.getContentView()).getChildAt(0)).getChildAt(1) != null))
            {
                final MraidAdController controller = this;
                ((ViewGroup) ((ViewGroup) popupWindow.getContentView()).getChildAt(0)).getChildAt(1).setOnKeyListener(new View.OnKeyListener()
                {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event)
                    {
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
                        {
                            if (frameCloseButton != null)
                            {
                                if (frameCloseButton.getVisibility() == View.VISIBLE)
                                {
                                    if (!isResized && adView.getUxType() != VmaxAdView.UX_BANNER)
                                    {
                                        adView.willDismissAd();
                                    } else if (!isResized && adView.getUxType() == VmaxAdView.UX_BANNER)
                                    {
                                        adView.onAdCollapsedVmax();
                                    }

                                    controller.dismissExpand();
                                }
                            }
                            return true;

                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Records the request first so showAdPopup can apply it if the bar has not been found yet.
     */
    public final void hideProgressBar()
    {
        this.progressHidePending = true;
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Dismissing the popup calls onDismiss, which reattaches or destroys the web view. The ad
     * view's dummy popup is then dismissed, and the shared receiver is unregistered if registered.
     */
    public final void dismissExpand()
    {
        Log.i("vmax", "dismissExpandView");
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        if (adView != null)
        {
            adView.dismissDummyPopupImmediat();
        }

        if (resizeReceiver != null)
        {
            if (resizeReceiver.isRegistered())
            {
                resizeReceiver.unregister();
            }

        }

    }

    /**
     * Only the close buttons get this listener. Frame ads are matched by the frame close button's
     * id, other ads by the inflated close button's resource id. Non-banners report a dismissal
     * unless the popup handles it, banners report a collapse, and the expansion closes.
     */
    @Override
    public final void onClick(View v)
    {
        Log.i("vmax", "onClick");
        int id = v.getId();
        if (adView.isFrameAd())
        {
            if (id == frameCloseButton.getId())
            {
                if (adView.getUxType() != VmaxAdView.UX_BANNER)
                {
                    // When dismissals are handled in the popup, onDismiss reports instead, so one
                    // close is not reported twice.
                    if (!AdUtils.handlesDismissInPopup())
                    {
                        adView.willDismissAd();
                    }
                } else if (adView.getUxType() == VmaxAdView.UX_BANNER)
                {
                    adView.onAdCollapsedVmax();
                }

                dismissExpand();
            }

        } else if (id == adView.getContext().getResources().getIdentifier("iv_close_button", "id", adView.getContext().getPackageName()))
        {
            if (adView.getUxType() != VmaxAdView.UX_BANNER)
            {
                if (!AdUtils.handlesDismissInPopup())
                {
                    adView.willDismissAd();
                }
            } else if (adView.getUxType() == VmaxAdView.UX_BANNER)
            {
                adView.onAdCollapsedVmax();
            }

            dismissExpand();
        }
    }



    /**
     * Runs whenever the popup closes. If dismissals are handled in the popup and the ad is not
     * merely resized, it reports a dismissal or collapse and calls dismissExpand. It then restores
     * the orientation if forced. Banners get the web view back in the ad view at the ad-data size
     * in dp and are told they are in default state and size; other types stop and destroy it.
     * Refresh resumes in all cases.
     */
    @Override
    public final void onDismiss()
    {
        Log.i("vmax", "onDismiss");

        Log.i("vmax", "HandleCommandClose");
        if (popupWindow != null)
        {
            if (AdUtils.handlesDismissInPopup() && (!isResized))
            {
                if (adView.getUxType() != VmaxAdView.UX_BANNER)
                {
                    Log.i("vmax", "HandleCommandClose willDismissAd");
                    adView.willDismissAd();
                } else if (adView.getUxType() == VmaxAdView.UX_BANNER)
                {
                    Log.i("vmax", "HandleCommandClose onAdCollapsed");
                    adView.onAdCollapsedVmax();
                }

                dismissExpand();

            }
            ((ViewGroup) popupWindow.getContentView()).removeView(webView);
            // Cleared so a later dismissal does not restore the orientation again.
            if (orientationForced)
            {
                orientationForced = false;
                ((Activity) VmaxAdView.context).setRequestedOrientation(adView.getPreviousOrientation());
            }

            // The ad data size in dp is converted to pixels, centred in the host.
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(AdUtils.dpToPx(getAdData().getWidth()), AdUtils.dpToPx(getAdData().getHeight()));
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getAdData().getUxType() == VmaxAdView.UX_BANNER)
            {
                adView.addView(webView, adParams);
                fireChangeEvent(StateProperty.create(VmaxAdView.AdState.DEFAULT));
                fireChangeEvent(SizeProperty.create(getAdData().getWidth(), getAdData().getHeight()));
            } else
            {
                webView.setLayoutParams(adParams);
                webView.stopLoading();
                webView.destroy();
            }
            adView.resumeRefresh();
        }
    }

    /**
     * Acts only when both landscape and portrait frames exist. It picks the frame for the current
     * configuration and swaps width and height when the configuration differs from the one at
     * popup time. Example: a 320x480 ad shown in portrait, now landscape, is laid out again as
     * 480x320 with the landscape frame.
     */
    public final void updateFrameOrientation()
    {

        if (adView.isLandFramePresent && adView.isPortFramePresent)
        {
            if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (adView.getContext().getResources().getConfiguration().orientation == originalOrientation)
                {
                    applyFrameLayout(adWidth, adHeight, landFrameResName);
                } else
                {
                    applyFrameLayout(adHeight, adWidth, landFrameResName);
                }

            } else if (adView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (adView.getContext().getResources().getConfiguration().orientation == originalOrientation)
                {
                    applyFrameLayout(adWidth, adHeight, portFrameResName);
                } else
                {
                    applyFrameLayout(adHeight, adWidth, portFrameResName);
                }

            }
        }
    }

    /**
     * Shows an already loaded web view as a full-window popup. It registers a fresh receiver,
     * clears isResized and builds the popup through showPopup in expand mode. It then installs
     * Back handling, applies a pending progress-bar hide, and sets up the close button and its
     * delay for plain ads, since frame ads did this in showPopup. The orientation comes from the
     * ad data if given, else from the only frame drawable present, else the ad view restores its
     * previous orientation.
     */
    public final void showAdPopup(WebView webView, boolean isExpandCall)
    {
        resizeReceiver = new OrientationReceiver();
        resizeReceiver.register(adView.getContext());
        isResized = false;
        this.webView = (AdWebView) webView;
        View popupView = showPopup(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        if (popupView == null)
        {
            dismissExpand();
        } else
        {
            Log.i("vmax", "setBackKeyListnrToPopup");
            if (popupWindow != null)
            {
                // Back is hooked both on the layout root and, below, on the web view itself, so it
                // is handled whichever of them gets the key.
                popupWindow.getContentView().setOnKeyListener(new BackKeyListener(this));
            }
            attachBackKeyListener();

            progressBar = (ProgressBar) popupView.findViewById(adView.getContext().getResources().getIdentifier("pb_billBoard_progress", "id", adView.getContext().getPackageName()));
            if (progressHidePending)
            {
                progressBar.setVisibility(View.GONE);
                progressHidePending = false;
            }

            if (!adView.isFrameAd())
            {
                closeButton = (ImageView) popupView.findViewById(adView.getContext().getResources().getIdentifier("iv_close_button", "id", adView.getContext().getPackageName()));
                setupCloseButton(webView);
            }
            // applyOrientation, when called below, sets the flag to true regardless.
            orientationForced = isExpandCall;

            if (getAdData() != null && getAdData().getOrientation(adView.getRequestedOrientation()) != -1)
            {
                applyOrientation(getAdData() != null ? getAdData().getOrientation(adView.getRequestedOrientation()) : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (getAdData() != null && getAdData().getOrientation(adView.getRequestedOrientation()) == -1)
            {
                if (adView.isFrameAd())
                {
                    // With only one frame drawable, the activity is turned to match it: 0 for
                    // landscape, 1 for portrait.
                    if (adView.isLandFramePresent && !adView.isPortFramePresent)
                    {
                        applyOrientation(0);
                    } else if (!adView.isLandFramePresent && adView.isPortFramePresent)
                    {
                        applyOrientation(1);
                    } else
                    {
                        adView.setPrevOrientation();
                    }
                } else
                {
                    adView.setPrevOrientation();
                }
            }

        }
    }

    /**
     * Turns the display rotation into the ActivityInfo value that locks the activity where it is
     * now. The natural orientation is inferred as portrait when height exceeds width at 0 or 180
     * degrees, or width exceeds height at 90 or 270. Example: a phone at ROTATION_90 showing
     * 1920x1080 is portrait-natural, giving LANDSCAPE; a tablet at ROTATION_90 showing 800x1280
     * gives PORTRAIT. The result is stored in unityOrientation. If anything throws, -1 is returned
     * and the field keeps its old value.
     */
    private int computeScreenOrientation()
    {
        int orientation = -1;
        try
        {
            if (adView != null)
            {
                int screenOrientation = ((Activity) VmaxAdView.context).getWindowManager().getDefaultDisplay()
                        .getRotation();

                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) VmaxAdView.context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                int height = displaymetrics.heightPixels;

                // A square display counts as landscape-natural because neither comparison holds.
                boolean naturalPortrait = ((screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) && height > width)
                        || ((screenOrientation == Surface.ROTATION_90 || screenOrientation == Surface.ROTATION_270) && width > height);

                if (naturalPortrait)
                {
                    switch (screenOrientation)
                    {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        Log.e("vmax", "Unknown screen orientation. Defaulting to " + "portrait.");
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else
                {
                    switch (screenOrientation)
                    {
                    case Surface.ROTATION_0:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case Surface.ROTATION_90:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case Surface.ROTATION_270:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        Log.e("vmax", "Unknown screen orientation. Defaulting to " + "landscape.");
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                }
            }
            Log.i("vmax", "getScreenOrientation" + orientation);
            unityOrientation = orientation;

        }
        catch (Exception e)
        {
        }

        return orientation;
    }

    /**
     * Names the page may send as functionName, matched exactly; UNSPECIFIED, with its empty name,
     * is the fallback for anything else.
     */
    enum MraidCommand
    {
        CLOSE("close"), EXPAND("expand"), USECUSTOMCLOSE("usecustomclose"), OPEN("open"), RESIZE("resize"),
        GET_RESIZE_PROPERTIES("getResizeProperties"), GET_EXPAND_PROPERTIES("getExpandProperties"),
        SET_RESIZE_PROPERTIES("setResizeProperties"), SET_EXPAND_PROPERTIES("setExpandProperties"),
        SET_ORIENTATION_PROPERTIES("setOrientationProperties"), GET_ORIENTATION_PROPERTIES("getOrientationProperties"),
        GET_PLACEMENT_TYPE("getPlacementType"), PLAY_VIDEO("playVideo"), STORE_PICTURE("storePicture"),
        GET_CURRENT_POSITION("getCurrentPosition"), GET_DEFAULT_POSITION("getDefaultPosition"),
        GET_MAX_SIZE("getMaxSize"), SUPPORTS("supports"), GET_SCREEN_SIZE("getScreenSize"),
        CREATE_CALENDAR_EVENT("createCalendarEvent"), UNSPECIFIED(""),;
        /**
         * Compared with the page's functionName in handleMraidCall.
         */
        private String commandName;

        private MraidCommand(String commandName)
        {
            this.commandName = commandName;
        }
    }

}
