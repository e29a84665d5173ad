/*
 * Starts a background GenericDataTypeAsyncTask for the given reference string, but only when
 * Utils.checkInternetConnection reports a connection. Otherwise it logs a debug message and does
 * nothing. Any exception thrown while creating or starting the task is swallowed and printed only
 * in debug mode.
 */
package com.nt.sdk.tyroo.controller;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.tyroo.task.GenericDataTypeAsyncTask;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

public class GenericDataSenderController {
    public void sendData(Context mContext, String httpRef) {
        if (Utils.checkInternetConnection(mContext)) {
            try {
                GenericDataTypeAsyncTask dataTask = new GenericDataTypeAsyncTask(mContext, httpRef);
                dataTask.execute(new Void[0]);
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
}
