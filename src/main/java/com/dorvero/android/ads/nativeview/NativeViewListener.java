package com.dorvero.android.ads.nativeview;

import android.view.ViewGroup;

public interface NativeViewListener
{
	// *------ Reported when NativeView has been attached to the layout successfully --------*
	public abstract void onAttachSuccess ( ViewGroup layout );
	
	// *------ Reported when Native View attachment fails --------*
	public abstract void onAttachFailed ( String type , NativeAdException ne );
	
}
