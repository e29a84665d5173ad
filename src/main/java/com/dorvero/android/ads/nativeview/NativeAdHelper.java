/*
 * Turns a native ad's JSON content into a view and reports the outcome to a NativeViewListener.
 * The constructor takes the content and ad type from the VmaxAdView and checks reflectively for
 * the com.facebook.ads.MediaView class. setNativeAd builds a fixed-size container. Depending on
 * the content's TYPE, it either registers that bare container or normalizes asset keys, inflates a
 * template by resource name, fills its texts and passes image URLs to ImageDownloadTask. The task
 * fetches bitmaps off the UI thread into this helper's fields, then onPostExecute puts them into
 * the views that setNativeAd stored.
 */
package com.dorvero.android.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.nativeads.NativeAd;
import com.dorvero.android.ads.util.AdUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdHelper
{
	private VmaxAdView vmaxAdView;
	private NativeAd nativeAd;
	private JSONObject adContent;
	private String adType;
	private Context context;
	/**
	 * Normalized content, set only on the template path of setNativeAd; getDataValue reads only
	 * this, so it returns null before that point.
	 */
	private JSONObject adData;
	private Button streamCtaButton, bannerCtaButton;
	private View templateView;
	/**
	 * Written by ImageDownloadTask on its background thread and read in onPostExecute on the UI
	 * thread.
	 */
	private Bitmap iconBitmap, largeImageBitmap;
	private RelativeLayout mediaViewContainer;
	/**
	 * Set once in the constructor; true only if the media view class was found and could be
	 * constructed with a Context.
	 */
	private boolean mediaViewAvailable;
	private ImageView bannerIconView, largeImageView, streamIconView;
	/**
	 * Package-private so ImageDownloadTask can read it; while it is null, outcomes are only
	 * logged.
	 */
	NativeViewListener listener;
	/**
	 * These start as empty strings but are overwritten with getDataValue results, which are null
	 * for absent keys.
	 */
	private String titleText = "", ctaText = "", iconUrl = "", descriptionText = "", largeImageUrl = "";

	// Facebook Native Fields
	private Class mediaViewClass = null;
	private Object mediaViewInstance = null;
	/**
	 * The MEDIA_VIEW asset object; onPostExecute casts it to RelativeLayout and adds it to
	 * mediaViewContainer.
	 */
	private Object mediaView = null;

	public NativeAdHelper(Context context, VmaxAdView vmaxView)
	{
		this.nativeAd = vmaxView.getNativeAd();
		this.context = context;
		this.adContent = nativeAd.getContent();
		this.vmaxAdView = vmaxView;
		if (vmaxView != null)
		{
			adType = vmaxView.getAdType();
		}

		// checking for facebook MediaView
		try
		{
			// Any failure here, whether the class is absent or has no Context constructor, only
			// logs and clears the media view state, so ads still render with a plain large image.
			mediaViewClass = Class.forName("com.facebook.ads.MediaView");
			mediaViewInstance = mediaViewClass.getConstructor(Context.class).newInstance(context);
			mediaViewAvailable = true;
		}
		catch (Exception e)
		{
			Log.i("vmax", "NativeAdHelper check mediaview class exception: " + e.getMessage());
			mediaViewAvailable = false;
			mediaViewClass = null;
			mediaViewInstance = null;
		}

	}

	// *------ fetch value for corresponding key from content --------*
	private Object getDataValue(String key)
	{
		// Returns null when adData is unset, the key is absent or the read fails. Callers cast the
		// result to String, so a non-string value throws ClassCastException, which setNativeAd's
		// catch reports as a failed attach.
		Object data = null;
		if (adData != null && adData.has(key))
		{
			try
			{
				data = adData.get(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return data;
	}

	// *------ normalize the asset keys of the native ad json content --------*
	private static JSONObject normalizeAssetKeys(JSONObject content)
	{
		if (content != null)
		{
			try
			{

				if (content.has("ICON"))
				{

				}
				else if (content.has("ICON_80x80"))
				{
					try
					{
						content.put("ICON", content.getString("ICON_80x80"));
						if (content.getString("ICON_80x80") == null || (content.getString("ICON_80x80") != null && content.getString("ICON_80x80").equals("")))
						{
							content.put("ICON_HEIGHT", "");
							content.put("ICON_WIDTH", "");
						}
						else
						{
							content.put("ICON_HEIGHT", "80");
							content.put("ICON_WIDTH", "80");
						}

						content.remove("ICON_80x80");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				else if (content.has("ICON_48x48"))
				{
					try
					{
						content.put("ICON", content.getString("ICON_48x48"));
						if (content.getString("ICON_48x48") == null || (content.getString("ICON_48x48") != null && content.getString("ICON_48x48").equals("")))
						{
							content.put("ICON_HEIGHT", "");
							content.put("ICON_WIDTH", "");
						}
						else
						{
							content.put("ICON_HEIGHT", "48");
							content.put("ICON_WIDTH", "48");
						}

						content.remove("ICON_48x48");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}

				if (content.has("LARGE_IMAGE"))
				{

				}
				else
				{
					try
					{
						// When LARGE_IMAGE_1200x627 is also absent, getString throws and the empty
						// catch leaves LARGE_IMAGE unset, so getDataValue later returns null for
						// it.
						content.put("LARGE_IMAGE", content.getString("LARGE_IMAGE_1200x627"));
						if (content.getString("LARGE_IMAGE_1200x627") == null || (content.getString("LARGE_IMAGE_1200x627") != null && content.getString("LARGE_IMAGE_1200x627").equals("")))
						{
							content.put("LARGE_IMAGE_HEIGHT", "");
							content.put("LARGE_IMAGE_WIDTH", "");
						}
						else
						{
							content.put("LARGE_IMAGE_HEIGHT", "627");
							content.put("LARGE_IMAGE_WIDTH", "1200");
						}

						content.remove("LARGE_IMAGE_1200x627");
					}
					catch (JSONException e)
					{

					}
				}
				if (content.has("CALL_TO_ACTION"))
				{

				}
				else
				{
					try
					{
						// A missing BUTTON_LABEL throws here too, leaving CALL_TO_ACTION absent
						// and the button text null.
						content.put("CALL_TO_ACTION", content.getString("BUTTON_LABEL"));
						content.remove("BUTTON_LABEL");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return content;
	}

	// *------ image downloader class --------*
	final class ImageDownloadTask extends AsyncTask<String[], Void, Void>
	{
		private NativeAdHelper helper;
		private NativeAdException error;

		private ImageDownloadTask()
		{
			super();
			helper = NativeAdHelper.this;
		}

		/**
		 * A one-element array fetches only the icon; two or more fetch the icon from index 0 and
		 * the large image from index 1. Null URLs and strings that fail Patterns.WEB_URL are
		 * skipped without error. The first exception stops the rest, so a failed icon fetch also
		 * leaves the large image undownloaded.
		 */
		private Void downloadImages(String[]... params)
		{
			try
			{
				String[] imageUrls = params[0];
				if (imageUrls.length == 1)
				{
					String iconUrl = imageUrls[0];
					if (iconUrl != null && Patterns.WEB_URL.matcher(iconUrl).matches())
					{
						URL url = new URL(iconUrl);
						InputStream in = url.openConnection().getInputStream();
						// decodeStream yields null for data it cannot decode, which leaves the
						// bitmap null without setting error.
						helper.iconBitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				}
				else
				{
					String iconUrl = imageUrls[0];
					String largeImageUrl = imageUrls[1];

					if (iconUrl != null && Patterns.WEB_URL.matcher(iconUrl).matches())
					{
						URL url = new URL(iconUrl);
						InputStream in = url.openConnection().getInputStream();
						helper.iconBitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
					if (largeImageUrl != null && Patterns.WEB_URL.matcher(largeImageUrl).matches())
					{
						URL url = new URL(largeImageUrl);
						InputStream in = url.openConnection().getInputStream();
						helper.largeImageBitmap = BitmapFactory.decodeStream(in);
						in.close();
					}
				}
			}
			catch (Exception e)
			{
				// This runs on the background thread: the failure is reported from onPostExecute, on
				// the UI thread. It follows the onAttachSuccess, because setNativeAd reports success
				// without waiting for downloads.
				error = new NativeAdException("Error while downloading Image");
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Void doInBackground(String[]... params)
		{
			return downloadImages(params);

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Reporting a failure does not stop the method; whatever bitmaps did arrive are still
			// applied below.
			if (error != null && helper.listener != null)
			{
				helper.listener.onAttachFailed(helper.adType, error);
			}
			try
			{
				// Every view update is gated on the icon, so when only the icon is missing the
				// large image is not shown either.
				if (helper.iconBitmap != null)
				{
					// A null adType makes this switch throw NullPointerException, which the catch
					// below prints.
					switch (helper.adType)
					{
					case "Banner":
						helper.bannerIconView.setImageBitmap(helper.iconBitmap);
						break;
					case "Billboard":
						helper.streamIconView.setImageBitmap(helper.iconBitmap);
						if (helper.mediaView != null && helper.mediaViewContainer != null)
						{
							try
							{
								Log.i("vmax", "add fb media view to layout");
								// setAutoplay is invoked on the media view from the ad data. Any
								// reflective failure is dropped silently.
								helper.mediaViewContainer.addView((RelativeLayout) helper.mediaView);
								Class[] parameterTypes = new Class[] { boolean.class };
								// getDeclaredMethod finds only methods declared on the media view
								// class itself, not inherited ones.
								Method setAutoplay = helper.mediaViewClass.getDeclaredMethod("setAutoplay", parameterTypes);
								setAutoplay.invoke(helper.mediaView, true);
								// The container becomes visible only if both the add and the
								// reflective call succeeded.
								helper.mediaViewContainer.setVisibility(View.VISIBLE);
							}
							catch (Exception e)
							{

							}

						}
						else
						{
							// When the media view or its container is missing, the downloaded
							// large image is shown instead; a null largeImageBitmap just clears
							// the view.
							helper.largeImageView.setImageBitmap(helper.largeImageBitmap);
							helper.largeImageView.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	// *------ register click for native ad --------*
	public void registerClick()
	{
		try
		{
			List<View> clickableViews = new ArrayList<View>();
			if (bannerCtaButton != null)
			{
				clickableViews.add(bannerCtaButton);
			}
			if (streamCtaButton != null)
			{
				clickableViews.add(streamCtaButton);
			}
			if (nativeAd != null)
			{
				// templateView is passed both as the container, so it must be a ViewGroup, and as the ad
				// view.
				nativeAd.registerViewForInteraction(vmaxAdView, (ViewGroup) templateView, templateView, clickableViews);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// *------ inflate the native template view --------*
	public void setNativeAd()
	{
		try
		{
			// *------ create container for native ad --------*
			ViewGroup.LayoutParams containerParams = null;
			// A null adType throws here; the outer catch reports it as a failed attach.
			if (adType.equals("Banner"))
			{
				// Banner containers are 320x50 dp; every other type gets 300x250 dp, converted to
				// pixels by AdUtils.
				containerParams = new ViewGroup.LayoutParams(AdUtils.convertDpToPixel(320.0F), AdUtils.convertDpToPixel(50.0F));

			}
			else
			{
				containerParams = new ViewGroup.LayoutParams(AdUtils.convertDpToPixel(300.0F), AdUtils.convertDpToPixel(250.0F));
			}
			final RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(containerParams);

			try
			{
				Log.i("vmax", "Inside attachNativeAd");
				if (layout.getChildCount() > 0)
				{
					layout.removeAllViews();
				}
				String type = null;
				// TYPE comes from the raw content and picks one of three paths: the carousel, the
				// APP_INSTALL_AD or CONTENT_AD path, or a template filled from assets.
				if (adContent != null && adContent.has("TYPE"))
				{
					type = adContent.getString("TYPE");

				}

				// This path registers the empty container for interaction and reports success at
				// once, with no template or image download.
				if (type != null && type.equals("Inmobi Carousel"))
				{
					Log.i("vmax", "Attach Inmobi Carousel");
					nativeAd.registerViewForInteraction(vmaxAdView, layout, layout, null);
					if (listener != null)
					{
						listener.onAttachSuccess(layout);
					}
				}
				else if (type != null && (type.equals("APP_INSTALL_AD") || type.equals("CONTENT_AD")))
				{
					// The container is tagged with the ad type and registered; success follows
					// 1000 ms later. new Handler() binds to the calling thread's Looper, so this
					// path needs a thread that has one, or the constructor throws and the catch
					// reports failure.
					layout.setTag(adType);
					nativeAd.registerViewForInteraction(vmaxAdView, layout, layout, null);
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							// Actions to do after 1 Seconds
							if (listener != null)
							{
								listener.onAttachSuccess(layout);
							}
						}
					}, 1000);
				}
				else
				{
					// Since the same object is returned, normalizing also changes adContent.
					adData = normalizeAssetKeys(adContent);
					View view = null;
					ViewGroup.LayoutParams templateParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// *------ get all normalized assets --------*
					titleText = (String) getDataValue("TITLE_TEXT");
					ctaText = (String) getDataValue("CALL_TO_ACTION");
					iconUrl = (String) getDataValue("ICON");
					switch (adType)
					{
					case "Banner":
						descriptionText = (String) getDataValue("DESCRIPTION");
						// Layouts and ids are looked up by name in the host app's package. A
						// missing name resolves to 0, the lookup or setText throws, and the
						// failure is reported.
						view = inflater.inflate(context.getResources().getIdentifier("vmax_in_feed", "layout", context.getPackageName()), null, false);
						templateView = view;
						TextView bannerDescView = (TextView) view.findViewById(context.getResources().getIdentifier("vmax_tv_desc", "id", context.getPackageName()));
						TextView bannerTitleView = (TextView) view.findViewById(context.getResources().getIdentifier("vmax_tv_title", "id", context.getPackageName()));
						bannerIconView = (ImageView) view.findViewById(context.getResources().getIdentifier("vmax_iv_icon", "id", context.getPackageName()));
						bannerCtaButton = (Button) view.findViewById(context.getResources().getIdentifier("vmax_cta", "id", context.getPackageName()));
						bannerTitleView.setText(titleText);
						bannerDescView.setText(descriptionText);
						String[] bannerAssets = { iconUrl };
						startImageDownload(bannerAssets);
						bannerCtaButton.setText(ctaText);
						break;
					case "Billboard":
						descriptionText = (String) getDataValue("DESCRIPTION");
						// An empty or missing description falls back to the REVIEW asset, which
						// may itself be null.
						if (descriptionText == null || (descriptionText != null && descriptionText.equals("")))
						{
							Log.i("vmax", "get review as description empty");
							descriptionText = (String) getDataValue("REVIEW");
						}
						largeImageUrl = (String) getDataValue("LARGE_IMAGE");

						// *------ get FB native values --------*
						try
						{
							// MEDIA_VIEW is read only when the constructor's check succeeded;
							// otherwise any mediaView left from an earlier call is cleared.
							if (mediaViewAvailable == true)
							{
								mediaView = getDataValue("MEDIA_VIEW");
							}
							else
							{
								mediaView = null;
							}
						}
						catch (Exception e)
						{
							mediaView = null;
						}
						if (mediaView == null)
						{
							
							// Without a media view the large image falls back in order:
							// LARGE_IMAGE, then COVER_IMAGE, then SCREENSHOT. For example
							// LARGE_IMAGE "" and COVER_IMAGE "c" gives "c".
							if (largeImageUrl == null || (largeImageUrl != null && largeImageUrl.equals("")))
							{
								Log.i("vmax", "get cover image");
								largeImageUrl = (String) getDataValue("COVER_IMAGE");
							}
							if (largeImageUrl == null || (largeImageUrl != null && largeImageUrl.equals("")))
							{
								Log.i("vmax", "get screenshot image");
								largeImageUrl = (String) getDataValue("SCREENSHOT");
							}
						}
						else
						{
							Log.i("vmax", "get fb media image");
						}
						view = inflater.inflate(context.getResources().getIdentifier("vmax_content_stream", "layout", context.getPackageName()), null, false);
						templateView = view;
						TextView streamTitleView = (TextView) view.findViewById(context.getResources().getIdentifier("vmax_tv_title_cs", "id", context.getPackageName()));
						streamIconView = (ImageView) view.findViewById(context.getResources().getIdentifier("vmax_iv_icon_cs", "id", context.getPackageName()));
						streamCtaButton = (Button) view.findViewById(context.getResources().getIdentifier("vmax_cta_cs", "id", context.getPackageName()));
						largeImageView = (ImageView) view.findViewById(context.getResources().getIdentifier("vmax_iv_largeimg_cs", "id", context.getPackageName()));
						mediaViewContainer = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("fb_media_view", "id", context.getPackageName()));
						TextView streamDescView = (TextView) view.findViewById(context.getResources().getIdentifier("vmax_tv_desc_cs", "id", context.getPackageName()));
						streamTitleView.setText(titleText);
						// With a media view only the icon is fetched, since onPostExecute shows
						// the media view in place of the large image.
						if (mediaViewAvailable == true && mediaView != null)
						{
							String[] streamAssets = { iconUrl };
							startImageDownload(streamAssets);
						}
						else
						{
							// A null large image URL still gives a two-element array; the
							// downloader skips the null entry.
							String[] streamAssets = { iconUrl, largeImageUrl };
							startImageDownload(streamAssets);
						}

						streamCtaButton.setText(ctaText);
						streamDescView.setText(descriptionText);
						break;
					default:
						break;
					}
					// For an ad type other than Banner or Billboard, view is still null here.
					// addView throws and the failure is reported.
					layout.addView(view, templateParams);
					if (listener != null)
					{
						// The listener receives the outer container, which holds the inflated
						// template as its only child.
						listener.onAttachSuccess(layout);
					}
					// Runs after templateView is set, so the inflated template is what gets registered.
					registerClick();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any exception from the three paths ends here, such as a missing view id or a
				// failed cast.
				if (listener != null)
				{
					listener.onAttachFailed(adType, new NativeAdException("Error while attaching the ad"));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (listener != null)
			{
				// Reached when adType is null or the container cannot be built.
				listener.onAttachFailed(adType, new NativeAdException("Error while attaching the ad"));
			}
		}

	}

	/**
	 * Must be called before setNativeAd, since all callbacks fire during that call or from tasks
	 * it starts.
	 */
	public void setNativeViewListener(NativeViewListener listener)
	{
		this.listener = listener;
	}

	// *------ start downloading images --------*
	private void startImageDownload(String[] assetUrl)
	{
		try
		{
			// AsyncTask.execute must be called on the UI thread; a failure to start is only
			// printed, leaving the images empty with no listener callback.
			ImageDownloadTask task = new ImageDownloadTask();
			task.execute(assetUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
