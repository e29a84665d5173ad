/*
 * Supplies default handling for reward-video popups by choosing a message and title for each popup
 * and storing them in public static fields, with every handler returning true. When
 * VmaxAdView.isUnityPresent is set and a Context exists, a non-empty argument only triggers
 * loading a string resource by name from the app package. Otherwise the argument itself is stored,
 * or the built-in default when it is null or empty. Because the fields are static, text written
 * through one instance is visible to every instance and to any reader of the class.
 */
package com.dorvero.android.ads.reward;

import android.content.Context;
import android.util.Log;

import com.dorvero.android.ads.api.VmaxAdView;

public abstract class RewardVideoDelegate implements RewardVideoListener{
    /**
     * Used only to look up string resources in the Unity branch; a null context sends every
     * handler down the plain branch instead.
     */
    private Context context;

    public RewardVideoDelegate(Context context){
        this.context = context;
    }
    /**
     * Current popup text, shared by all instances; each starting value matches the default the
     * plain branch restores on null or empty input, and the angle-bracket tokens are kept
     * literally here.
     */
    public static String preMessage = "Watch the video and earn <rewardAmt> <currencyName>";
    public static String preTitle = "Watch Video";
    public static String postMessage = "You've earned <rewardAmt> <currencyName>";
    public static String postTitle = "Video Complete";
    public static String interruptMessage = "You might lose your reward? Are you sure you want to skip";
    public static String interruptTitle = "Alert";
    public static String noFillMessage = "No Video available at the moment!";
    public static String noFillTitle = "Alert";

    @Override
    public boolean handleAdInterruptedPopup(String message, String title) {
        Log.i("vmax", "RewardVideoDelegate handleAdInterruptedPopup");
        // In this branch a null or empty argument leaves the field as it was rather than resetting
        // it, so a call with "" after one with "Skip?" keeps the resource text the earlier call
        // loaded.
        if(VmaxAdView.isUnityPresent && context != null){
            if(message != null && !message.equals("")){
                // The caller's message text is discarded; only the resource named
                // "interruptPopupMessage" in the app's own package supplies the value.
                interruptMessage = context.getResources().getString(context.getResources().getIdentifier("interruptPopupMessage","string",context.getPackageName()));
            }
            if(title != null && !title.equals("")){
                interruptTitle = context.getResources().getString(context.getResources().getIdentifier("interruptPopupTitle","string",context.getPackageName()));
            }
        }else {
            if(message != null && !message.equals("")){
                interruptMessage = message;
            }else {
                // For example, a null or "" message outside Unity restores this default, undoing
                // any earlier custom text.
                interruptMessage = "You might lose your reward? Are you sure you want to skip";
            }
            if(title != null && !title.equals("")){
                interruptTitle = title;
            }else {
                interruptTitle = "Alert";
            }
        }
        // These log the arguments as received, not the values stored, so in the Unity branch the
        // logged text can differ from what was saved.
        Log.i("vmax", "RewardVideoDelegate handleAdInterruptedPopup message: " + message );
        Log.i("vmax", "RewardVideoDelegate handleAdInterruptedPopup title: " + title );
        return true;
    }

    @Override
    public boolean handleImpressionCapPopup() {
        Log.i("vmax", "RewardVideoDelegate handleImpressionCapPopup");
        // Stores no text and accepts every call.
        return true;
    }

    @Override
    public boolean handleNoFillPopup(String message, String title) {
        Log.i("vmax", "RewardVideoDelegate handleNoFillPopup");
        // Same choice as the interrupt handler, using the "noFillPopupMessage" and
        // "noFillPopupTitle" resource names in the Unity branch.
        if(VmaxAdView.isUnityPresent && context != null){
            if(message != null && !message.equals("")){
                noFillMessage = context.getResources().getString(context.getResources().getIdentifier("noFillPopupMessage","string",context.getPackageName()));
            }
            if(title != null && !title.equals("")){
                noFillTitle = context.getResources().getString(context.getResources().getIdentifier("noFillPopupTitle","string",context.getPackageName()));
            }
        }else {
            if(message != null && !message.equals("")){
                noFillMessage = message;
            }else {
                noFillMessage = "No Video available at the moment!";
            }
            if(title != null && !title.equals("")){
                noFillTitle = title;
            }else  {
                noFillTitle = "Alert";
            }
        }
        Log.i("vmax", "RewardVideoDelegate handleNoFillPopup message: " + message);
        Log.i("vmax", "RewardVideoDelegate handleNoFillPopup title: " + title);
        return true;
    }

    @Override
    public boolean handleShowPostPopup(String message, String title) {
        // Same pattern for the post-video popup; this handler and the pre-popup one log only after
        // the fields are updated.
        if(VmaxAdView.isUnityPresent && context != null){
            if(message != null && !message.equals("")){
                postMessage = context.getResources().getString(context.getResources().getIdentifier("postPopupMessage","string",context.getPackageName()));
            }
            if(title != null && !title.equals("")){
                postTitle = context.getResources().getString(context.getResources().getIdentifier("postPopupTitle","string",context.getPackageName()));
            }
        }else {
            if(message != null && !message.equals("")){
                postMessage = message;
            }else {
                postMessage = "You've earned <rewardAmt> <currencyName>";
            }
            if(title != null && !title.equals("")){
                postTitle = title;
            }else {
                postTitle = "Video Complete";
            }
        }
        Log.i("vmax", "RewardVideoDelegate handleShowPostPopup");
        Log.i("vmax", "RewardVideoDelegate handleShowPostPopup message: " + message);
        Log.i("vmax", "RewardVideoDelegate handleShowPostPopup title: " + title);
        return true;
    }

    @Override
    public boolean handleShowPrePopup(String message,String title) {
        // Pre-video popup text, loaded from "prePopupMessage" and "prePopupTitle" under Unity,
        // otherwise taken from the arguments or the defaults.
        if(VmaxAdView.isUnityPresent && context != null){
            if(message != null && !message.equals("")){
                preMessage =  context.getResources().getString(context.getResources().getIdentifier("prePopupMessage","string",context.getPackageName()));
            }
            if(title != null && !title.equals("")){
                preTitle = context.getResources().getString(context.getResources().getIdentifier("prePopupTitle","string",context.getPackageName()));
            }
        }else {
            if(message != null && !message.equals("")) {
                preMessage = message;
            }else{
                preMessage = "Watch the video and earn <rewardAmt> <currencyName>";
            }
            if(title != null && !title.equals("")) {
                preTitle = title;
            }else {
                preTitle = "Watch Video";
            }
        }
        Log.i("vmax", "RewardVideoDelegate handleShowPrePopup");
        Log.i("vmax", "RewardVideoDelegate handleShowPrePopup message: " + message);
        Log.i("vmax", "RewardVideoDelegate handleShowPrePopup title: " + title);
        // Every handler in this class returns true whatever text was chosen.
        return true;
    }

}
