/*
 * Static helpers for the ad code: dp and pixel conversion by the system display density, Android
 * version checks, turning MRAID call arguments from JSON into maps and lists, building calendar
 * insert intents and reading bundled text files. None of them keep state between calls.
 */
package com.dorvero.android.ads.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.provider.CalendarContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUtils
{
    private AdUtils()
    {
    }

    public static int dpToPx(int dp)
    {
        // Uses the system density so no context is needed; at density 2.0, 50 dp rounds to 100 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px)
    {
        // The inverse conversion: at density 1.5, 75 px becomes 50 dp, and 10 px rounds from 6.67
        // to 7.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDpToPixel(float dp)
    {
        // Same as dpToPx but takes fractional dp: 10.5 dp at density 2.0 gives 21 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isKitKatOrAbove()
    {
        // KitKat is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isCalendarApiSupported()
    {
        // API level 14, where CalendarContract appeared.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * From Android 6 a PopupWindow takes BACK itself and dismisses, so the dismissal is reported
     * where the popup ends (onDismiss) rather than where it was asked for.
     */
    public static boolean handlesDismissInPopup()
    {
        // M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The MRAID call's arguments as maps (nested objects become HashMaps, arrays lists). */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext();)
        {
            String key = keys.next();
            // Each value goes through fromJson, so nesting of any depth is converted; the map
            // keeps no key order.
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException
    {
        if (value instanceof JSONObject)
        {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray)
        {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < ((JSONArray) value).length(); i++)
            {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        // Strings, numbers, booleans and JSONObject.NULL pass through unchanged.
        return value;
    }

    /** A calendar insert for an MRAID event; start and end are W3C dates such as 2026-12-24T10:00:00+0530. */
    public static Intent createCalendarIntent(String start, String end, String location, String summary, String description)
    {
        // The MIME type of a single calendar event, which calendar apps accept for an insert.
        Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.Events.TITLE, summary);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // Z reads offsets written without a colon, such as +0530. An offset with a colon fails to
        // parse, and the times are then left for the user to fill in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try
        {
            // getTime gives epoch milliseconds; if only the end fails to parse, the begin time is
            // already set and stays.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, format.parse(start).getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(end).getTime());
        }
        catch (ParseException e)
        {
            // the calendar app asks for the times
        }
        return intent;
    }

    /** An asset of the app, else the same file on the class path; null when neither has it. */
    public static String readAssetFile(Context context, String name, Class<?> clazz)
    {
        InputStream in = null;
        try
        {
            // An IOException from the app's assets moves the lookup to the class path, where the
            // leading slash makes the name absolute rather than relative to clazz's package.
            try
            {
                in = context.getAssets().open(name);
            }
            catch (IOException e)
            {
                in = clazz.getResourceAsStream("/" + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
            {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
