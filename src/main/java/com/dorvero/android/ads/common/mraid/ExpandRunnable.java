package com.dorvero.android.ads.common.mraid;

/** Reports the expanded size a moment after an expand, once the popup has its size. */
public class ExpandRunnable implements Runnable
{
    private final MraidAdController controller;
    /**
     * The size is fixed when the runnable is made, not read when it runs.
     */
    private final float width, height;

    public ExpandRunnable(MraidAdController controller, float width, float height)
    {
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run()
    {
        controller.fireChangeEvent(SizeProperty.create(width, height));
    }
}
