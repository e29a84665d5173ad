/* Stand-in for the video-ad SDK (com.app.pokktsdk), an ad service that can't be had here: only what com.tellalin.cocos2dx calls. */
package com.app.pokktsdk;

import com.app.pokktsdk.model.VideoResponse;

public interface VideoGratifiedListener {

	void onVideoGratified(VideoResponse response);
}
