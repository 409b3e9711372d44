package com.ixtenix.talkingfriends.gamecenter;

import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;

/**
 * The game's game center. Sign-in services are not part of this build, so it does nothing.
 */
public class TalkingFriendsGameCenter extends EngineGameCenter {

	public TalkingFriendsGameCenter(TalkingFriendsNativeActivity activity) {
	}
}
