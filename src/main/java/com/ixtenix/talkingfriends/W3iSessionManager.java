/*
 * Keeps a session-manager interface whose methods all have empty bodies: calls do nothing, post
 * never runs its Runnable, and getSessionID always returns 0.
 */
package com.ixtenix.talkingfriends;

import com.ixtenix.talkingfriends.ad.BaseAdManager;

public class W3iSessionManager {
	
	public W3iSessionManager(BaseAdManager.AdManagerCallback adManagerCallback) {
	}

	public synchronized void enable() {
	}

	public synchronized void startSession() {
	}

	public synchronized void endSession() {
	}

	public long getSessionID() {
		return 0;
	}

	public synchronized void onResume() {
	}

	public synchronized void onPause() {
	}

	public void post(Runnable runnable) {
	}
}
