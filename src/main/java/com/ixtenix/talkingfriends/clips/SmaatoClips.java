/*
 * Wraps a Smaato rewarded video as a clip provider, in one of three configurations that fix the
 * provider ids and the default publisher and adspace ids. setup builds the RewardedVideo on the UI
 * thread, and the caller blocks until it exists. loadClip starts an async load and waits up to
 * timeout for onReadyToShow or onFailedToLoadAd. showClip shows the video on the UI thread and
 * waits for that runnable to finish. All these waits share one lock and condition. The reward set
 * on completion is paid in onWillClose, or in onResume if that close callback left it pending.
 */
package com.ixtenix.talkingfriends.clips;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.SmaatoManager;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.exceptions.AgeGateNotPassedException;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;
import com.smaato.soma.video.RewardedVideo;
import com.smaato.soma.video.RewardedVideoListener;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SmaatoClips extends ClipProvider<SmaatoClips.GridParams> implements RewardedVideoListener {

    private static final String TAG = "SmaatoClips";

    /**
     * The publisherID and adspaceID of each constant are defaults, used only when the grid params
     * leave the matching field null and test mode is off.
     */
    private enum SmaatoType {
        UNDER_13("SmaatoClips", "smaato-clips", AdParams.Smaato.publisherID, AdParams.Smaato.clipAdspaceID),
        OVER_13("SmaatoClips-13plus", "smaato-clips-13plus", AdParams.Smaato.publisherID, AdParams.Smaato.clipAdspaceID13plus),
        SMAATO_2ND("SmaatoClips-2nd", "smaato-clips-2nd", AdParams.Smaato.publisherID, AdParams.Smaato.clipAdspaceID_2nd);

        private final String providerId;
        private final String o7CallProviderId;
        private final Integer publisherID;
        private final Integer adspaceID;

        SmaatoType(String providerId, String o7CallProviderId, Integer publisherId, Integer adspaceID) {
            this.providerId = providerId;
            this.o7CallProviderId = o7CallProviderId;
            this.publisherID = publisherId;
            this.adspaceID = adspaceID;
        }
    }

    private boolean videoHasStarted;
    private int mRewardAmount;

    /**
     * One lock and condition serve the setup, load and show waits; the SDK callbacks signal the
     * same condition.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition cond = lock.newCondition();
    /**
     * Stays true from the start of a load until a ready or failure callback, so overlapping
     * loadClip calls return false instead of starting a second load.
     */
    private boolean loading;
    /**
     * Set by onReadyToShow and cleared by onFailedToLoadAd; showClip shows only when it is true
     * and returns its value.
     */
    private boolean isReady;

    private RewardedVideo mRewardedVideo;
    private final SmaatoType mType;

    public SmaatoClips(SmaatoManager type) {
        switch (type) {
            case SMAATO:
                mType = SmaatoType.UNDER_13;
                break;
            case SMAATO_13PLUS:
                mType = SmaatoType.OVER_13;
                break;
            case SMAATO_2ND:
                mType = SmaatoType.SMAATO_2ND;
                break;
            default:
                throw new IllegalStateException("SmaatoClips type not provided!");
        }
    }

    /**
     * Order of precedence is test id, then the grid override, then the type default; for example,
     * with test mode off and publisherId null, the result is mType.publisherID.
     */
    private Integer getPublisherId(boolean isTestMode) {
        return isTestMode ? AdParams.Smaato.test_clipPublisherID :
                getGridParams().publisherId == null ? mType.publisherID : getGridParams().publisherId;
    }

    private Integer getAdspaceId(boolean isTestMode) {
        return isTestMode ? AdParams.Smaato.test_clipAdspaceID :
                getGridParams().placement == null ? mType.adspaceID : getGridParams().placement;
    }

    @Override
    public String getProviderID() {
        return mType.providerId;
    }

    @Override
    public String getIAPUID() {
        return getProviderID();
    }

    @Override
    public String getO7CallProviderID() {
        return mType.o7CallProviderId;
    }

    @Override
    public void onResume() {
        // Pays out if a started or completed video was not settled by onWillClose; for instance,
        // after onRewardedVideoCompleted sets mRewardAmount, the amount is paid here and then
        // reset so it is not paid twice.
        if (videoHasStarted || mRewardAmount > 0) {
            super.videoCompleted(mRewardAmount, false);
            videoHasStarted = false;
            mRewardAmount = 0;
        }
    }

    @Override
    public void onPause() {
        // not used
    }

    /**
     * Counts setup calls; only the first call (count 0) creates the video, while every call still
     * checks the ids and the age gate.
     */
    private int nSetup;

    @Override
    public void setup() {
        Logger.debug(TAG, "setup");

        // Checked with test mode off, so the real ids must be present even when test ids will be
        // used.
        if (getPublisherId(false) == null) {
            throw new MissingAdProviderIdException("Missing publisherId for " + getProviderID());
        }

        if (getAdspaceId(false) == null) {
            throw new MissingAdProviderIdException("Missing adspaceId for " + getProviderID());
        }

        if (mType == SmaatoType.OVER_13 && !canUseOver13AdPositions()) {
            throw new AgeGateNotPassedException(this);
        }

        if (nSetup++ <= 0) {
            super.setup();

            mRewardAmount = 0;

            // The lock is held before posting, so off the UI thread the runnable's signal cannot
            // run before await releases the lock and the signal is not lost.
            lock.lock();
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRewardedVideo = new RewardedVideo(getActivity());
                        mRewardedVideo.getAdSettings().setPublisherId(getPublisherId(isInTestMode()).intValue());
                        mRewardedVideo.getAdSettings().setAdspaceId(getAdspaceId(isInTestMode()).intValue());
                        mRewardedVideo.setAutoCloseDuration(5);
                        mRewardedVideo.setRewardedVideoListener(SmaatoClips.this);
                        // COPPA is flagged for UNDER_13 and SMAATO_2ND, and not for OVER_13.
                        mRewardedVideo.getUserSettings().setCOPPA(mType != SmaatoType.OVER_13);

                        lock.lock();
                        try {
                            cond.signal();
                        } finally {
                            lock.unlock();
                        }
                    }
                });

                // On the UI thread the runnable has already run; elsewhere this waits for it.
                while (mRewardedVideo == null) {
                    cond.await();
                }
            } catch (Exception e) {
                // IGNORED.
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean loadClip() {
        boolean result = true;

        // With a clip already loaded, this returns true and starts no new load.
        if (!hasClip) {
            Logger.debug(TAG, "loadClip");

            lock.lock();
            try {
                if (loading) {
                    result = false;
                    Logger.debug(TAG, "loadClip: Still loading SmaatoClips, returning");
                } else {
                    loading = true;
                    // Completion arrives through onReadyToShow or onFailedToLoadAd, which set the
                    // state and signal cond.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRewardedVideo.asyncLoadNewBanner();
                        }
                    });
                    // On timeout, loading stays true until a callback arrives, so loadClip calls
                    // made in between return false.
                    if (cond.await(timeout, TimeUnit.MILLISECONDS)) {
                        // After a signal, hasClip is true if the ad became ready and unchanged if
                        // it failed.
                        result = hasClip;
                    } else {
                        result = false;
                    }
                }
            } catch (InterruptedException e) {
                result = false;
            } finally {
                lock.unlock();
            }
        }
        return result;
    }

    @Override
    public boolean showClip() {
        boolean result = false;
        Logger.debug(TAG, "showClip() haveClip: " + hasClip);

        if (hasClip) {
            // Cleared before showing, so each successful load is shown at most once.
            hasClip = false;

            lock.lock();
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isReady) {
                            getAdManager().checkIfInterstitialWillBeShown(SmaatoClips.this.getProviderID());
                            mRewardedVideo.show();
                        }
                        // Signals even when nothing was shown, so showClip's await always has a
                        // wake-up to return on.
                        lock.lock();
                        try {
                            cond.signal();
                        } finally {
                            lock.unlock();
                        }
                    }
                });

                cond.await();
            } catch (InterruptedException e) {
                // IGNORED
            } finally {
                lock.unlock();
            }

            // Read after the UI runnable has signalled, so it matches the check that decided
            // whether show was called.
            result = isReady;
        }
        return result;
    }

    @Override
    protected GridParams newGridParams() {
        return new GridParams();
    }

    /**
     * Optional per-grid overrides; a null field falls back to the SmaatoType default.
     */
    public static class GridParams extends BaseAdManager.GridParams implements NonObfuscatable {
        public Integer publisherId;
        public Integer placement;

        @Override
        protected String getParams() {
            return "publisherId=" + publisherId + ", placement=" + placement;
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Logger.debug(TAG, "onRewardedVideoStarted()");
        // Lets onResume settle the reward, or pay zero, if the close callback never arrives.
        videoHasStarted = true;
    }

    @Override
    public void onFirstQuartileCompleted() {
        Logger.debug(TAG, "onFirstQuartileCompleted()");
    }

    @Override
    public void onSecondQuartileCompleted() {
        Logger.debug(TAG, "onSecondQuartileCompleted()");
    }

    @Override
    public void onThirdQuartileCompleted() {
        Logger.debug(TAG, "onThirdQuartileCompleted()");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.debug(TAG, "onRewardedVideoCompleted()");
        // The amount is set only when the video completes; a video that starts but never completes
        // is settled with 0.
        mRewardAmount = getAmount();
        videoHasStarted = false;
    }

    @Override
    public void onReadyToShow() {
        isReady = true;
        Logger.debug(TAG, "onReadyToShow()");
        lock.lock();
        try {
            loading = false;
            // Set under the lock together with the signal, so loadClip's wait returns with hasClip
            // already true.
            hasClip = true;
            cond.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onWillShow() {
        Logger.debug(TAG, "onWillShow()");
    }

    @Override
    public void onWillOpenLandingPage() {
        Logger.debug(TAG, "onWillOpenLandingPage()");
    }

    @Override
    public void onWillClose() {
        Logger.debug(TAG, "onWillClose()");
        // Pays and then resets the amount, so a later onResume finds nothing pending; preloadVideo
        // then starts the next load.
        super.videoCompleted(mRewardAmount, false); // send watch video reward
        mRewardAmount = 0;
        videoHasStarted = false;
        preloadVideo();
    }

    @Override
    public void onFailedToLoadAd() {
        Logger.debug(TAG, "onFailedToLoadAd()");
        // Clears loading so the next loadClip can retry; hasClip is left as it was, so the waiting
        // loadClip returns false.
        isReady = false;
        lock.lock();
        try {
            loading = false;
            cond.signal();
        } finally {
            lock.unlock();
        }
    }
}
