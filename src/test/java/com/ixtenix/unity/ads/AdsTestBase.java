package com.ixtenix.unity.ads;

import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.unity.UnityMessages;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the game as the start does, with the EventBus emptied of the listeners earlier tests
 * left behind.
 */
public abstract class AdsTestBase {

    protected ActivityController<TalkingFriendsNativeActivity> controller;
    protected TalkingFriendsNativeActivity activity;
    protected UnityAdManager ads;

    @Before
    public void startGame() throws Exception {
        Field listeners = EventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        synchronized (EventBus.getInstance()) {
            ((Map<?, ?>) listeners.get(EventBus.getInstance())).clear();
        }
        UnityMessages.start();
        controller = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup();
        activity = controller.get();
        ads = activity.getAdManager();
        UnityMessages.settle();
    }

    /**
     * Ads on, the grid read, and the messages so far forgotten.
     */
    protected void enableAds() {
        ads.setAdsEnabled(true);
        UnityMessages.settle();
        UnityMessages.start();
    }
}
