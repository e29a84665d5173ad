/*
 * Renders the ad's size as the "size" change; instances come only from create.
 */
package com.dorvero.android.ads.common.mraid;

/** The ad's current size in dp. */
public class SizeProperty extends MraidEvent
{
    private final float width, height;

    private SizeProperty(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public static MraidEvent create(float width, float height)
    {
        // Typed as MraidEvent so that callers such as ExpandRunnable can pass it straight to
        // fireChangeEvent.
        return new SizeProperty(width, height);
    }

    @Override
    public String toString()
    {
        return pair("size", size(width, height));
    }
}
