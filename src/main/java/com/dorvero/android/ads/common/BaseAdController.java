package com.dorvero.android.ads.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * What every ad controller shares: the configuration it reports to, the ad data that came with the
 * ad, the request parameters and the ad content it loaded.
 */
public abstract class BaseAdController
{
    /** Told by a screen the ad opened (the in-app browser) how it ended: true when the ad stays. */
    public interface ControllerCallback
    {
        void onCallBack(boolean value);
    }

    /** The view's side of a controller: holds the ad data and hears when the ad's html is ready. */
    public abstract static class ControllerConfig
    {
        /**
         * Read through BaseAdController.getAdData().
         */
        final AdData adData;

        protected ControllerConfig(AdData adData)
        {
            this.adData = adData;
        }

        /** The html to show, or null when the ad had no markup. */
        public abstract void onHtmlLoaded(String html);
    }

    /** The ad service's data for one ad: size (dp), close delay (s), orientation and headers. */
    public static final class AdData
    {
        private final JSONObject ad;
        private final int uxType;

        public AdData(JSONObject ad, int uxType)
        {
            this.ad = ad;
            this.uxType = uxType;
        }

        public Map<String, String> getHeaders()
        {
            Map<String, String> headers = new HashMap<String, String>();
            JSONObject given = ad.optJSONObject("headers");
            // A missing or non-object "headers" yields an empty map, never null.
            for (Iterator<String> keys = given == null ? null : given.keys(); keys != null && keys.hasNext();)
            {
                String key = keys.next();
                // optString gives each value's string form, so a number 5 is sent as "5".
                headers.put(key, given.optString(key));
            }
            return headers;
        }

        public int getWidth()
        {
            // A missing or unreadable width or height reads as 0.
            return ad.optInt("width");
        }

        public int getHeight()
        {
            return ad.optInt("height");
        }

        /** Seconds before the close button shows; below 0 it never shows. */
        public int getCloseDelay()
        {
            // A missing key reads as 0, which is a zero-second delay.
            return ad.optInt("closeDelay");
        }

        /** The ad's own orientation: 0 landscape, 1 portrait, -1 none (the app's stays). */
        public int getOrientation(int requestedOrientation)
        {
            String orientation = ad.optString("orientation");
            // The match is case-sensitive: "Landscape" or any other value gives -1.
            return "landscape".equals(orientation) ? 0 : "portrait".equals(orientation) ? 1 : -1;
        }

        public int getUxType()
        {
            return uxType;
        }
    }

    protected ControllerConfig config;
    private Map<String, String> requestParams;
    private String adContent;

    public AdData getAdData()
    {
        // This is null until a config has been set.
        return config == null ? null : config.adData;
    }

    protected void setRequestParams(Map<String, String> requestParams)
    {
        this.requestParams = requestParams;
    }

    protected void setAdContent(String adContent)
    {
        this.adContent = adContent;
    }
}
