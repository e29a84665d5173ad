/*
 * Looks up the device's advertising ID on a background thread and hands it to an ICallback on the
 * main thread. doInBackground returns null when the lookup fails, and onPostExecute passes that
 * result, null or not, to the callback given to the constructor.
 */
package com.nt.sdk.tyroo.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.AdvertisingIdClient;
import com.nt.sdk.tyroo.utils.Utility;

/**
 * This Class is a AsnycTask Class which is Responsible to get the Advertising
 * Id of GooglePlay Apk which is includd in Google Play Services
 *
 */
public class AdvertisingIdClientAsyncTask extends
        AsyncTask<Void, Void, String> {

    private Context mContext;
    private ICallback<String> mCallback;

    public AdvertisingIdClientAsyncTask(Context ctx, ICallback<String> callback) {
        mContext = ctx;
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        AdvertisingIdClient.AdInfo adInfo = null;
        String adId = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getAdvertisingIdInfo threw, adInfo is still null here; the caught
        // NullPointerException leaves adId null, and the callback then receives that null.
        try {
            adId = adInfo.getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return adId;
    }

    @Override
    protected void onPostExecute(String adId) {
        super.onPostExecute(adId);
        try
        {
            mCallback.getResponse(adId);
        } catch(Exception e)
        {if (Utility.isNTDebug())
			e.printStackTrace();
        }

    }
}
