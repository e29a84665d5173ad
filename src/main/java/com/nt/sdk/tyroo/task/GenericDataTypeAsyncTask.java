/*
 * Sends data to the target URL given at construction through GenericDataSender on a background
 * thread, but only when a connection is available. The response string goes to onPostExecute,
 * which takes no action with it, so callers get no result back.
 */
package com.nt.sdk.tyroo.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.nt.sdk.tyroo.model.GenericDataSender;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

public class GenericDataTypeAsyncTask extends AsyncTask<Void, Void, String> {

  private Context mContext;
  private String mtargetUrlString;

  public GenericDataTypeAsyncTask(Context ctx, String targetUrlString) {
    this.mContext = ctx;
    this.mtargetUrlString = targetUrlString;
  }

  @Override
  protected String doInBackground(Void... urls) {


    String jsonResponse = null;

    // Without a connection no request is made and null is returned.
    if (Utils.checkInternetConnection(mContext)) {
      try {
        GenericDataSender dataSender = new GenericDataSender();
        jsonResponse = dataSender.sendData(mContext, mtargetUrlString);

      } catch (Exception e) {
        if (Utility.isNTDebug())
          e.printStackTrace();
      }

    } else {
      if (Utility.isNTDebug())
        Log.d("Nt:-1.1.2", "Internet is not working");

    }
    return jsonResponse;
  }

  @Override
  protected void onPostExecute(String jsonResponse) {

  }
}
