package com.ixtenix.unity.ads;

import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.talkingfriends.clips.MopubClips;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.unity.UnityMessages;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Starts the game as the start does, with the EventBus and the MoPub clip listener emptied of the
 * clips earlier tests left behind.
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
        Field mopubListener = MopubClips.class.getDeclaredField("listener");
        mopubListener.setAccessible(true);
        mopubListener.set(null, null);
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

    /**
     * Replaces the grid the game read, e.g. to set the providers' order before ads are enabled.
     */
    protected void grid(String json) throws Exception {
        Util.storeData(activity, "jsonResponse", json);
    }
}
