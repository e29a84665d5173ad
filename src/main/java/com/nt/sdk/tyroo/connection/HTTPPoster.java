/*
 * Performs blocking HTTP GET requests with the Apache HttpClient and returns the response body as
 * a string. Both request methods set the same two headers, run the request on a new client, and
 * pass the entity stream to readStream, which decodes it as UTF-8. Errors are never thrown to
 * callers. Protocol and I/O exceptions are caught, logged only when debug mode is on, and the
 * method returns an empty string. Request and response logging also runs only in debug mode.
 */
package com.nt.sdk.tyroo.connection;

import android.content.Context;
import android.util.Log;

import com.nt.sdk.tyroo.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPPoster {
    private static final String CLASS_TAG = "HTTPPoster:";

    // The parameters are sent as the query string of a GET request.
    public static String doPost(String MUrl, ArrayList<NameValuePair> mPostData, String userAgent) {
        if (Utility.isNTDebug()) {
            Log.i(Utility.getNTDebugTag(), "HTTPPoster:doPost() : request url:" + MUrl);
            Log.i(Utility.getNTDebugTag(), "HTTPPoster:doPost() : post data:" + mPostData);
        }
        // Starts empty so that when execute or reading throws, the caught exception leads to
        // returning "" instead of null.
        String response = new String();
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet get = new HttpGet(String.valueOf(MUrl) + "?" + URLEncodedUtils.format(mPostData, "utf-8"));
            get.setHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            get.setHeader("User-Agent", userAgent);
            HttpResponse httpResponse = httpclient.execute(get);
            InputStream inputStream = httpResponse.getEntity().getContent();
            // readStream closes the entity stream once it has been read. An IOException raised
            // while reading is caught by the handler below.
            response = readStream(inputStream);
        } catch (UnsupportedEncodingException e1) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): UnsupportedEncodingException : " + e1.getMessage());
                e1.printStackTrace();
            }
        } catch (ClientProtocolException e2) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): ClientProtocolException : " + e2.getMessage());
                e2.printStackTrace();
            }
        } catch (IOException e3) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): IOException : " + e3.getMessage());
                e3.printStackTrace();
            }
        }
        if (Utility.isNTDebug()) {
            Log.i(Utility.getNTDebugTag(), "HTTPPoster:doPost() : raw response:" + response);
        }
        // This is the decoded body on success, or "" if any of the three exceptions was caught.
        return response;
    }

    public static String doPost(String MUrl, String userAgent, Context context) {
        if (Utility.isNTDebug()) {
            Log.i(Utility.getNTDebugTag(), "HTTPPoster:doPost() : request url:" + MUrl);
        }
        String response = new String();
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // The URL is used exactly as given, so any query string must already be encoded into
            // it by the caller.
            HttpGet get = new HttpGet(MUrl);
            get.setHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            get.setHeader("User-Agent", userAgent);
            HttpResponse httpResponse = httpclient.execute(get);
            InputStream inputStream = httpResponse.getEntity().getContent();
            response = readStream(inputStream);
        } catch (UnsupportedEncodingException e1) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): UnsupportedEncodingException : " + e1.getMessage());
                e1.printStackTrace();
            }
        } catch (ClientProtocolException e2) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): ClientProtocolException : " + e2.getMessage());
                e2.printStackTrace();
            }
        } catch (IOException e3) {
            if (Utility.isNTDebug()) {
                Log.e(Utility.getNTDebugTag(), "HTTPPoster:doPost(): IOException : " + e3.getMessage());
                e3.printStackTrace();
            }
        }
        if (Utility.isNTDebug()) {
            Log.i(Utility.getNTDebugTag(), "HTTPPoster:doPost() : raw response:" + response);
        }
        return response;
    }

    /**
     * Reads the whole stream into a string in 1024-char chunks, decoding as UTF-8. A null stream
     * returns "" at once. The stream is closed in the finally block even when a read throws, and
     * that IOException still reaches the caller.
     */
    public static String readStream(InputStream is) throws IOException {
        Reader in;
        String response = new String();
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while (true) {
                    // read returns the number of chars it filled, or -1 at end of stream. Only the
                    // first n chars are copied, because the rest of the buffer may still hold
                    // chars from an earlier, longer read.
                    int n = in.read(buffer);
                    if (n == -1) {
                        break;
                    }
                    writer.write(buffer, 0, n);
                }
                response = writer.toString();
            } finally {
                is.close();
            }
        }
        return response;
    }
}
