package com.dorvero.android.ads.mediation;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The mediated network's side of a native ad, handed in with NativeAd.setMediation. */
public interface VmaxMediationSelector
{
    void handleMediationImpression(ViewGroup layout, View view, List<View> clickableViews);
}
