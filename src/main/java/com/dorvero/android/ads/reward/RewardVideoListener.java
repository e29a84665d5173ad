package com.dorvero.android.ads.reward;

/** Asked before each rewarded-video popup shows; the texts given may replace the defaults. */
public interface RewardVideoListener
{
    boolean handleAdInterruptedPopup(String message, String title);

    /**
     * This is the only popup asked about with no message or title.
     */
    boolean handleImpressionCapPopup();

    boolean handleNoFillPopup(String message, String title);

    boolean handleShowPostPopup(String message, String title);

    boolean handleShowPrePopup(String message, String title);
}
