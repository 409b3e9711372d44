package com.ixtenix.talkingfriends.video;

import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;

/**
 * The video player that Unity drives. No video is started from this build, so after a new intent
 * there is nothing to resume.
 */
public class VideoPlayback {

	public static String TAG = "VideoPlayback";

	public VideoPlayback(TalkingFriendsNativeActivity activity) {
	}

	public void checkForVideoPlayerResume() {
		Log.d(TAG, "checkForVideoPlayerResume: no interrupted video");
	}
}
