/*
 * Blocking HTTP for the ad code. A RequestTask holds one request's settings, and send() runs it on
 * the caller's thread and answers the body bytes or null. The callers shown here run it on a
 * worker thread and treat null as failure.
 */
package com.dorvero.android.ads.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** HTTP for the ads: the ad request, trackers, pictures. */
public class NetworkClient
{
    /** One request; send() runs it on the calling thread (never the UI thread). */
    public class RequestTask
    {
        private final int method;
        private final String url, body, contentType;
        private final Map<String, String> headers;
        private final int timeoutMs;

        /** method 0 = GET, else POST of body; timeoutMs 0 = the default. */
        public RequestTask(int method, String url, String body, String contentType, Map<String, String> headers, int timeoutMs)
        {
            this.method = method;
            this.url = url;
            this.body = body;
            this.contentType = contentType;
            this.headers = headers;
            this.timeoutMs = timeoutMs;
        }

        /** Answers the reply's body, or null when the request failed. */
        public byte[] send()
        {
            try
            {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A timeout of 0 or below falls back to 20000 ms, applied separately to connecting
                // and to reading.
                connection.setConnectTimeout(timeoutMs > 0 ? timeoutMs : 20000);
                connection.setReadTimeout(timeoutMs > 0 ? timeoutMs : 20000);
                // Null headers mean none are added; each entry replaces any earlier value for that
                // name.
                if (headers != null)
                {
                    for (Map.Entry<String, String> header : headers.entrySet())
                    {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (method != 0)
                {
                    connection.setDoOutput(true);
                    if (contentType != null)
                    {
                        connection.setRequestProperty("Content-Type", contentType);
                    }
                    try (OutputStream out = connection.getOutputStream())
                    {
                        // A null body sends zero bytes; a text body is encoded as UTF-8.
                        out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
                    }
                }
                // Integer division keeps only the status class: 200 and 204 give 2 and pass, while
                // 301 or 404 give 3 or 4 and the reply is dropped as null.
                if (connection.getResponseCode() / 100 != 2)
                {
                    Log.w("vmax", "HTTP " + connection.getResponseCode() + " for " + url);
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream())
                {
                    byte[] buffer = new byte[8192];
                    // Copies the body in chunks of up to 8192 bytes until read reports no more.
                    for (int n; (n = in.read(buffer)) > 0;)
                    {
                        out.write(buffer, 0, n);
                    }
                }
                return out.toByteArray();
            }
            catch (Exception e)
            {
                // Any exception, from a malformed URL to a timeout, is logged and turned into null
                // rather than thrown.
                Log.w("vmax", "request failed: " + url + ": " + e);
                return null;
            }
        }
    }
}
