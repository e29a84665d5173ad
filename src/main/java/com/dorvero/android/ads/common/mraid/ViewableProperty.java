/*
 * Renders whether the ad is on screen as the "viewable" change, e.g. "viewable":true.
 */
package com.dorvero.android.ads.common.mraid;

/** Whether the ad is on screen. */
public class ViewableProperty extends MraidEvent
{
    private final boolean viewable;

    public ViewableProperty(boolean viewable)
    {
        this.viewable = viewable;
    }

    @Override
    public String toString()
    {
        return pair("viewable", viewable);
    }
}
