/*
 * Adapts the MoPub rewarded-video SDK to the clip-provider contract. setup() resolves the
 * placement id and, on the UI thread, registers this instance with one static Listener that routes
 * SDK callbacks to instances by ad unit id. loadClip() posts a load to the UI thread and blocks on
 * the shared lock's condition until a load callback signals or TIMEOUT passes. showClip() blocks
 * until a UI-thread runnable has checked availability and started the video, and the close
 * callback reports the reward and preloads the next clip. setup() must run first, because
 * loadClip() and showClip() use the placementId it sets.
 */
package com.ixtenix.talkingfriends.clips;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.exceptions.AgeGateNotPassedException;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * Mopub clips provider.
 * 
 *
 */
public class MopubClips extends ClipProvider<MopubClips.GridParams> {
    
    /**
     * Also the base of the provider id, so the two variants differ only by the "-13plus" suffix.
     */
    private static final String TAG = "MopubClips";
    
    /**
     * Shared by the calling thread and UI-thread code: the caller holds it while posting work and
     * waiting, and the UI-thread side takes it to signal.
     */
    private Lock lock = new ReentrantLock();

    
    /**
     * Signalled by both load callbacks for loadClip() and by the show runnable for showClip().
     */
    private Condition cond = lock.newCondition(); // signal


    
    /**
     * True from a load request until its success or failure callback, so a second loadClip()
     * returns false at once instead of waiting too.
     */
    private boolean loading;
    
    /**
     * Set by the completion callback only when the reward succeeded, then read and reset to 0 by
     * the close callback.
     */
    private int mRewardAmount = 0;

    /**
     * Post-incremented in setup(), so only the first call that passes the checks does the base
     * setup and listener registration.
     */
    private int nSetup;
    /**
     * Static so the SDK is initialized and given a listener once, no matter how many instances
     * exist.
     */
    private static Listener listener;

    private String placementId;
    private boolean is13plus;


    public MopubClips(boolean is13plus) {
        this.is13plus = is13plus;
    }

    
    @Override
    public String getProviderID() {
        return TAG + (is13plus ? "-13plus" : "");
    }

    
    @Override
    public String getIAPUID() {
        return getProviderID();
    }

    
    @Override
    public String getO7CallProviderID() {
        return "mopub-clips" + (is13plus ? "-13plus" : "");
    }

    
    @Override
    public synchronized boolean showClip() {
        
        // hasClip is cleared before availability is checked, so a loaded clip is used at most once
        // even when showing fails.
        boolean result = false;
        if (hasClip) {
            hasClip = false;
            if(canUse(is13plus)){

                // Mutable holder, because the anonymous Runnable can only capture final locals.
                class ShownFlag {
                    boolean shown;
                }
                final ShownFlag flag = new ShownFlag();
                
                // The lock is held from before the post until await releases it, so the runnable
                // cannot signal before this thread waits.
                lock.lock();
                try {
                
                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {

                            if ((flag.shown = MoPub.hasRewardedVideo(placementId))) {
                                getAdManager().checkIfInterstitialWillBeShown(getProviderID());
                                MoPub.showRewardedVideo(placementId);
                            }
                            lock.lock();
                            try {
                                cond.signal();
                            }
                            finally {
                                lock.unlock();
                            }
                        }
                        
                    });
                    cond.await();
                }
                catch (InterruptedException e) {
                    
                }
                finally {
                    lock.unlock();
                }
                
                // Read after the runnable has signalled under the lock, so its write to shown is
                // visible here.
                result =  flag.shown;
            }
        }
        return result;
    }

    /**
     * Creates the listener and initializes the SDK only on the first call, then adds the clip
     * under id on every call.
     */
    private static void staticSetup(Activity main, MopubClips clip, String id) {

        if (listener == null) {

            listener = new Listener();
            MoPub.initializeRewardedVideo(main);
            MoPub.setRewardedVideoListener(listener);
        }
        listener.registerCallback(id, clip);
    }
    
    @Override
    public void setup() {

        if (is13plus) {
            // A grid-supplied placement wins over the default, and the 13-plus variant has its own
            // default unit id.
            placementId = getGridParams().placement == null ? AdParams.MoPub.twitterRewardedVideoUnitID : getGridParams().placement;
        } else {
            placementId = getGridParams().placement == null ? AdParams.MoPub.rewardedVideoID : getGridParams().placement;
        }
        
        if (placementId == null) {
            throw new MissingAdProviderIdException(this);
        }
        
        // The test id replaces the resolved one only after the null check, so a missing id still
        // throws in test mode.
        if (isInTestMode()) {
            placementId = AdParams.MoPub.testRewardedVideoID;
        }

        if(is13plus && !canUseOver13AdPositions()){
            Logger.error(TAG, "setup: cannot use over 13 ad positions: " + getProviderID());
            throw new AgeGateNotPassedException(this);
        }

        // The first call sees 0 and runs this block. A call that threw above never reaches the
        // increment.
        if (nSetup++ <= 0) {
            super.setup();

            Logger.debug(TAG, "setup() mopub version: 4.8.0");

            // Registration happens later on the UI thread and reads placementId when the runnable
            // runs.
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    final Activity main = AdManager.getAdManagerCallback()
						    				.getActivity();
						    
                    staticSetup(main, MopubClips.this, placementId);
                }

            });
        }
    }
    
    
    @Override
    public void onResume() {
        
    }
    
    
    @Override
    public void onPause() {
        
    }
    
    
    /**
     * Returns true at once if a clip is held, and false at once if a load is in progress.
     * Otherwise it waits up to TIMEOUT ms: if the failure callback signals, await gives true but
     * hasClip is false, so the result is false. On timeout the result is false and loading stays
     * true until a callback arrives.
     */
    @Override
    public boolean loadClip() {

        boolean result = false;
        if (canUse(is13plus)) {

            if (hasClip) {
                result = true;
            }
            else {

                Logger.debug(TAG, "loadClip");
                
                lock.lock();
                try {
                    if(loading) {
                        Logger.debug(TAG, "loadClip: Still loading MopubClips , returning");
                        return result;
                    }
                    
                    loading = true;                    
                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            MoPub.loadRewardedVideo(placementId);
                        }

                    });
                    // await returns false on timeout and true when signalled.
                    result = cond.await(TIMEOUT, TimeUnit.MILLISECONDS);
                    if (result) {
                        result = hasClip;
                    }
                }
                catch (InterruptedException e) {
                    
                }
                finally {
                    lock.unlock();
                }
            }
        }

        return result;
    }

    
    /**
     * This provider keeps no points: it reports 0.
     */
    @Override
    protected int getPoints() {
        return 0;
    }

    @Override
    protected boolean spendPoints(Activity main, int points) {
        // Spending always reports success.
        return true;
    }

    /**
     * Sets hasClip under the lock before signalling, so a woken loadClip() sees it.
     */
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        Logger.debug(TAG, "onRewardedVideoLoadSuccess() adUnityId: " + adUnitId);

        lock.lock();
        try {
            loading = false;
            hasClip = true;
            cond.signal();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Clears only loading, so loadClip() wakes and returns false through hasClip.
     */
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        Logger.debug(TAG, "onRewardedVideoLoadFailure() error: "+errorCode);
        
        lock.lock();
        try {
            loading = false;
            cond.signal();
        }
        finally {
            lock.unlock();
        }
    }

    public void onRewardedVideoStarted(String adUnitId) {
        Logger.debug(TAG, "onRewardedVideoStarted() adUnityId: " + adUnitId);
    }

    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        Logger.error(TAG, "onRewardedVideoPlaybackError() error: " +errorCode);
    }

    /**
     * Reports the amount recorded by the completion callback, which is 0 when the reward was not
     * successful. It then resets the amount and starts loading the next video.
     */
    public void onRewardedVideoClosed(String adUnitId) {
        Logger.debug(TAG, "onRewardedVideoClosed() adUnitId: " + adUnitId);
        videoCompleted(mRewardAmount, false);
        mRewardAmount = 0;
        preloadVideo();
    }

    /**
     * Records getAmount() only for a successful reward, and the close callback pays it out.
     */
    public void onRewardedVideoCompleted(String adUnitId, MoPubReward reward) {
        Logger.debug(TAG, "onRewardedVideoCompleted() isReward: " + reward.isSuccessful());
        if(reward.isSuccessful()) {
            mRewardAmount = getAmount();
        }
    }

    /**
     * Grid configuration whose placement overrides the default unit ids. getParams renders
     * "placement=null" when it is unset.
     */
    public static class GridParams extends BaseAdManager.GridParams implements NonObfuscatable {

        public String placement;

        @Override
        protected String getParams() {
            return "placement=" + placement;
        }

    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }
    
    /**
     * Process-wide SDK listener that forwards each callback to every instance registered under the
     * callback's ad unit id. Ids with no registration are ignored.
     */
    private static class Listener implements MoPubRewardedVideoListener {

        /**
         * Maps each ad unit id to the instances that share it. Several instances can use one
         * placement.
         */
        private Map<String, Set<MopubClips>> callbacks;

        private Listener() {
            callbacks = new HashMap<String, Set<MopubClips>>();
        }

        @Override
        public void onRewardedVideoLoadSuccess(final String adUnitId) {
            Logger.debug("==832==", "onRewardedVideoLoadSuccess = " + adUnitId);
            if (callbacks.containsKey(adUnitId)) {
                for (MopubClips clip : callbacks.get(adUnitId)) {
                    clip.onRewardedVideoLoadSuccess(adUnitId);
                }
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(final String adUnitId, final MoPubErrorCode errorCode) {
            Logger.debug("==832==", "onRewardedVideoLoadFailure = " + adUnitId);
            if (callbacks.containsKey(adUnitId)) {
                for (MopubClips clip : callbacks.get(adUnitId)) {
                    clip.onRewardedVideoLoadFailure(adUnitId, errorCode);
                }
            }
        }

        @Override
        public void onRewardedVideoStarted(final String adUnitId) {
            Logger.debug("==832==", "onRewardedVideoStarted = " + adUnitId);
            if (callbacks.containsKey(adUnitId)) {
                for (MopubClips clip : callbacks.get(adUnitId)) {
                    clip.onRewardedVideoStarted(adUnitId);
                }
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(final String adUnitId, final MoPubErrorCode errorCode) {
            Logger.debug("==832==", "onRewardedVideoPlaybackError = " + adUnitId);
            if (callbacks.containsKey(adUnitId)) {
                for (MopubClips clip : callbacks.get(adUnitId)) {
                    clip.onRewardedVideoPlaybackError(adUnitId, errorCode);
                }
            }
        }

        @Override
        public void onRewardedVideoClosed(final String adUnitId) {
            Logger.debug("==832==", "onRewardedVideoClosed = " + adUnitId);
            if (callbacks.containsKey(adUnitId)) {
                for (MopubClips clip : callbacks.get(adUnitId)) {
                    clip.onRewardedVideoClosed(adUnitId);
                }
            }
        }

        @Override
        public void onRewardedVideoCompleted(final Set<String> adUnitIds, final MoPubReward reward) {
            Logger.debug("==832==", "onRewardedVideoCompleted = " + adUnitIds);
            for (String adUnitId : adUnitIds) {
                if (callbacks.containsKey(adUnitId)) {
                    for (MopubClips clip : callbacks.get(adUnitId)) {
                        clip.onRewardedVideoCompleted(adUnitId, reward);
                    }
                }
            }

        }

        /**
         * Creates the set for an id on first use. Adding an instance again does not duplicate it,
         * as the set keeps one entry per equal element.
         */
        private void registerCallback(String id, MopubClips clip) {

            Set<MopubClips> clips = callbacks.get(id);
            if (clips == null) {
                clips = new HashSet<MopubClips>();
                callbacks.put(id, clips);
            }
            clips.add(clip);
            Logger.debug("==832==", "callbacks = " + callbacks);

         }

    }

}
