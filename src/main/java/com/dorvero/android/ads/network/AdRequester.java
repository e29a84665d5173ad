package com.dorvero.android.ads.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** The ad's own requests, each on a thread of its own: click tracking and pictures to store. */
public class AdRequester
{
    public interface Listener
    {
        void onResponse(byte[] body);
    }

    public interface ErrorListener
    {
        void onError(String message);
    }

    /** Sends the click to the tracker URL, with the device's advertising id. */
    public void fireClickTrack(String advertisingId, final String url)
    {
        final Map<String, String> headers = new HashMap<String, String>();
        // With no advertising id, the click is sent without that header.
        if (advertisingId != null)
        {
            headers.put("X-Advertising-Id", advertisingId);
        }
        new Thread()
        {
            @Override
            public void run()
            {
                // The reply is ignored, so a failed click track goes unreported.
                new NetworkClient().new RequestTask(0, url, null, null, headers, 0).send();
            }
        }.start();
    }

    /** Fetches a picture; the listener or the error listener hears the outcome on the UI thread. */
    public void downloadPicture(final Listener listener, final ErrorListener errorListener, final String url)
    {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread()
        {
            @Override
            public void run()
            {
                final byte[] picture = new NetworkClient().new RequestTask(0, url, null, null, null, 0).send();
                main.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null body means the request failed (non-2xx or an exception), and only
                        // errorListener hears about it.
                        if (picture == null)
                        {
                            errorListener.onError("could not download " + url);
                        } else
                        {
                            listener.onResponse(picture);
                        }
                    }
                });
            }
        }.start();
    }
}
