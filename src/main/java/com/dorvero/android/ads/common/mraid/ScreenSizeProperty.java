/*
 * Renders the screen size as the "screenSize" change.
 */
package com.dorvero.android.ads.common.mraid;

/** The screen's size in dp. */
public class ScreenSizeProperty extends MraidEvent
{
    private final float width, height;

    public ScreenSizeProperty(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        // Floats print with a decimal, so 360 by 640 gives
        // "screenSize":{"width":360.0,"height":640.0}.
        return pair("screenSize", size(width, height));
    }
}
