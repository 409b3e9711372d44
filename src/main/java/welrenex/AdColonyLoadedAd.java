/*
 * Wraps one AdColony video ad that AdColonyRefreshable.refresh found ready, in the shape the
 * host's Refreshable.LoadedAd contract expects. The constructor copies the parsed configuration
 * map twice, once for PropertyStates and once for params, so later changes to the caller's map
 * reach neither copy. getLoadedParams builds a new LoadedParams on every call, carrying the load
 * time and hooks that route post-impression events to launchCallback.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.android.configuration.PropertyStates;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexView;
import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.HashMap;
import java.util.Map;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdColonyLoadedAd implements Refreshable.LoadedAd {
	static final Logger log = LoggerFactory.getLogger(AdColonyLoadedAd.class);
	
	private final AdContainerEvents listener;
	private final Map<String,String> params; 
	final Callback<Void, AdLaunchType> launchCallback;
	private final WelreNexView adView;
	private final PropertyStates propertyStates;
	private final long loadTime;
	private final AdColonyVideoAd videoAd;
	
	public AdColonyLoadedAd(long loadTime, Callback<Void, AdLaunchType> launchCallback,  WelreNexView wrapper,
			Map<String, String> parsedParams, AdContainerEvents containerEvent, AdColonyVideoAd videoAd) {
		this.videoAd = videoAd;
		this.listener = containerEvent;
		this.propertyStates = new PropertyStates(new HashMap<String,String>(parsedParams));
		this.adView = wrapper;
		this.loadTime = loadTime;
		this.launchCallback = launchCallback;
		this.params = new HashMap<String,String>(parsedParams);
	}
	
	@Override
	public AdContainerEvents getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		return new LoadedParams(loadTime, new AdColonyLifeCycleEvents(this));
	}

	/**
	 * Only the presence of the NOT_EXPIRING_AD key counts, so NOT_EXPIRING_AD=false still marks
	 * the ad as non-expiring.
	 */
	@Override
	public boolean expires() {
		return !params.containsKey("NOT_EXPIRING_AD");
	}

	@Override
	public WelreNexView adView() {
		return adView;
	}

	@Override
	public PropertyStates getPropertyStates() {
		return propertyStates;
	}
	
	public void show() {
		videoAd.show();
	}
	
	public AdColonyVideoAd getVideoAd() {
		return videoAd;
	}
}
