/*
 * Posts an ad request to the server and returns the raw response body. getPostData first
 * overwrites the hash code and device language on the caller's params. It then sends
 * params.toString() under one form key to the base URL plus the API path, with the device user
 * agent. With no connection, or when the post throws, the call returns an empty string instead of
 * failing.
 */
package com.nt.sdk.tyroo.model;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.tyroo.connection.HTTPPoster;
import com.nt.sdk.tyroo.entity.CreativeTypeParams;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CreativeData {

   public static int idForStaticResponse = 0;
    String str ;
    String errorStr;
    String response,newResponse;

    public String getPostData(CreativeTypeParams params,Context context) {

            // The caller's params object is changed in place, so these two values stay on it after
            // the call.
            params.setHashCode("QEfsv0FNRUXhTTtXO/nvFz5MQEDvsztOTAIeRFMXELnvCAxCFw61vjwPQzsXFj9APLnwOw8SQwvouQ0REArfQEBDQ+vICA8QEAg=");
            params.setDeviceLanguage("en");

        // This starts empty and is assigned only when doPost returns, so a thrown post leaves it
        // empty.
        String response1= new String();
        String  url =Utility.getBaseUrl().concat(Utility.getUrlAppendApi());


        if(Utils.checkInternetConnection(context)){
            try {
                ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
                nvp.add(new BasicNameValuePair(Utility.getApiJsonKey(), params.toString()));
                response1 = HTTPPoster.doPost(url, nvp, Utils.getUserAgent(context));
                return response1;
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.d("Nt:-1.1.2", "response........=" + response1);
            }

        }else{
            if(Utility.isNTDebug())
                Log.d("Nt:-1.1.2", "Internet is not working");
        }

        // Reached when there is no connection or the post threw; the result here is the empty
        // string.
        return response1;

    }




}
