/*
 * Bridges a Unity game to the native ad stack: banners, interstitials, video clips, premium
 * floater ads, postitials and O7 interstitials. The constructor builds the callback, app ids,
 * premium, session manager, clip manager and ad manager, then subscribes to lifecycle events on
 * the EventBus. A later setAdsEnabled runs setupAll, which sets up clips and offers, optionally
 * ads, and then replays resume and start events that arrived before setup. Flags gate the show,
 * hide, pause and resume steps so that a repeated call does nothing. Results go back to Unity as
 * string messages through UnityHelper.unitySendMessage, often "_NativeDialogCancelled" when
 * something cannot be shown.
 */
package com.ixtenix.unity.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.news.SoftNewsManager;
import com.ixtenix.funnetworks.o7interstitial.O7InterstitialManager;
import com.ixtenix.funnetworks.tracker.EventTracker;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.google.gson.JsonObject;
import com.ixtenix.talkingfriends.W3iSessionManager;
import com.ixtenix.talkingfriends.ad.AdInterfaces;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.Interstitial;
import com.ixtenix.talkingfriends.ad.postitial.O7Postitial;
import com.ixtenix.talkingfriends.ad.premium.Premium;
import com.ixtenix.talkingfriends.clips.ClipManager;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.AdsDebugUiUtils;
import com.ixtenix.talkingfriends.offers.Offers;
import com.ixtenix.talkingfriends.tests.InterstitialAdsTesting;
import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.EventPair;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityCallback;
import com.ixtenix.unity.UnityHelper;

import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for lifecycle events, premium ad loads, banner label height changes and floater
 * show/hide, so the single instance is registered in several places and must stay alive for the
 * activity's lifetime.
 */
public abstract class UnityAdManager implements EventListener, Premium.AdLoadedListener, AdInterfaces.AdLabelListener, AdInterfaces.FloaterListener {

    private static final String TAG = "UnityAdManager";
    /**
     * Holds resume and start events received before clips and offers were set up; the linked set
     * keeps arrival order so setupAll replays them in sequence.
     */
    private LinkedHashSet<EventPair> preSetupEvents = new LinkedHashSet<>();
    /**
     * Guards creation, showing and hiding of premium. It must be reentrant because
     * setReadyToShowFloaterAd holds it while calling hidePremium and showPremium, which lock it
     * again on the same thread.
     */
    private ReentrantLock premiumAdLock = new ReentrantLock(); 


    protected Interstitial interstitial;
    /**
     * Resume count minus pause count, changed only inside UI-thread runnables; postitial is told
     * only on the 0→1 and 1→0 transitions.
     */
    private int nResumed;
    private boolean activityPaused;
    private boolean adSetupDone;
    /**
     * Volatile so that a value written on the UI thread in setupAll is seen by onEvent and
     * setupClips on other threads.
     */
    private volatile boolean clipsAndOffersSetupDone;
    protected UnityHelper activity;
    private EventTracker eventTracker;
    protected final W3iSessionManager w3iSessionManager;
    protected AdManager adManager;
    private UnityAdManagerCallback adManagerCallback;
    protected boolean appIdsSetup;
    protected final ClipManager clipManager;
    protected InterstitialAdsTesting mInterstitialAdsTesting;
    /**
     * Set only by setAdsEnabled; every banner, interstitial fetch and premium step checks it
     * first.
     */
    private boolean adsEnabled;
    /**
     * True while adManager is in its resumed state, so pauseAds and resumeAds each act at most
     * once per transition.
     */
    private boolean adsRunning;
    private boolean adsShown;
    /**
     * Last banner visibility requested by Unity; showAds will not show a banner until this is
     * true.
     */
    private boolean unityExpectsAdsVisible;
    /**
     * Static, so the value is shared by all instances; PrepareO7InterstitialAd clears it and
     * setO7InterstitialAdReady overwrites it.
     */
    private static String lastO7InterstitialReadyAppId = null;

    //Premium
    private boolean canShowPremium;
    protected Premium premium;
    private SoftNewsManager softNewsManager;
    private ClipMonitor clipMonitor = new ClipMonitor();

    /**
     * Integer codes Unity uses to name an ad kind in setAdProvider and getAdProviders.
     */
    public enum AdType {
        banner(0),
        interstitial(1),
        video(2);

        private int adType;

        AdType(int adType) {
            this.adType = adType;
        }

        public int getAdType() {
            return adType;
        }

        /**
         * Linear scan over the values; an unknown code such as 5 returns null, which both callers
         * check before switching.
         */
        public static AdType getTypeFromInt(int adType) {
            AdType type = null;

            for (AdType t: AdType.values()) {
                if (t.adType == adType) {
                    type = t;
                    break;
                }
            }

            return type;
        }

    }

    /**
     * Order matters: the callback is created first because W3iSessionManager and AdManager both
     * receive it. The event tracker is still null here, so setEventTracker pushes it to adManager
     * later.
     */
    public UnityAdManager(UnityHelper activity) {

        this.activity = activity;

        setupAdManagerCallback();

        setupAppIds();

        w3iSessionManager = new W3iSessionManager(adManagerCallback);

        clipManager = new ClipManager();
        clipManager.shouldCheckForZeroPoints(false);
        clipManager.setDefaultClipPoints(1);

        setupAdManager();

        // Ids match the onEvent cases: -1 resume, -2 pause, -6 destroy, -3 start, -4 stop.
        EventBus.getInstance().addListener(-1, this);
        EventBus.getInstance().addListener(-2, this);
        EventBus.getInstance().addListener(-6, this);
        EventBus.getInstance().addListener(-3, this);
        EventBus.getInstance().addListener(-4, this);
    }

    /**
     * Resumes only when the activity is in front, ads are enabled and ads are not already running.
     * Debug flags are sent to Unity first, and the final showAds still needs
     * unityExpectsAdsVisible to be true.
     */
    public void resumeAds() {
        Logger.debug("==888==", "" + activityPaused + " " + adsEnabled + " ");
        if (!activityPaused && adsEnabled && !adsRunning) {
            UnityHelper.unitySendMessage("_AdsDebugMode", Boolean.toString(getAdManagerCallback().isInDebugMode()));
            UnityHelper.unitySendMessage("_IgnoreAdsTimeouts", Boolean.toString(AdsDebugUiUtils.isIgnoreAdsTimeoutsEnabled()));

            adManager.onResume();
            adsRunning = true;
            showAds();
            Logger.debug("adsResumed");
        }
    }

    /**
     * With no adManager the junit assertion throws unless the activity is already paused.
     * Otherwise it acts only when ads are running, and it hides the banner after pausing.
     */
    public void pauseAds() {
        Logger.debug("==888==", "pauseAds");
        if (adManager == null) {
            Assert.assertTrue("App has not been paused!", activityPaused);
        } else if (adsRunning) {
            adManager.onPause();
            adsRunning = false;
            Logger.debug("adsPaused");
            hideAds();
        }
    }

    /**
     * Shows only when Unity wants the banner, ads are enabled and it is not already shown. The ad
     * layout view is optional and is skipped if absent, and a fresh ad load is forced each time
     * the banner appears.
     */
    protected void showAds() {
        Logger.debug("adsRunning: " + adsRunning + " adsEnabled: " + adsEnabled + " adsShown: " + adsShown + " unityExpectsAdsVisible: " + unityExpectsAdsVisible);
        if (unityExpectsAdsVisible && adsEnabled && !adsShown) {
            View v = activity.findViewById(R.id.adLayout);

            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }

            adManager.showAds();
            adManager.forceLoadNewAd();
            adsShown = true;
            Logger.debug("adsShown");
        }
    }

    protected void hideAds() {
        Logger.debug("");
        hideAds(View.INVISIBLE);
    }

    /**
     * Does nothing unless the banner is shown. The visibility argument lets a caller choose
     * between INVISIBLE, which keeps the layout space, and GONE; the overload above always passes
     * INVISIBLE.
     */
    private void hideAds(int visibility) {
        Logger.debug("");
        if (adsShown) {
            // AdLayout
            View v = activity.findViewById(R.id.adLayout);

            if (v != null) {
                v.setVisibility(visibility);
            }

            adManager.hideAds();
            adsShown = false;
            Logger.debug("adsHidden");
        }
    }

    /**
     * Runs once. When the debug setting disables hardcoded ids, onAppIdsSetup is skipped but
     * appIdsSetup still becomes true, so it is not retried. Premium is created under the lock so
     * that no show or hide runs while it is created.
     */
    private void setupAppIds() {
        if (!appIdsSetup) {
            if (!AdsDebugUiUtils.isDisableHardCodedAdIdsEnabled(getAdManagerCallback())) {
                onAppIdsSetup();
            } else {
                Logger.debug("UnityAdManager", "Will not init hardcoded AD ids.");
            }
            appIdsSetup = true;

            premiumAdLock.lock();
            premium = new Premium(softNewsManager);
            premium.setFloaterListener(this);
            premiumAdLock.unlock();
        }
    }

    /**
     * Subclasses register their hardcoded ad ids here; it is called at most once and not at all
     * when the debug setting disables hardcoded ids.
     */
    abstract protected void onAppIdsSetup();

    /**
     * Catches postitial up after setupAds: if the activity was already resumed before setup,
     * onResume skipped the postitial call, so it is made now.
     */
    private void postitialOnResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nResumed != 0) {
                    O7Postitial.onResume(activity);
                }
            }
        });
    }

    /**
     * Only the first resume (0→1) reaches postitial, and only once ads are set up. Example:
     * resume, resume, pause leaves nResumed at 1, so postitial is never paused.
     */
    private void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nResumed++ == 0) {
                    if (adSetupDone) {
                        O7Postitial.onResume(activity);
                    }
                }
            }
        });
    }

    /**
     * The mirror of onResume: only the 1→0 decrement pauses postitial.
     */
    private void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (--nResumed == 0) {
                    if (adSetupDone) {
                        O7Postitial.onPause(activity);
                    }
                }
            }
        });
    }

    /**
     * Runs once. The callback and ad manager setup calls are idempotent and only make sure both
     * exist. The test harness is created only when AppVersion.RC is false, and postitialOnResume
     * then replays a resume that happened before setup.
     */
    public void setupAds() {
        if (!adSetupDone) {
            Logger.debug("");
            setupAdManagerCallback();

            setupAdManager();

            interstitial = new Interstitial(adManagerCallback);

            if (!AppVersion.RC) {
                mInterstitialAdsTesting = new InterstitialAdsTesting(activity, interstitial);
            }

            O7Postitial.setupCallback(adManagerCallback);
            O7Postitial.init(activity.getApplication());
            O7Postitial.setup(activity);
            adSetupDone = true;

            postitialOnResume();
        }
    }

    /**
     * The ad manager is created once, but the callback, tracker, label listener and grid string
     * are applied again on every call, so a tracker set after construction is picked up.
     */
    private void setupAdManager() {
        if (adManager == null) {
            adManager = new AdManager(adManagerCallback, R.id.activead, R.id.inactivead);
        }

        adManager.setUnityAdManagerCallback(adManagerCallback);
        adManager.setEventTracker(eventTracker);
        adManager.registerAdLabelListener(this);
        adManager.setMarketSpecificGridString(activity.getSettings().getMarketSpecificGridString());
    }

    /**
     * Runs once; the clip manager is set up only after the callback and ad manager exist.
     */
    private void setupOffersAndVideoClips() {
        if (!clipsAndOffersSetupDone) {
            Logger.debug("");
            setupAdManagerCallback();

            setupAdManager();

            clipManager.setup();

            clipsAndOffersSetupDone = true;
        }
    }

    /**
     * Clips and offers are set up first so that clipsAndOffersSetupDone is true during replay.
     * Replayed events then take their setup branch instead of being queued again, which also keeps
     * the set from changing while it is iterated. The set is cleared afterward so that nothing
     * replays twice.
     */
    private void setupAll(boolean enableAds) {
        Logger.debug("");
        setupOffersAndVideoClips();

        if (enableAds) {
            setupAds();
        }

        for (EventPair i : preSetupEvents) {
            onEvent(i.eventId, i.data);
        }
        preSetupEvents.clear();

        // Sends the banner height to Unity only after setupAds has created and configured the ad
        // manager.
        if (enableAds) {
            onBannerAdExpanded();
        }
    }

    private void setupAdManagerCallback() {
        if (adManagerCallback == null) {
            adManagerCallback = new UnityAdManagerCallback(activity, this);
        }
    }

    /**
     * Skips loading while any show call is still in progress, so a load cannot replace the clip
     * being shown; the finally clause only logs the exit.
     */
    @UnityCallback
    public void startLoadingVideoClip() {
        Logger.debug(TAG, "startLoadingVideoClip() loadClip");
        Logger.debug("==456==", "+ Load clip.");
        try {
            if (clipMonitor.isInShowClipCall()) {
                Logger.debug("==456==", "  Show clip call in progress, won't load a new one.");
                return;
            }

            clipManager.loadClip();
        } finally {
            Logger.debug("==456==", "- Load clip.");
        }
    }

    /**
     * The show is counted before posting to the UI thread, so a load requested in the meantime is
     * skipped. Each path exits exactly once: either in the paused branch or in the worker thread's
     * finally. showClip runs on its own thread, and a false result tells Unity the dialog was
     * cancelled.
     */
    @UnityCallback
    public void startShowingVideoClip() {
        clipMonitor.enterShowClipCall();
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (activityPaused) {
                    clipMonitor.exitShowClipCall();
                } else {
                    Thread t = new Thread() {
                        public void run() {
                            Logger.debug(TAG, "startShowingVideoClip: showClip");
                            try {
                                boolean shown = clipManager.showClip();
                                Logger.debug(TAG, "startShowingVideoClip: showClip will be shown: " + shown);

                                if (!shown) {
                                    UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
                                }
                            } finally {
                                clipMonitor.exitShowClipCall();
                            }
                        }
                    };
                    t.start();
                }
            }
        });
    }


    /**
     * Needs setupAds to have run, since interstitial is only created there.
     */
    @UnityCallback
    @Deprecated
    public void setInterstitialProvider(String provider) {
        Logger.debug(TAG, "setInterstitialProvider to: " + provider);
        interstitial.setManuallySelectedProvider(provider);
    }

    @UnityCallback
    @Deprecated
    public String[] getInterstitialProviders() {
        return Interstitial.getAvailableProviders();
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    /**
     * Must run on the UI thread. Ads are paused around the provider reconfiguration, and resumeAds
     * restarts them only if its own conditions still hold.
     */
    protected void setupAdProviders() {
        Util.ensureUiThread();

        pauseAds();

        adManager.setupAdProviders();

        resumeAds();
    }

    /**
     * Does nothing while ads are disabled or before setupAds has created the interstitial.
     */
    @UnityCallback
    public void fetchInterstitial() {
        if (adsEnabled) {
            Logger.debug(TAG, "startLoadingInterstitial()");
            if (interstitial != null) {
                interstitial.fetchAd();
            }
        }
    }

    public W3iSessionManager getW3iSessionManager() {
        return w3iSessionManager;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public int getClipAmount() {
        return clipManager.getClipAmount();
    }

    public boolean canClipOnlyGiveGC() {
        return clipManager.canOnlyGiveGC();
    }

    /**
     * Runs on the UI thread. With false, clips and offers are still set up and queued events are
     * still replayed, and ads already running are paused and hidden.
     */
    @UnityCallback
    public void setAdsEnabled(final boolean enabled) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Logger.debug("setAdsEnabled: " + enabled);
                adsEnabled = enabled;
                // setupAll runs before setupAdProviders so that the ad manager and interstitial
                // exist when providers are configured.
                setupAll(enabled);

                if (enabled) {
                    setupAdProviders();
                } else {
                    pauseAds();
                }
            }
        });
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * While ads are disabled the request is dropped entirely and unityExpectsAdsVisible keeps its
     * old value.
     */
    @UnityCallback
    public void setBannerAdVisible(final boolean visible) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Logger.debug("setBannerAdVisible " + visible + " adsEnabled: " + adsEnabled);
                if (adsEnabled) {
                    unityExpectsAdsVisible = visible;
                    if (visible) {
                        showAds();
                    } else {
                        hideAds();
                    }
                }
            }
        });
    }

    /**
     * Reports the banner height to Unity in pixels as a decimal string.
     */
    private void onBannerAdExpanded() {
        int height = adManager.getAdHeightPX();
        Logger.debug("==730==", "onBannerAdExpanded = " + height);
        UnityHelper.unitySendMessage("_SetBannerAdHeight", "" + height);
    }

    /**
     * Adds the label height to the banner height; for example, a 50 px banner with a 12 px label
     * sends "62".
     */
    @Override
    public void adLabelHeightChanged(int h) {
        int height = adManager.getAdHeightPX() + h;
        Logger.debug("==730==", "adLabelHeightChanged = " + height);
        UnityHelper.unitySendMessage("_SetBannerAdHeight", "" + height);
    }

    /**
     * Offers are initialised on the calling thread. Provider setup is posted to the UI thread and
     * checks adsEnabled when it runs, not when it is posted.
     */
    public GridManager.AdProvidersCallback getAdProviderCallback() {
        return new GridManager.AdProvidersCallback() {
            @Override
            public void setupAdProviders(String grid, boolean gridHasChanged) {
                Offers.init(activity);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adsEnabled) { // only setup ad providers if ads are enabled
                            UnityAdManager.this.setupAdProviders();
                        }
                    }
                });
            }
        };
    }

    /**
     * Cancel is sent to Unity when the activity is paused, when no interstitial exists, when
     * showAd returns false, or when ads are disabled, even if showAd was still attempted.
     */
    @SuppressWarnings("unused")
    @UnityCallback
    public void startShowingInterstitialAd() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "startShowingInterstitial()");
                if (activity == null || !activityPaused) {
                    boolean shown = getInterstitial() != null && getInterstitial().showAd();
                    Logger.debug(TAG, "startShowingInterstitial(): will be shown: " + shown);

                    if (!adsEnabled || !shown) {
                        UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
                    }
                } else {
                    UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
                }
            }
        });
    }

    /**
     * Pause is handled even before setup. Resume and start are queued until clips and offers are
     * ready. Stop and destroy are neither queued nor handled until ads are set up.
     */
    @Override
    public void onEvent(int eventId, Object eventData) {
        switch (eventId) {
            case -2: { // pause
                activityPaused = true;
                if (adSetupDone) {
                    pauseAds();
                    // getInterstitial is non-null here because adSetupDone is set only after
                    // setupAds creates it.
                    getInterstitial().onPause(activity);
                    getInterstitial().hideAd();
                    hidePremium();
                }

                if (clipsAndOffersSetupDone) {
                    w3iSessionManager.onPause();
                    clipManager.onPause();
                    // Counted only where resume is, so a pause before setup leaves nResumed at 0.
                    onPause();
                }
            }
            break;
            case -1: { // resume
                activityPaused = false;
                if (clipsAndOffersSetupDone) {
                    if (adSetupDone) {
                        resumeAds();
                        getInterstitial().onResume(activity);
                    }

                    w3iSessionManager.onResume();
                    clipManager.onResume();
                    Offers.onResume();
                    onResume();
                } else {
                    // Kept for setupAll to replay once clips and offers are set up.
                    preSetupEvents.add(new EventPair(eventId, eventData));
                }
                // Runs on every resume, including a queued one, and draws nothing unless debug
                // mode is on.
                showDebugBtns();
            }
            break;
            case -3: { // start
                if (clipsAndOffersSetupDone) {
                    if (adSetupDone) {
                        getInterstitial().onStart(activity);
                    }
                } else {
                    preSetupEvents.add(new EventPair(eventId, eventData));
                }
            }
            break;
            case -4: { // stop
                if (adSetupDone) {
                    getInterstitial().onStop(activity);
                }
            }
            break;
            case -6: { // destroy
                if (adSetupDone) {
                    getInterstitial().onDestroy(activity);
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Called when premium finishes loading; the ad is shown at the idle tag only if Unity has
     * marked the floater ready.
     */
    @Override
    public void adLoaded() {
        Logger.debug("==320==", "adLoaded");
        if(canShowPremium) {
             showPremium("o7_ad_pos_idle_anims");
        }
    }

    private void loadPremium() {
        if (adsEnabled && premium != null) {
            premium.loadAd(this);
        }
    }

    public boolean showPremium(String tag) {
        return showPremium(tag, null);
    }

    /**
     * Returns false when ads are disabled or premium has not been created; otherwise returns what
     * premium.showAd reports.
     */
    private boolean showPremium(String tag, Premium.Listener listener) {
        premiumAdLock.lock();
        try
        {
            if(!adsEnabled) {
                return false;
            }

            if (premium == null) {
                return false;
            }

            return premium.showAd(tag, listener);
        }
        finally
        {
            premiumAdLock.unlock();
        }
    }

    private void hidePremium() {
        premiumAdLock.lock();
        try
        {
            if(!adsEnabled) {
                return;
            }

            if (premium == null) {
                return;
            }

            premium.hideAd();
        }
        finally
        {
            premiumAdLock.unlock();
        }
    }

    /**
     * Runs on a new thread and holds the lock across the whole sequence, so a concurrent hide or
     * show waits. Passing false clears readiness and hides the ad. Passing true loads the ad and
     * also tries to show it right away, and the later adLoaded callback tries again.
     */
    @UnityCallback
    public void setReadyToShowFloaterAd(final boolean ready) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                premiumAdLock.lock();
                try
                {
                    Logger.debug("==320==", "setReadyToShowFloaterAd = " + ready);
                    if(!ready) {
                        canShowPremium = false;
                        hidePremium();
                        return;
                    }

                    canShowPremium = true;

                    loadPremium();

                    showPremium("o7_ad_pos_idle_anims");
                }
                finally
                {
                    premiumAdLock.unlock();
                }
            }
        }).start();
    }

    /**
     * The flag is static on AdManager but is only applied once an ad manager instance exists.
     */
    @UnityCallback
    public void setAdTrackingDisabled(boolean disabled) {
        Logger.debug("==320==", "setAdTrackingDisabled = " + disabled);
        if(adManager != null) {
            AdManager.setAdTrackingDisabled(disabled);
        }
    }

    public UnityAdManagerCallback getAdManagerCallback() {
        return adManagerCallback;
    }

    /**
     * Only re-runs clip setup after setupOffersAndVideoClips has done it once.
     */
    public void setupClips() {
        if (clipsAndOffersSetupDone) {
            clipManager.setup();
        }
    }

    /**
     * The tracker is stored so that later setupAdManager calls reapply it, and it is pushed at
     * once if the ad manager already exists.
     */
    public void setEventTracker(EventTracker tracker) {
        eventTracker = tracker;

        if (adManager != null) {
            adManager.setEventTracker(tracker);
        }
    }

    public void setNewsManager(SoftNewsManager newsManager) {
        softNewsManager = newsManager;
        O7InterstitialManager.setNewsManager(softNewsManager);
    }

    /**
     * Count of postitials retrieved since the last reset; isPostitialReady is true at one or more.
     */
    private int nPostitialRetrieved;

    public void resetPostitialRetrieved() {
        nPostitialRetrieved = 0;
    }

    public void incPostitialRetrieved() {
        nPostitialRetrieved++;
    }

    @UnityCallback
    public boolean isPostitialReady() {
        boolean ready = nPostitialRetrieved > 0;
        Logger.debug("==330==", "isPostitialReady: " + ready);
        return ready;
    }

    /**
     * Returns true when the callback handles quitting with a custom ad. Otherwise, when
     * beAndroidCompliant is set, it sends the user to the home screen on the UI thread and returns
     * true. Otherwise it returns false.
     */
    @UnityCallback
    public boolean quitWithPostitial() {
        boolean quitWithCustomAd = adManagerCallback.quitWithCustomAd();

        if (quitWithCustomAd) {
            return true;
        }

        Logger.debug("==800==", "beAndroidCompliant = " + (O7Postitial.beAndroidCompliant));

        if (O7Postitial.beAndroidCompliant) {
            // must run from main thread
            Runnable quitRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(intent);
                }
            };

            UnityHelper.runOnUiThreadCustom(quitRunnable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds three debug actions (show an interstitial, open settings and log state history, show
     * a clip) and hands them to the debug UI, but only in debug mode.
     */
    private void showDebugBtns(){
        if (!getAdManagerCallback().isInDebugMode()) {
            Logger.debug(TAG, "[showDebugBtns]: returning, not in debug mode");
            return;
        }

        Logger.debug(TAG, "[showDebugBtns]: showing Debug bts, as debug mode is on");
        View.OnClickListener loadI = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchInterstitial();
                startShowingInterstitialAd();
            }
        };
        View.OnClickListener settings = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showSettingsActivity();
                // Reads the preferences file named after the package plus ".v2.playerprefs" and
                // logs "StateHistory", or "noData" when that key is absent.
                final SharedPreferences prefs =  activity.getSharedPreferences(activity.getPackageName()+".v2.playerprefs", Context.MODE_PRIVATE);
                Logger.debug("stateHistory",prefs.getString("StateHistory","noData"));
            }
        };

        View.OnClickListener video = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipManager.loadClip();
                startShowingVideoClip();
            }
        };
        
        AdsDebugUiUtils.showDebugBtns(loadI, settings, video, getAdManagerCallback());
    }

    @Override
    public void floaterShown() {
        Logger.debug("==850==", "floaterShown");
    }

    @Override
    public void floaterHidden() {
        Logger.debug("==850==", "floaterHidden");
    }

    /**
     * Clears the last ready app id at once on the calling thread, before the preload is posted, so
     * a stale id is never read after a new preparation.
     */
    @SuppressWarnings("unused")
    @UnityCallback
    public void PrepareO7InterstitialAd(final String urlPrefix, final String channelId) {
        lastO7InterstitialReadyAppId = null;
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                activity.getSoftViewHandler().getInterstitialManager().preloadInterstitialAsync(urlPrefix, channelId);
            }
        });
    }

    /**
     * Returns true immediately, before the UI-thread work runs. Readiness is first reported as
     * false with a null app id, and Unity gets a cancel if no soft view opens.
     */
    @SuppressWarnings("unused")
    @UnityCallback
    public boolean OpenO7InterstitialAd(final String channelId) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                setO7InterstitialAdReady(channelId, null, false);
                if (activity.getSoftViewHandler().checkAndOpenSoftView(-7) == null) {
                    UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
                }
            }
        });
        return true;
    }

    @SuppressWarnings("unused")
    @UnityCallback
    public String LastO7InterstitialReadyAppId(String channelId) {
        return lastO7InterstitialReadyAppId;
    }

    /**
     * Stores the app id and sends Unity a JSON payload, e.g. channel "abc" ready gives
     * {"id":"abc","ready":true}.
     */
    public static void setO7InterstitialAdReady(String channelId, String appId, boolean isReady) {
        lastO7InterstitialReadyAppId = appId;
        JsonObject payload = new JsonObject();
        payload.addProperty("id", channelId);
        payload.addProperty("ready", isReady);
        UnityHelper.unitySendMessage("_SetO7InterstitialAdReady", payload.toString());
    }

    /**
     * A synchronized counter rather than a flag, because the enter, exit and check calls come from
     * different threads. Overlapping shows raise it to 2, and loads stay blocked until both have
     * exited.
     */
    private static class ClipMonitor {

        private int nClipShown;

        private synchronized void enterShowClipCall() {
            ++nClipShown;
            Logger.debug("==456==", "+ nClipShown = " + nClipShown);
        }

        private synchronized void exitShowClipCall() {
            --nClipShown;
            Logger.debug("==456==", "- nClipShown = " + nClipShown);
        }

        private synchronized boolean isInShowClipCall() {
            Logger.debug("==456==", "  nClipShown > 0 ? " + (nClipShown > 0));
            return nClipShown > 0;
        }
    }
    
    /**
     * Unknown codes are logged and ignored; the known ad types fall through without further
     * action.
     */
    @UnityCallback
    public void setAdProvider(int adTypeInt, String provider) {
        AdType adType = AdType.getTypeFromInt(adTypeInt);

        Logger.debug(TAG, "setAdProvider: adType = " + adTypeInt + ", type = " + adType + ", provider = " + provider);

        if (adType == null) {
            Logger.error(TAG, "No ad type found for adType = " + adTypeInt);
            return;
        }
        
        switch (adType) {
            case banner:
            case interstitial:
            case video:
                break;
            default:
                Logger.error(TAG, "No ad type found for adType = " + adTypeInt);
                break;
        }
    }
    
    /**
     * Returns JSON such as {"adProviders":["a","b"]} for the provider list of the given type, or
     * null for an unknown code or a JSON failure.
     */
    @UnityCallback
    public String getAdProviders(int adTypeInt) {
        AdType adType = AdType.getTypeFromInt(adTypeInt);

        Logger.debug(TAG, "getAdProviders: adType = " + adTypeInt + ", type = " + adType);

        if (adType == null) {
            Logger.error(TAG, "No ad type found for adType = " + adTypeInt);
            return null;
        }

        String[] availableProviders;
        switch (adType) {
            case banner:
                availableProviders = AdManager.availableProviders;
                break;
            case interstitial:
                availableProviders = Interstitial.getAvailableProviders();
                break;
            case video:
                availableProviders = ClipManager.getAvailableProviders();
                break;
            default:
                Logger.error(TAG, "No ad type found for adType = " + adTypeInt);
                return null;
        }
        
        String result = null;
        
        try {
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            
            for (String provider : availableProviders) {
                array.put(provider);
            }
            
            json.put("adProviders", array);
            
            result = json.toString();
            Logger.info(TAG, "getAdProviders: json = " + result);
        } catch (JSONException e) {
            Logger.error(TAG, "getAdProviders: couldn't generate JSON: " + e.getMessage());
            result = null;
            e.printStackTrace();
        }
        
        return result;
    }

    /**
     * Forwards the shown ad to Unity as JSON, e.g. {"adType":1,"provider":"x"}; on a JSON failure
     * nothing is sent.
     */
    @UnityCallback
    public void adShown(int adType, String provider) {
        Logger.debug(TAG, "adShown: adType = " + adType + ", name = " + provider);

        try {
            JSONObject json = new JSONObject();
            json.put("adType", adType);
            json.put("provider", provider);

            Logger.info(TAG, "adShown: json = " + json.toString());
            UnityHelper.unitySendMessage("_AdShown", json.toString());
        } catch (JSONException e) {
            Logger.error(TAG, "adShown: couldn't generate JSON: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
