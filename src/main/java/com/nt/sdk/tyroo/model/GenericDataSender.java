/*
 * Posts to the given URL with the device user agent when a connection exists and ignores any
 * response. sendData returns null whether the post succeeds, fails or is skipped.
 */
package com.nt.sdk.tyroo.model;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.tyroo.connection.HTTPPoster;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

/**
 * GenericDataSender is use for send generic data (without wait for response)
 */
public class GenericDataSender {


	public String sendData(Context context,String url) {

		if(Utils.checkInternetConnection(context)){
			try {
				HTTPPoster.doPost(url,  Utils.getUserAgent(context), context);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(Utility.isNTDebug())
				Log.d("Nt:-1.1.2", "Internet is not working");
		}
		return null;

	}


}
