package com.ixtenix.talkingfriends.event;

/**
 * Receives the events it was registered for with EventBus.addListener.
 */
public interface EventListener {

	void onEvent(int eventId, Object eventData);
}
