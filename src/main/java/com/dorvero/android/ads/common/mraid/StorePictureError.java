/*
 * Reports a failed picture store to the page as an "error" change, and also logs it.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;

import com.dorvero.android.ads.network.AdRequester;

import org.json.JSONObject;

/** Tells the page that mraid.storePicture failed (its "error" event). */
public class StorePictureError implements AdRequester.ErrorListener
{
    private final MraidAdController controller;

    public StorePictureError(MraidAdController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onError(final String message)
    {
        Log.w("vmax", "storePicture failed: " + message);
        controller.fireChangeEvent(new MraidEvent()
        {
            @Override
            public String toString()
            {
                // JSONObject.quote escapes quotes and backslashes in the message, so any message
                // text still yields valid JSON of the form
                // "error":{"message":"…","action":"storePicture"}.
                return pair("error", "{" + pair("message", JSONObject.quote(message)) + "," + pair("action", "\"storePicture\"") + "}");
            }
        });
    }
}
