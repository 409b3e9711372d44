package com.ixtenix.talkingfriends.gamecenter;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;

/**
 * The game's game center. Sign-in services are not part of this build, so it holds only its
 * activity.
 */
public class TalkingFriendsGameCenter extends EngineGameCenter {

	private final TalkingFriendsNativeActivity activity;

	public TalkingFriendsGameCenter(TalkingFriendsNativeActivity activity) {
		this.activity = activity;
	}
}
