package com.ixtenix.funnetworks.tracker;

/**
 * Analytics tracker that the ad stack can be handed. This build creates none.
 */
public class EventTracker {
}
