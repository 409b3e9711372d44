package com.ixtenix.talkingfriends.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event dispatcher keyed by int ids. Listeners are called synchronously, on the
 * firing thread, in the order they were added.
 */
public class EventBus {

	private static final EventBus instance = new EventBus();

	private final Map<Integer, List<EventListener>> listeners = new HashMap<Integer, List<EventListener>>();

	public static EventBus getInstance() {
		return instance;
	}

	public synchronized void addListener(int eventId, EventListener listener) {
		List<EventListener> list = listeners.get(eventId);
		if (list == null) {
			list = new ArrayList<EventListener>();
			listeners.put(eventId, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public void fireEvent(int eventId, Object eventData) {
		List<EventListener> list;
		synchronized (this) {
			list = listeners.get(eventId);
			if (list == null) {
				return;
			}
			list = new ArrayList<EventListener>(list);
		}
		for (EventListener listener : list) {
			listener.onEvent(eventId, eventData);
		}
	}
}
