/*
 * Presentation space for one interstitial placement: attachView supplies the container and host
 * activity, present shows a loaded ad in that container, and detach tears it down. attachView has
 * to come first, because present does nothing while there is no container. Load, skip and failure
 * callbacks from the loader become tasks posted to the SDK's main-thread handler. A
 * PropertyUpdateListener attached to each presented ad reacts to the property changes that arrive
 * afterwards.
 */
package welrenex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welrenex.activities.InterstitialActivity;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.postitial.PresentationSpace;
import com.welrenex.postitial.loader.LoadAndCacheAdLoader;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterstitialPresentation implements PresentationSpace {
	
	final ContextHolder sdk;
	final Context context;
	
	static final Logger logger = LoggerFactory.getLogger(InterstitialPresentation.class);
	 
	 final AdEventsListener listener;
	 
	 ViewGroup holder;
	 
	private final String placementId;
	
	 
	 public InterstitialPresentation(ContextHolder sdkHolder, Context appContext, String placement, AdEventsListener eventsListener) {
		 placementId = placement;
		 sdk = sdkHolder;
		 context = appContext;
		 listener = eventsListener;
	 }
	
	final Stopwatch guard = new Stopwatch();

	@Override
	public void present(final PriorityAdLoaderEngine.LoadedAd ad) {
		guard.mark();
		try {
			logger.debug("presenting1 " + ad);
			if (holder != null) {
				logger.debug("presenting " + ad);
				final Refreshable.LoadedAd adToPresent = ad.getRefreshedAd();
				presented = true;
				adToPresent.getPropertyStates().addListener(new PropertyUpdateListener(this, adToPresent));
				adToPresent.getLoadedParams().getLifeCycleEvents().onPreImpression(getLaunchType());
				View view = (View) adToPresent.adView().getView();
				holder.post(new AdPresentTask(this, view, adToPresent, ad));
				
			} else {
				logger.debug("holder was null");
			}
		} catch (Throwable th) {
			logger.error("ERROR: " + th.getMessage(), th);
		}
	}

	@Override
	public void adLoaded() {
		sdk.getMainThreadHandler().post(new AdLoadedTask(this));
	}

	@Override
	public String getEnvironment() {
		return "";
	}

	@Override
	public String getPlacementID() {
		return placementId;
	}

	@Override
	public AdLaunchType getLaunchType() {
		return AdLaunchType.INTERSTITIAL;
	}

	@Override
	public void skipped(PriorityAdLoaderEngine.AdLoad load) {
		logger.debug("ad was skipped");
		sdk.getMainThreadHandler().post(new AdFailedTask(this));
	}
	
	public LoadAndCacheAdLoader loader; 

	@Override
	public void setLoader( LoadAndCacheAdLoader newLoader) {
		loader = newLoader;
	}

	@Override
	public LoadAndCacheAdLoader getAttached() {
		return loader;
	}

	@Override
	public void couldNotLoadAd() {
		logger.debug("coulnd't load ad");
		sdk.getMainThreadHandler().post(new AdFailedNotifyTask(this));
	}

	InterstitialActivity activity;
	public void attachView(ViewGroup viewGroup, 	InterstitialActivity hostActivity) {
		holder = viewGroup;
		activity = hostActivity;
	}

	/**
	 * Shuts down the shared YuMe manager only when a host activity was attached. It then reports
	 * dismissal for the current ad and clears all three references, so a later present finds no
	 * container.
	 */
	public void detach() {
		if (activity != null) {
			try {
				YuMeAdManager manager = YuMeRefresher.adManager;
				if (manager != null) {
					manager.reset();
					manager.clearActivity();
					manager.shutdown();
				}
			} catch (Throwable th) {
				logger.error("ERROR:", th);
			}
		}
		
		Refreshable.LoadedAd current = loadedAd;
		
		if (current != null) {
			
			current.getLoadedParams().getLifeCycleEvents().onDismissed(AdLaunchType.INTERSTITIAL);
		}
		
		
		loadedAd = null;
		holder = null;
		activity = null;
	}

	boolean presented = false;
	Refreshable.LoadedAd loadedAd;
	public boolean isPresented() {
		return presented;
	}
	

}
