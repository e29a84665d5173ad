/*
 * Keeps process-wide SDK identity and settings in static fields and builds tracking URLs from
 * them. The first getInstance call fills those fields from the "ntPreferences" shared preferences,
 * the device's Android ID and the default locale. Until then most getters return null or their
 * initial values; getAppIdString, for example, returns "null". The tracking methods take a URL
 * from an ad response, append getrequiredIds() and the screen name, and pass the result to
 * GenericDataSenderController with the stored application context. The stored debug flag gates
 * most of the logging here.
 */
package com.nt.sdk.tyroo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.nt.sdk.tyroo.controller.GenericDataSenderController;
import com.nt.sdk.tyroo.entity.PlaAdWall;
import com.nt.sdk.tyroo.entity.PlaAdWallResponse;
import com.nt.sdk.tyroo.interfaces.ICallback;

import java.util.Locale;

/**
 * The single instance exists only to trigger loading; all data lives in static fields, so callers
 * use the static accessors without holding the instance.
 */
@SuppressLint("NewApi")
public class Utility {
    private static Utility utility = null;
    private static String publisherHash = null;
    /**
     * Starts as "" so getrequiredIds can append it before any setAdViewId call; setting null makes
     * that concat throw.
     */
    private static String adViewId = "";
    /**
     * Stays null until setAppIdentity runs, and is filled only while it is null or not positive.
     */
    private static Integer appId;
    private static boolean ntDebug ;
    private static String uniqueAndroidId;
    private static String deviceLocale;
    private static String packageName;
    /**
     * One shared array; each getDeviceStats call overwrites it and every caller receives the same
     * array.
     */
    private static int[] resolution = new int[2];
    /**
     * -1 means not yet loaded; setAppIdentity reads the stored value only while it is still -1, so
     * an earlier setRefreshInterval call takes precedence.
     */
    private static int refreshInterval = -1;
    private static ICallback<String> mPublisherCallback;
    private static Context applicationContext;
    private static String installAppsPackage;
    private static boolean sendRepeat;
    private boolean isCallPersmissionEnabled;
    private static String test_code_base_url;
    private static final String CLASS_TAG = "Utility:";

    public static String getAdViewId() {
        return adViewId;
    }

    public static void setAdViewId(String adViewId) {
        Utility.adViewId = adViewId;
    }

    /**
     * Order matters: the contexts are stored first, then identity is loaded, and the debug check
     * afterwards sees the flag that setAppIdentity just read.
     */
    private Utility(Context publisherContext) {
        Utils.setmContext(publisherContext);
        setApplicationContext(publisherContext.getApplicationContext());
        setAppIdentity(publisherContext);
        if (isNTDebug()) {
            Log.i(getNTDebugTag(), CLASS_TAG + "constructor "
                    + "App Id: " + appId);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static Utility getInstance(Context publisherContext) {
        if (utility == null) {
            utility = new Utility(publisherContext);
        }
        return utility;
    }




    private void setAppIdentity(Context publisherContext) {
        try {


            packageName = publisherContext.getPackageName();

            SharedPreferences sharedPreferences = publisherContext.getApplicationContext().getSharedPreferences("ntPreferences", Context.MODE_PRIVATE);
            ntDebug = sharedPreferences.getBoolean(Constants.NtAppComponent.NT_DEBUG.getName(), false);
            // Logged whether or not debugging is on.
            Log.i(getNTDebugTag(), "NT Debug Enabled: " + ntDebug);

            // The stored MOBILE_APP_ID is read once; when none is stored the app id is 578.
            if (appId == null || appId <= 0) {


                appId = sharedPreferences.getInt(Constants.NtAppComponent.MOBILE_APP_ID.getName(), 578);
            }
            if (publisherHash == null || publisherHash.length() <= 0) {
                publisherHash = sharedPreferences.getString(Constants.NtAppComponent.PUBLISHER_HASHCODE.getName(), null);
            }
            if (refreshInterval == -1) {
                // Stored in seconds; 0 is used when the key is absent.
                setRefreshInterval(sharedPreferences.getInt(Constants.NtAppComponent.REFRESH_INTERVAL.getName(), 0));
            }



            if (uniqueAndroidId == null || uniqueAndroidId.length() <= 0) {
                uniqueAndroidId = Settings.Secure.getString(publisherContext.getContentResolver(), Settings.Secure.ANDROID_ID);


            }
            // Only ever set to true here; with the default interval of 0 this compares 0 ms with
            // the limit.
            if (getRefreshIntervalInMilliSeconds() <= Constants.SEND_REPEAT_AD_MAX_VALUE) {
                sendRepeat = true;

            }

            if (deviceLocale == null || deviceLocale.length() <= 0) {
                // Keeps only the language code of the default locale, such as "en", without the
                // country.
                deviceLocale = Locale.getDefault().getLanguage();

            }

            if (ntDebug) {

                Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity() "
                        + "App Id: " + appId);
                Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity() "
                        + "Identification Hash: " + publisherHash);
                Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity () "
                        + "Package Name: " + packageName);
            }
        } catch (Exception e) {
            // Any exception stops loading at that step; fields assigned before it keep their
            // values and later ones stay unset.
            Log.e(getNTDebugTag(), CLASS_TAG + "setAppIdentity exception: " + e.getMessage());
            e.getMessage();
        }

    }

    /**
     * Reads the default display's pixel size into the shared array, e.g. a 1080x1920 screen gives
     * {1080, 1920}; on failure it returns the array's previous contents, {0, 0} if never filled.
     */
    public static int[] getDeviceStats(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            resolution[0] = metrics.widthPixels;
            resolution[1] = metrics.heightPixels;
            if (isNTDebug()) {
                Log.i(getNTDebugTag(), CLASS_TAG + "getDeviceStats():");
            }
        } catch (Exception e) {
            if (isNTDebug()) {
                Log.i(getNTDebugTag(), CLASS_TAG + "getDeviceStats(): " + e.getMessage());
            }
        }
        return resolution;
    }

    // Looks up a resource id by reflection on the given package's R class.
    public static int getResourceId(String packageName, String type, String name) {
        try {

            // getClasses yields R's public nested classes such as R$drawable and R$layout.
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; i++) {
                // Compares the text after '$' with type, so "com.app.R$layout" matches type
                // "layout".
                if (classes[i].getName().split("\\$")[1].equals(type)) {
                    desireClass = classes[i];
                    break;
                }
            }

            int value = 0;

            // The field is static, so the object passed to getInt is ignored; the value stays 0
            // when no nested class matched type.
            if (desireClass != null)
                value = desireClass.getField(name).getInt(desireClass);

            return value;

        } catch (ClassNotFoundException e) {
            if (isNTDebug()) {
                Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() ClassNotFoundException + exception: " + e.getMessage());
                e.printStackTrace();
            }

        } catch (IllegalArgumentException e) {
            if (isNTDebug()) {
                Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalArgumentException + exception: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            if (isNTDebug()) {
                Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() SecurityException + exception: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (isNTDebug()) {
                Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalAccessExceptio + exception: " + e.getMessage());
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            if (isNTDebug()) {
                Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() NoSuchFieldException + exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Reached only after one of the caught exceptions, so callers cannot tell a failure from a
        // missing type class.
        return 0;
    }

    public static String getPublisherHash() {
        return publisherHash;
    }

    public static String getAppIdString() {
        return String.valueOf(appId);
    }

    public static String getPackageName() {
        return packageName;
    }

    public static boolean isNTDebug() {
        return ntDebug;
    }

    public static String getUrlAppendApi() {
        return "/www/api/v3/API.php";

    }

    public static String getUrlDataPostString() {
        return "/mobile/";
    }

    /**
     * Any config other than DEVELOPMENT or PREPRODUCTION selects BASE_URL.
     */
    public static String getBaseUrl() {
        if (Constants.config == Constants.Config.DEVELOPMENT) {
            return Constants.STAGING_BASE_URL;

        } else if (Constants.config == Constants.Config.PREPRODUCTION) {
            return Constants.PREPRODUCTION_BASE_URL;

        } else {
            return Constants.BASE_URL;
        }
    }

    public static String getNTDebugTag() {
        return "NT:-".concat("3");
    }

    /**
     * These keys begin with "&" and end with "=", so concatenating a value forms one query
     * parameter: getCurrentAppKey() plus "578" gives "&app_id=578".
     */
    public static String getCurrentScreenKey() {
        return "&screen_name=";


    }

    public static String getIsMobileAppKey() {
        return "&ismobileapp=";


    }

    public static String getCurrentAppKey() {
        return "&app_id=";


    }

    public static String getTrackBackIdKey() {
        return "&track_back_id=";


    }

    public static String getGAIdKey() {
        return "&gaId=";
    }


    /**
     * Converts stored seconds to milliseconds: 30 gives 30000, and the unloaded -1 gives -1000.
     */
    public static long getRefreshIntervalInMilliSeconds() {
        return refreshInterval * 1000;
    }

    public static void setRefreshInterval(int refreshInterval) {
        Utility.refreshInterval = refreshInterval;
    }

    public static void setApplicationContext(Context applicationContext) {
        Utility.applicationContext = applicationContext;
    }

    public static String getUniqueDeviceId() {
        return uniqueAndroidId;
    }

    public static String getDeviceLocale() {
        return deviceLocale;
    }

    public static String getApiJsonKey() {

        return "requestParams";

    }

    public static String getAdViewIdKey() {
        return "&ad_group_id=";
    }

    public static String getDataSenderRequestJsonKey() {
        return "requestData";
    }
    /**
     * Keeps the last string getrequiredIds built; it is returned again when a rebuild fails.
     */
    private static String requiredIds;
    /**
     * Builds the query suffix in this fixed order:
     * "&app_id=<appId>&ismobileapp=1&track_back_id=<id>&gaId=<gaid>&ad_group_id=<adViewId>". concat
     * throws if any piece is null. The exception is caught, so the last successfully built string
     * is returned instead, or null if none was ever built.
     */
    public static String getrequiredIds() {
        try {
            // These locals shadow the static appId and adViewId fields; only the static values are
            // read, through the getters.
            String appId = "";
            String isMobileAppUrlSubString = "";
            String trackBackIdUrlSubString = "";
            String adViewId = "";
            String mGAID = "";
            appId = getCurrentAppKey()
                    .concat(getAppIdString());
            isMobileAppUrlSubString = getIsMobileAppKey()
                    .concat("1");
            // Built before the track-back part but appended after it; the final order comes from
            // the concatenation below.
            mGAID = getGAIdKey().concat(Utils.getGAID());
            trackBackIdUrlSubString = getTrackBackIdKey().concat(Utils.getUniqueTrackBackId());
            adViewId = getAdViewIdKey().concat(getAdViewId());
            requiredIds = appId.concat(isMobileAppUrlSubString)
                    .concat(trackBackIdUrlSubString).concat(mGAID).concat(adViewId);

        } catch (Exception e) {
            if (isNTDebug())
                Log.i(getNTDebugTag(), CLASS_TAG + "getrequiredIds(): " + e.getMessage());
        }
        return requiredIds;
    }

    /**
     * The screen name is appended as given after the ad_group_id parameter; if getrequiredIds has
     * never succeeded it returns null and this concat throws.
     */
    public static void adUnitTracking(PlaAdWallResponse mPlaAdWallResponse, String screenName) {

        sendGenericData(mPlaAdWallResponse.getAdUnitUrl().concat(getrequiredIds()).concat(screenName));

    }

    public static void firstClickTracking(PlaAdWallResponse mPlaAdWallResponse, int position, String screenName) {

        // position must be a valid index into the banner list, otherwise get throws before
        // anything is sent.
        sendGenericData(mPlaAdWallResponse.getBannerList().get(position).
                getClickTagForCardView().concat(getrequiredIds()).concat(screenName));
    }

    public static void impresionTracking(PlaAdWall mPlAdWall, String screenName) {

        // Uses the impression URL from the single ad's image attributes, with the same suffix as
        // the other tracking calls.
        sendGenericData(mPlAdWall.getImageAttributes().getImpressionTrackingUrl().concat(getrequiredIds()).concat(screenName));

    }

    /**
     * A new controller is created for every send; applicationContext is null if getInstance has
     * never run.
     */
    private static void sendGenericData(String url) {
        GenericDataSenderController genericDataSender = new GenericDataSenderController();
        genericDataSender.sendData(applicationContext, url);
    }


}
