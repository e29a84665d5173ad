/*
 * Handles the hardware Back key for an MRAID ad shown in a popup. On a Back press-down it closes
 * the expansion only when the matching close button is visible: the frame close button for frame
 * ads, the plain one otherwise. It reports a dismissal first unless the ad is only resized. Every
 * Back press-down is consumed, and other keys pass through.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener
{
    private MraidAdController controller;

    BackKeyListener(MraidAdController controller)
    {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // Frame ads may have no frame close button yet, so a null one counts as hidden.
            if (controller.adView.isFrameAd())
            {
                if (controller.frameCloseButton != null)
                {
                    if (controller.frameCloseButton.getVisibility() == View.VISIBLE)
                    {
                        if (!controller.isResized)
                        {
                            controller.adView.willDismissAd();
                        }
                        controller.dismissExpand();
                    }
                }
            } else
            {
                if (controller.closeButton.getVisibility() == View.VISIBLE)
                {
                    if (!controller.isResized)
                    {
                        controller.adView.willDismissAd();
                    }
                    controller.dismissExpand();
                }
            }
            // Consumed even when nothing was closed, so a hidden close button leaves the popup
            // open.
            return true;
        } else
        {
            Log.i("vmax", "dismiss");
            return false;
        }
    }
}
