package com.ixtenix.unity;

/**
 * One EventBus event kept for later replay. Equal ids with equal data are the same event, so a
 * set of pairs keeps each event once.
 */
public class EventPair {
    public final int eventId;
    public final Object data;

    public EventPair(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventPair)) {
            return false;
        }
        EventPair other = (EventPair) o;
        return eventId == other.eventId && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        return 31 * eventId + (data == null ? 0 : data.hashCode());
    }
}
