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
 * callback are stored in fields, and each id lookup takes those of its own call.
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
     * callback; each lookup still sends its own params to its own callback.
     */
    public void getCreativeTypes(CreativeTypeParams params, ICallback<String> callback) {
        this.mParams = params;
        this.mCallback = callback;
        AdvertisingIdClientAsyncTask clientAsyncTask = new AdvertisingIdClientAsyncTask(this.mContext, getGAIDCallback());
        clientAsyncTask.execute(new Void[0]);
    }

    private ICallback<String> getGAIDCallback() {
        final CreativeTypeParams params = this.mParams;
        final ICallback<String> callback = this.mCallback;
        return new ICallback<String>() {
            @Override
            public void getResponse(String response) {
                // The id must be set on the params before the task runs, because the params object
                // is what gets sent.
                params.setgAId(response);
                Utils.setGAID(response);
                // With no connection the callback is never invoked, so the caller receives no
                // response at all.
                if (Utils.checkInternetConnection(CreativeTypeContoller.this.mContext)) {
                    try {
                        CreativeTypeAsycTask creativeTypeTask = new CreativeTypeAsycTask(CreativeTypeContoller.this.mContext, callback);
                        creativeTypeTask.execute(params);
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
