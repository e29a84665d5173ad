/*
 * Wraps one native ad's JSON content, exposes its assets through getters that return null when the
 * content or key is absent, and wires display, click and impression tracking onto host views.
 * registerViewForInteraction is the main path. With mediation set through setMediation, it shows
 * the ad and hands the views to the mediation selector. Otherwise it attaches click listeners that
 * send CLICK_NOTIFICATION URLs on a background thread and open CLICK_URL, then starts a thread
 * that sends the impression URLs. Two concurrent maps, shared by all listeners and threads, record
 * which URLs were already requested, so each URL goes out at most once per instance and map.
 */
package com.dorvero.android.ads.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.mediation.VmaxMediationSelector;
import com.dorvero.android.ads.network.NetworkClient;
import com.dorvero.android.ads.util.Utility;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd {

	/**
	 * Keys of the content JSON; the code below reads the same keys as literal strings, so changing
	 * a value here does not change what is read.
	 */
	public static final String NativeAd_IMPRESSION_URL = "IMPRESSION_URL";
	public static final String NativeAd_CLICK_URL = "CLICK_URL";
	public static final String NativeAd_IMPRESSION_NOTIFICATION_URLS = "IMPRESSION_NOTIFICATION";
	public static final String NativeAd_CLICK_NOTIFICATION_URLS = "CLICK_NOTIFICATION";

	/**
	 * Set only by registerViewForInteraction; until then getAdType returns null and click
	 * callbacks would pass null.
	 */
	VmaxAdView adView;
	Context context;
	VmaxAdListener adListener = null;

	/**
	 * Set only by setMediation and never cleared, so once it is set, every later registration
	 * takes the mediation path.
	 */
	private boolean mediationEnabled;
	private String mediationName;
	private VmaxMediationSelector mediationSelector;
	private String nativeAdPartner = null;
	public Map<String, Object> mediationImpUrls = null;
	/**
	 * Holds -1 before any check, 0 once a listed view was missing from the parent, and 1 when all
	 * were found; it persists across calls, so an empty list keeps the previous result.
	 */
	private int clickViewStatus = -1;

	JSONObject content;

	/**
	 * Keys are URLs already requested for impressions; IMPRESSION_URL and IMPRESSION_NOTIFICATION
	 * entries share this map, so a URL that appears in both is sent once.
	 */
	private ConcurrentHashMap<String, Boolean> impressionUrlsSent;

	ConcurrentHashMap<String, Boolean> clickUrlsSent;

	/**
	 * content may be null; every getter then returns null and no impression or click URL is sent.
	 */
	public NativeAd(JSONObject content, Context context) {
		this.context = context;
		impressionUrlsSent = new ConcurrentHashMap<String, Boolean>();
		clickUrlsSent = new ConcurrentHashMap<String, Boolean>();
		this.content = content;
	}

	/**
	 * Sends a request to the trimmed URL with the app's request headers; callers dedupe on the
	 * untrimmed string, so " x" and "x" are treated as different URLs.
	 */
	private void makeImpressionRequest(String url) {
		Log.d("vmax", "makeImpressionRequest******** = " + url);
		Log.d("vmax", "makeImpressionRequest request header******** = " + Utility.getRequestHeaders(this.context));
		new NetworkClient().new RequestTask(0, url.trim(), null,
				null, Utility.getRequestHeaders(this.context),0).send();
	}

	public void createSelfAd(View parentView) {

	}

	public String getAdType() {
		if (adView != null) {
			return adView.getAdType();
		} else {
			return null;
		}
	}

	/**
	 * Returns null when content is null, the key is absent or get throws; each asset getter below
	 * follows the same pattern with its own key.
	 */
	public String getCallToAction() {
		if (content != null && content.has("CALL_TO_ACTION")) {
			try {
				return (String) content.get("CALL_TO_ACTION");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the same object the ad holds rather than a copy, so changes made through it affect
	 * the getters and the tracking code.
	 */
	public JSONObject getContent() {
		if (content != null) {

			return content;
		}
		return null;
	}

	public String getDescription() {
		if (content != null && content.has("DESCRIPTION")) {
			try {
				return (String) content.get("DESCRIPTION");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Unlike the typed getters, this returns the raw value, such as a JSONArray for
	 * CLICK_NOTIFICATION, or null for a missing key or null content; registration reads CLICK_URL
	 * and IMPRESSION_URL through it.
	 */
	public Object getElementValue(String key) {
		Object requiredValue = null;

		if (content != null && content.has(key)) {

			try {
				requiredValue = content.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return requiredValue;
	}

	public String getIconUrl() {

		if (content != null && content.has("ICON")) {
			try {
				return (String) content.get("ICON");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getLargeImageUrl() {

		if (content != null && content.has("LARGE_IMAGE")) {
			try {
				return (String) content.get("LARGE_IMAGE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Null until setMediation is called with a non-null name.
	 */
	public String getNativeAdPartner() {
		return nativeAdPartner;
	}

	public String getNativeAdType() {
		if (content != null && content.has("TYPE")) {
			try {
				return (String) content.get("TYPE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getPrice() {
		if (content != null && content.has("PRICE")) {
			try {
				return (String) content.get("PRICE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getRating() {
		if (content != null && content.has("RATING")) {
			try {
				return (String) content.get("RATING");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getReview() {
		if (content != null && content.has("REVIEW")) {
			try {
				return (String) content.get("REVIEW");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getScreenShotUrl() {

		if (content != null && content.has("SCREENSHOT")) {
			try {
				return (String) content.get("SCREENSHOT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public String getTitle() {
		if (content != null && content.has("TITLE_TEXT")) {
			try {
				return (String) content.get("TITLE_TEXT");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getUsers() {
		if (content != null && content.has("TOTAL_INSTALLS")) {
			try {
				return (String) content.get("TOTAL_INSTALLS");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Object getView() {
		if (content != null && content.has("MEDIA_VIEW")) {
			try {
				return (String) content.get("MEDIA_VIEW");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// ---------/End of API to Get Native Ad Assets///////////

	/**
	 * Shows the ad, attaches click handling to the given views and sends the
	 * impression notifications once.
	 */
	public void registerViewForInteraction(final VmaxAdView adView,
			ViewGroup layoutOrViewGroup, View view, List<View> listOfView) {

		// A null adView makes the call do nothing: nothing is shown and no listener or impression
		// is set up.
		if (adView != null) {
			this.adView = adView;
			// With mediation, the selector receives the views for its own impression handling; the
			// content's click and impression URLs are not used on this path.
			if (mediationEnabled) {
				mediationSelector.handleMediationImpression(layoutOrViewGroup,
						view, listOfView);
				adView.showAd();
			} else {
				adView.showAd();
				// Kept so that the anonymous Thread subclasses below can reach this ad's content,
				// context and sent-URL maps.
				final NativeAd nativeAd = this;
				Log.d("vmax", "processClick: " + view);
				Log.d("vmax", "processClick listOfView: " + listOfView);

				// A null view still lets the impression thread below run, so impressions are sent
				// even though no click is wired.
				if (view == null) {
					Log.d("vmax", "Must provide a View");
				} else if (listOfView != null) {
					// Without a non-empty CLICK_URL, no listeners are set in this branch, but
					// impressions still go out.
					final String clickUrl = (String) getElementValue("CLICK_URL");
					if (clickUrl != null && !clickUrl.equals("")) {
						// every view in the list must be found inside the given view
						for (int i = 0; i < listOfView.size(); i++) {
							// Looked up by id. For example, ids A and B with B absent from view
							// set the status to 0 and stop the loop, so no view gets a listener.
							View foundView = view
									.findViewById(listOfView.get(i).getId());
							if (foundView == null) {
								clickViewStatus = 0;
								break;
							} else {
								clickViewStatus = 1;
							}
						}
						if (clickViewStatus != 1) {
							Log.d("vmax",
									"Invalid view provided for registering click");
						} else {
							// Each listed view gets its own listener, all sharing clickUrlsSent;
							// every click opens CLICK_URL again, even after its notifications have
							// gone out.
							for (int i = 0; i < listOfView.size(); i++) {
								listOfView.get(i).setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// didInteractWithAd fires before the notification
												// thread starts and before willLeaveApp.
												if (adListener != null) {
													adListener
															.didInteractWithAd(NativeAd.this.adView);
												}
												// The notifications are sent on a separate thread,
												// and the intent below is started without waiting
												// for that thread.
												Thread clickNotifThread = new Thread() {
													public void run() {
														if (nativeAd.content != null
																&& nativeAd.content
																		.has("CLICK_NOTIFICATION")) {
															try {
																JSONArray clickArray = nativeAd.content
																		.getJSONArray("CLICK_NOTIFICATION");
																if (clickArray != null
																		&& clickArray.length() > 0) {
																	for (int i = 0; i < clickArray
																			.length(); i++) {
																		String notificationUrl = clickArray
																				.getString(i);
																		// clickUrlsSent is shared by every listener on this
																		// ad, so each click notification URL is requested at
																		// most once per NativeAd, however many clicks or
																		// views. Threads of clicks close together take a URL
																		// with one putIfAbsent, so only one of them sends it.
																		if (nativeAd.clickUrlsSent
																				.putIfAbsent(notificationUrl, true) == null) {
																			Log.d("vmax",
																					"makeClickNotificationRequest******** = "
																							+ notificationUrl);
																			Log.d("vmax",
																					"makeClickNotificationRequest request header******** = "
																							+ Utility.getRequestHeaders(nativeAd.context));
																			new NetworkClient()
																					.new RequestTask(
																					0,
																					notificationUrl
																							.trim(),
																					null,
																					null,
																					Utility.getRequestHeaders(nativeAd.context),0)
																					.send();
																		}
																	}
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													};
												};
												clickNotifThread.start();
												// ACTION_VIEW lets the system pick an activity that
												// handles the CLICK_URL; willLeaveApp fires after
												// startActivity returns.
												Uri uri = Uri.parse(clickUrl);
												Intent intent = new Intent(
														Intent.ACTION_VIEW, uri);
												context.startActivity(intent);
												if (adListener != null) {
													adListener
															.willLeaveApp(NativeAd.this.adView);
												}
											}
										});
							}
						}
					}
				} else {
					// With no list, clicks are taken from the view itself or, for a ViewGroup,
					// from its direct children.
					final String clickUrl = (String) getElementValue("CLICK_URL");
					if (clickUrl != null && !clickUrl.equals("")) {
						if (view instanceof ViewGroup) {
							Log.d("vmax", "Handling ViewGroup for vmax Native aD");
							ViewGroup viewGroup = (ViewGroup) view;
							// Only direct children get listeners, so grandchildren and the group
							// itself are not clickable through this code; any listener a child
							// already had is replaced.
							for (int count = 0; count < viewGroup.getChildCount(); count++) {
								View child = viewGroup.getChildAt(count);
								child.setOnClickListener(new View.OnClickListener() {
							 
									@Override
									public void onClick(View v) {
										if (adListener != null) {
											adListener.didInteractWithAd(NativeAd.this.adView);
										}
										Thread clickNotifThread = new Thread() {
											public void run() {
												if (nativeAd.content != null && nativeAd.content.has("CLICK_NOTIFICATION")) {
													try {
														JSONArray clickArray = nativeAd.content
																.getJSONArray("CLICK_NOTIFICATION");
														if (clickArray != null && clickArray.length() > 0) {
															for (int i = 0; i < clickArray.length(); i++) {
																String notificationUrl = clickArray.getString(i);
																// Follows the same once-per-ad rule as the list
																// branch, through the shared clickUrlsSent map.
																if (nativeAd.clickUrlsSent
																		.putIfAbsent(notificationUrl, true) == null) {
																	Log.d("vmax",
																			"makeClickNotificationRequest******** = "
																					+ notificationUrl);
																	Log.d("vmax",
																			"makeClickNotificationRequest request header******** = "
																					+ Utility.getRequestHeaders(nativeAd.context));
																	new NetworkClient()
																			.new RequestTask(
																			0,
																			notificationUrl
																					.trim(),
																			null,
																			null,
																			Utility.getRequestHeaders(nativeAd.context),0)
																			.send();
																}
															}
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											};
										};
										clickNotifThread.start();
										Log.d("vmax", "onClick list of view: " + v);
										Uri uri = Uri.parse(clickUrl);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										context.startActivity(intent);
										if (adListener != null) {
											adListener.willLeaveApp(NativeAd.this.adView);
										}
									}
								});
							}
						} else {
							Log.d("vmax", "Handling View for vmax Native aD");
							view
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (adListener != null) {
												adListener
														.didInteractWithAd(NativeAd.this.adView);
											}
											Thread clickNotifThread = new Thread() {
												public void run() {
													if (nativeAd.content != null
															&& nativeAd.content
																	.has("CLICK_NOTIFICATION")) {
														try {
															JSONArray clickArray = nativeAd.content
																	.getJSONArray("CLICK_NOTIFICATION");
															if (clickArray != null
																	&& clickArray
																			.length() > 0) {
																for (int i = 0; i < clickArray
																		.length(); i++) {
																	String notificationUrl = clickArray
																			.getString(i);
																	if (nativeAd.clickUrlsSent
																			.putIfAbsent(notificationUrl, true) == null) {
																		Log.d("vmax",
																				"makeClickNotificationRequest******** = "
																						+ notificationUrl);
																		Log.d("vmax",
																				"makeClickNotificationRequest request header******** = "
																						+ Utility.getRequestHeaders(nativeAd.context));
																		new NetworkClient()
																				.new RequestTask(
																				0,
																				notificationUrl
																						.trim(),
																				null,
																				null,
																				Utility.getRequestHeaders(nativeAd.context),0)
																				.send();
																	}
																}
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												};
											};
											clickNotifThread.start();
											Uri uri = Uri.parse(clickUrl);
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											// FLAG_ACTIVITY_NEW_TASK lets startActivity proceed
											// when context is not an Activity.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
											if (adListener != null) {
												adListener
														.willLeaveApp(NativeAd.this.adView);
											}
										}
									});
						}
					}
				}
				// Runs in every non-mediated call, whether or not clicks were wired; calling
				// registration again starts another thread, but putIfAbsent keeps already sent
				// URLs from being requested twice.
				Thread impressionThread = new Thread() {
					public void run() {
						String impressionUrl = (String) getElementValue("IMPRESSION_URL");
						if (impressionUrl != null && !impressionUrl.equals("")) {
							// putIfAbsent returns null only to the first thread that adds the key,
							// so concurrent registrations cannot both send the same URL.
							if (impressionUrlsSent.putIfAbsent(impressionUrl, true) == null) {
								makeImpressionRequest(impressionUrl);
							}

						}
						if (content != null
								&& content.has("IMPRESSION_NOTIFICATION")) {
							try {
								JSONArray impressionArray = content
										.getJSONArray("IMPRESSION_NOTIFICATION");
								if (impressionArray != null
										&& impressionArray.length() > 0) {
									for (int i = 0; i < impressionArray
											.length(); i++) {
										String notificationUrl = impressionArray
												.getString(i);
										// For example, IMPRESSION_URL u with
										// IMPRESSION_NOTIFICATION [u, v] sends u once above and
										// only v here.
										if (impressionUrlsSent
												.putIfAbsent(notificationUrl, true) == null) {
											makeImpressionRequest(notificationUrl);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				};
				impressionThread.start();

			}
		}
	}

	/**
	 * Every listener reads this field at click time, so it can be set or replaced after
	 * registration; null turns the callbacks off.
	 */
	public void setAdListener(VmaxAdListener vmaxAdListener) {
		adListener = vmaxAdListener;
	}

	/**
	 * Matches by substring in the order shown, so the first match wins; for example, a name
	 * containing Inmobi but not GooglePlayServicesNative gives inmobi, and any other non-null name
	 * gives Vmax. A null name still enables mediation but leaves nativeAdPartner unchanged.
	 */
	public void setMediation(String name,
			VmaxMediationSelector vmaxMediationSelector) {
		mediationSelector = vmaxMediationSelector;
		mediationEnabled = true;
		mediationName = name;
		if (null != mediationName) {
			if (mediationName.indexOf("GooglePlayServicesNative") != -1) {
				nativeAdPartner = "admob";
			} else if (mediationName.indexOf("Inmobi") != -1) {
				nativeAdPartner = "inmobi";
			} else if (mediationName.indexOf("FaceBookNative") != -1) {
				nativeAdPartner = "facebook";
			} else {
				nativeAdPartner = "Vmax";
			}
		}
	}

}
