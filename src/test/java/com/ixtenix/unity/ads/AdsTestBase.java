package com.ixtenix.unity.ads;

import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.talkingfriends.clips.MopubClips;
import com.ixtenix.unity.UnityMessages;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the game as the start does, with the MoPub clip listener emptied of the clips earlier
 * tests left behind. The messages checked are those since the game started (or ads were enabled).
 */
public abstract class AdsTestBase {

    protected ActivityController<TalkingFriendsNativeActivity> controller;
    protected TalkingFriendsNativeActivity activity;
    protected UnityAdManager ads;
    private int seen;

    @Before
    public void startGame() throws Exception {
        Field mopubListener = MopubClips.class.getDeclaredField("listener");
        mopubListener.setAccessible(true);
        mopubListener.set(null, null);
        UnityMessages.start();
        controller = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup();
        activity = controller.get();
        ads = activity.getAdManager();
        UnityMessages.settle();
        seen = UnityMessages.lines().size();
    }

    /**
     * Ads on, the grid read, and the messages so far forgotten.
     */
    protected void enableAds() {
        ads.setAdsEnabled(true);
        UnityMessages.settle();
        seen = UnityMessages.lines().size();
    }

    protected List<String> messages() {
        List<String> lines = UnityMessages.lines();
        return lines.subList(seen, lines.size());
    }

    protected int count(String part) {
        int n = 0;
        for (String line : messages()) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    protected boolean received(String part) {
        return count(part) > 0;
    }

    /**
     * Replaces the grid the game read, e.g. to set the providers' order before ads are enabled.
     */
    protected void grid(String json) throws Exception {
        Util.storeData(activity, "jsonResponse", json);
    }
}
