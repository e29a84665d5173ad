/*
 * Applies shared typefaces to TextViews. The fonts are loaded from assets on first use and cached
 * in static fields; the header and body typefaces come from the same font file.
 */
package com.torletor.leaderboard2.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class MoiFontStyler 
{
    private static Typeface fontsHeader = null;
    private static Typeface fontsText = null;
    /**
     * Set only after both typefaces load, so a load that throws is tried again on the next call.
     */
    private static boolean bIsLoaded = false;

    public MoiFontStyler(){}

    public static void TypeFaceText(TextView tv, AssetManager asm)
    {
            if(!bIsLoaded)
                    vLoadFonts(asm);
            tv.setTypeface(fontsText);
    }

    public static void TypeFaceHeader(TextView tv, AssetManager asm)
    {
            if(!bIsLoaded)
                    vLoadFonts(asm);
            tv.setTypeface(fontsHeader);
    }

    private static void vLoadFonts(AssetManager asm)
    {
            fontsHeader = Typeface.createFromAsset(asm, "olney_light.otf");
            fontsText = Typeface.createFromAsset(asm, "olney_light.otf");
            bIsLoaded = true;
    }
}
