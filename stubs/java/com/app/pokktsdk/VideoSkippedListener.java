/* Stand-in for the video-ad SDK (com.app.pokktsdk), an ad service that can't be had here: only what com.tellalin.cocos2dx calls. */
package com.app.pokktsdk;

public interface VideoSkippedListener {

	void onVideoSkipped();
}
