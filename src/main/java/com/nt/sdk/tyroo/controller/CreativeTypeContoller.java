package com.nt.sdk.tyroo.controller;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.tyroo.entity.CreativeTypeParams;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.task.AdvertisingIdClientAsyncTask;
import com.nt.sdk.tyroo.task.CreativeTypeAsycTask;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

/**
 * Fetches the advertising id first and only then starts the creative-type request. The params and
 * callback are stored in fields so the asynchronous id callback can reach them.
 */
public class CreativeTypeContoller {
    private ICallback<String> mCallback;
    private Context mContext;
    private CreativeTypeParams mParams;

    public CreativeTypeContoller(Context context) {
        this.mContext = context;
    }

    /**
     * Calling this again before the earlier id lookup finishes replaces the stored params and
     * callback. The earlier lookup then sends the newer params to the newer callback.
     */
    public void getCreativeTypes(CreativeTypeParams params, ICallback<String> callback) {
        this.mParams = params;
        this.mCallback = callback;
        AdvertisingIdClientAsyncTask clientAsyncTask = new AdvertisingIdClientAsyncTask(this.mContext, getGAID());
        clientAsyncTask.execute(new Void[0]);
    }

    private ICallback<String> getGAID() {
        return new ICallback<String>() {
            @Override
            public void getResponse(String response) {
                // The id must be set on the params before the task runs, because the params object
                // is what gets sent.
                CreativeTypeContoller.this.mParams.setgAId(response);
                Utils.setGAID(response);
                // With no connection the callback is never invoked, so the caller receives no
                // response at all.
                if (Utils.checkInternetConnection(CreativeTypeContoller.this.mContext)) {
                    try {
                        CreativeTypeAsycTask ccAsycTask = new CreativeTypeAsycTask(CreativeTypeContoller.this.mContext, CreativeTypeContoller.this.mCallback);
                        ccAsycTask.execute(CreativeTypeContoller.this.mParams);
                        return;
                    } catch (Exception e) {
                        if (Utility.isNTDebug()) {
                            e.printStackTrace();
                            return;
                        }
                        return;
                    }
                }
                if (Utility.isNTDebug()) {
                    Log.d("Nt:-1.1.2", "Internet is not working");
                }
            }
        };
    }
}
