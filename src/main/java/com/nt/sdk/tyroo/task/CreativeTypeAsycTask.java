/*
 * Fetches creative data in the background by posting the first CreativeTypeParams through
 * CreativeData.getPostData, then delivers the JSON string to an ICallback on the main thread. The
 * callback gets null when there is no connection or when the request throws.
 */
package com.nt.sdk.tyroo.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.nt.sdk.tyroo.entity.CreativeTypeParams;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.model.CreativeData;
import com.nt.sdk.tyroo.utils.Utility;
import com.nt.sdk.tyroo.utils.Utils;

public class CreativeTypeAsycTask extends AsyncTask<CreativeTypeParams, Void, String>
{

    private Context mContext;
    private ICallback<String> mCallback;

    public CreativeTypeAsycTask(Context ctx, ICallback<String> callback)
    {
      this.mContext = ctx;
      this.mCallback = callback;
    }

    @Override
    protected String doInBackground(CreativeTypeParams... params)
    {

      String jsonResponse = null;

      if (Utils.checkInternetConnection(mContext))
      {
        try
        {
          CreativeData bannerData = new CreativeData();
          // Only params[0] is used and extra arguments are ignored; calling execute with no
          // arguments throws inside the try and yields null.
          jsonResponse = bannerData.getPostData(params[0], mContext);

        } catch (Exception e)
        {
          if (Utility.isNTDebug())
            e.printStackTrace();
        }

      } else
      {
        if (Utility.isNTDebug())
          Log.d("Nt:-1.1.2", "Internet is not working");

      }
      return jsonResponse;
    }

    @Override
    protected void onPostExecute(String jsonResponse)
    {
      // Exceptions thrown by the callback are swallowed and are logged only in debug mode.
      try
      {
        mCallback.getResponse(jsonResponse);
      } catch (Exception e)
      {
        if (Utility.isNTDebug())
          Log.d("Nt:-1.1.2", "SomeThing gone Wrong wih the Result");
      }

    }

}
