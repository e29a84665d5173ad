package com.dorvero.android.ads.util;

import android.net.Uri;

public final class MediaUtils
{
    private MediaUtils()
    {
    }

    /** The file name a media URL ends in, "picture" when it names none. */
    public static String getFileName(String uri)
    {
        String name = Uri.parse(uri).getLastPathSegment();
        return name == null || name.isEmpty() ? "picture" : name;
    }
}
