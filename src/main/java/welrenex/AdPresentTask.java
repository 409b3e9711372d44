/*
 * Runnable that places a loaded ad into the presentation's holder view and starts it, choosing the
 * behaviour by the ad's type. Each ad type gets a listener (AdInteractionListener,
 * AdColonyListener, CompletionListener, FinishListener, PlaybackListener or AudienceListener) that
 * later posts started or completed events through the SDK's main-thread handler. After that, the
 * task records the ad on the host, fires the post-impression lifecycle event and posts an
 * ImpressionTask. Nothing happens without a holder, and any Throwable is logged rather than
 * rethrown.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;

import com.welrenex.android.configuration.Refreshable;
import com.welrenex.android.resource.id.IDs;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine;

class AdPresentTask implements  Runnable {
    
    final InterstitialPresentation host;
    final View adView;
    final Refreshable.LoadedAd loadedAd;
    final PriorityAdLoaderEngine.LoadedAd refreshedAd;
    
    AdPresentTask(InterstitialPresentation interstitialPresentation, View v, Refreshable.LoadedAd ad, PriorityAdLoaderEngine.LoadedAd loaded) {
        host = interstitialPresentation;
        adView = v;
        loadedAd = ad;
        refreshedAd = loaded;
    }

    @Override
    public void run() {
        InterstitialPresentation.logger.debug("doing posted " + adView);
        
        try {
            // Without a holder nothing is added, recorded or reported, not even the impression.
            if (host.holder != null) {
                ViewGroup.LayoutParams pams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ViewGroup vgroup = ((ViewGroup)host.holder.findViewById(IDs.holder));
                // The ad view fills the child with id IDs.holder.
                vgroup.addView(adView, pams);
                
                InterstitialPresentation.logger.debug("ad instance " + loadedAd);
                
                if (loadedAd instanceof YuMeLoadedAd) {
                    YuMeLoadedAd ya = (YuMeLoadedAd) loadedAd;
                    String clCom = ya.getPropertyStates().getProperty("CLICK_AFTER_COMPLETE");
                    // Boolean.parseBoolean ignores case, so "TRUE" enables click-after-complete
                    // while "yes", an empty value or a missing property leaves it off.
                    boolean clickAfterComplete = clCom != null && Boolean.parseBoolean(clCom);
                    
                    // If the YuMe view is not a TouchFrameLayout, this cast throws
                    // ClassCastException. The outer catch logs it and skips everything after it,
                    // including the impression.
                    TouchFrameLayout view = (TouchFrameLayout) ya.adView().getView();
                    if (clickAfterComplete) {
                        view.setTouchEnabled(false);
                    }
                    
                    if (host.activity != null) {
                        // The manager comes from a static field on YuMeRefresher; when it is null
                        // no AdInteractionListener is attached, and this path reports no start or
                        // completion for the ad.
                        YuMeAdManager adm = YuMeRefresher.adManager;
                        if (adm != null) {
                            adm.setListener(new AdInteractionListener(this, clickAfterComplete, view));
                        }
                    }
                } else if (loadedAd instanceof AdColonyLoadedAd) {
                    InterstitialPresentation.logger.debug("ad colony");
                    AdColonyLoadedAd aclon = (AdColonyLoadedAd) loadedAd;
                    aclon.getVideoAd().withListener(new AdColonyListener(this));
                    // The hosting activity is finished right after show; AdColonyListener still
                    // posts its events through the SDK handler.
                    aclon.show();
                    if (host.activity != null) {
                        host.activity.finish();
                    }
                } else if (loadedAd instanceof RewardedLoadedAd) {
                    InterstitialPresentation.logger.debug("ad colony");
                    RewardedLoadedAd loaded = (RewardedLoadedAd) loadedAd;
                    // Rewarded, LoadedInterstitialAd, InterstitialLoadedAd and Audience ads are
                    // launched only when an activity exists; otherwise only the recording and
                    // impression steps below run.
                    if (host.activity != null) {
                        RewardedInterstitial interstitial = loaded.getAd();
                        // A null ad still launches, but without a CompletionListener attached.
                        if (interstitial != null) {
                            interstitial.setRewardListener(new CompletionListener(this));
                        }
                        loaded.launch(host.activity);
                    }
                } else if (loadedAd instanceof LoadedInterstitialAd) {
                    LoadedInterstitialAd loaded = (LoadedInterstitialAd) loadedAd;
                    if (host.activity != null) {
                        InterstitialHolder holder = loaded.getHolder();
                        if (holder != null) {
                            holder.setListener(new FinishListener(this));
                        }
                        loaded.showAd(host.activity);
                    }
                } else if (loadedAd instanceof InterstitialLoadedAd) {
                    InterstitialLoadedAd loaded = (InterstitialLoadedAd) loadedAd;
                    if (host.activity != null) {
                        AdSession session = loaded.getAdSession();
                        if (session != null) {
                            session.setCallback(new PlaybackListener(this));
                        }
                        loaded.onActivityReady(host.activity);
                    }
                } else if (loadedAd instanceof AudienceLoadedAd) {
                    InterstitialPresentation.logger.debug("was audience " + loadedAd + " " + host.activity);
                    AudienceLoadedAd loaded = (AudienceLoadedAd) loadedAd;
                    if (host.activity != null) {
                        AudienceUnlockAd session = loaded.getAudienceAd();
                        InterstitialPresentation.logger.debug("sessionized  " + session);
                        if (session != null) {
                            session.setCallback(new AudienceListener(this));
                        }
                        InterstitialPresentation.logger.debug("showing audience");
                        loaded.invokeActivityCallback(host.activity);
                    }
                }

                
                // Runs for every ad type, including unmatched types and ads skipped for lack of an
                // activity.
                host.loadedAd = loadedAd;
                InterstitialPresentation.logger.debug("present ad " + host.loadedAd);
                // A null anywhere along this chain throws and is logged by the catch, so the
                // ImpressionTask below is then never posted.
                refreshedAd.getRefreshedAd().getLoadedParams().getLifeCycleEvents().onPostImpression(host.getLaunchType());
                // The impression reaches the presentation listener later on the main thread, not
                // inside this run.
                host.sdk.getMainThreadHandler().post(new ImpressionTask(this));
            }
        } catch (Throwable e) {
            InterstitialPresentation.logger.error("ERROR: " + e.getMessage(), e);
        }
        
	}

}
