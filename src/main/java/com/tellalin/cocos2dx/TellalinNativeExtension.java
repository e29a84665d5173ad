/*
 * Static entry points for the native side. NotifyAndroid matches the operation name exactly and
 * case-sensitively against a fixed list and forwards param to TellalinManagerHandler, mostly
 * through the object returned by instance(). For the skip, skip-time, pubs and debug operations it
 * converts param first. Unknown names are only logged. The two getters return the handler's
 * current values, and NotifyCPP is implemented natively for calls in the other direction.
 */
package com.tellalin.cocos2dx;

import com.app.util.Logger;

/**
 * Bridge called from native game code: string operations from the cocos2d-x side are routed to
 * TellalinManagerHandler.
 */
public class TellalinNativeExtension {

	public static boolean isVideoAvailableOnAndroid() {
		return TellalinManagerHandler.instance().isVideoAvailableTellalin();
	}
	
	/**
	 * operation must not be null: each branch calls operation.equals on it, so a null throws
	 * NullPointerException before any branch runs.
	 */
	public static void NotifyAndroid(String operation, String param) {
        Logger.d("[TELLALIN-JAVA] operation: " + operation + ", param: " + param);

        if(operation.equals("setParams")){
            // Order matters here: the params are stored statically before instance() is reached.
            TellalinManagerHandler.setParams(param);
            // To make tellalin setup and set other params
            TellalinManagerHandler.instance();
        } else if (operation.equals("getFreeCoins")) {
            TellalinManagerHandler.instance().getFreeCoins(param);
        } else if (operation.equals("getPendingCoins")) {
            TellalinManagerHandler.instance().getPendingCoinsFromTellalin();
        } else if (operation.equals("getVideo")) {
            TellalinManagerHandler.instance().getVideo(param);
        } else if (operation.equals("getVideoNonIncent")){
            TellalinManagerHandler.instance().getVideoNonIncent(param);
        } else if (operation.equals("getVideoWithIntent")) {
            TellalinManagerHandler.instance().getVideoWithIntent(param);
        }  else if (operation.equals("startVideoCaching")) {
            TellalinManagerHandler.instance().checkVideoCache();
        } else if (operation.equals("setSkipVideo")) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, or
            // null, gives false.
            TellalinManagerHandler.instance().setSkipVideoOrNot(Boolean.valueOf(param));
        } else if (operation.equals("setDefaultSkipTime")) {
            // Integer.valueOf throws NumberFormatException for text such as "", "5.0" or null, and
            // nothing here catches it.
            TellalinManagerHandler.instance().setDefaultSkipTime(Integer.valueOf(param));
        } else if (operation.equals("setAge")) {
            TellalinManagerHandler.instance().setTheAge(param);
        } else if (operation.equals("setBirthday")) {
            TellalinManagerHandler.instance().setTheBirthday(param);
        } else if (operation.equals("setContentType")) {
            TellalinManagerHandler.instance().setTheContent_type(param);
        } else if (operation.equals("setEducationType")) {
            TellalinManagerHandler.instance().setTheEducation_Information(param);
        } else if (operation.equals("setEmploymentStatus")) {
            TellalinManagerHandler.instance().setTheEmployment_Status(param);
        } else if (operation.equals("setFacebookId")) {
            TellalinManagerHandler.instance().setTheFacebook_ID(param);
        } else if (operation.equals("setLocation")) {
            TellalinManagerHandler.instance().setTheLocation(param);
        } else if (operation.equals("setMaritalStatus")) {
            TellalinManagerHandler.instance().setTheMarital_Status(param);
        } else if (operation.equals("setName")) {
            TellalinManagerHandler.instance().setTheName(param);
        } else if (operation.equals("setNationality")) {
            TellalinManagerHandler.instance().setTheNationality(param);
        }  else if (operation.equals("setSex")) {
            TellalinManagerHandler.instance().setSex(param);
        }  else if (operation.equals("setTwitterHandle")) {
            TellalinManagerHandler.instance().setTheTwitter_Handle(param);
        } else if (operation.equals("checkOfferwallCampaign")) {
            TellalinManagerHandler.instance().checkOfferwallCampaign();
        } else if (operation.equals("setThePubs")) {
            // Split on commas: "a,b" gives ["a","b"], and trailing empty pieces are dropped, so
            // "a,b," gives the same two; a null param throws.
            TellalinManagerHandler.instance().setThePubs(param.split(","));
        } else if (operation.equals("setThirdPartyUserId")) {
            TellalinManagerHandler.instance().setThirdPartyUserId(param);
        } else if (operation.equals("setDebug")) {
            // Unlike setSkipVideo, only the exact lowercase "true" enables debug; "TRUE" disables
            // it.
            TellalinManagerHandler.setDebug(param.equals("true"));
        } else if (operation.equals("showLog")) {
            TellalinManagerHandler.showLog(param);
        } else if (operation.equals("showMessage")) {
            TellalinManagerHandler.instance().showToast(param);
        } else {
            // Unmatched names are logged and otherwise ignored, with no callback to native code.
            Logger.d("Unknown operation requested : " + operation + ", with param: " + param);
        }
    }
	
	// JNI Callback function for CPP
	public static native void NotifyCPP(String operation, String val); 
	 
	public static float getVideoVcOnAndroid() {
		// Forwards whatever float the handler reports; no conversion happens here.
		return TellalinManagerHandler.instance().getVideoVc();
	}
}
