/*
 * Loaded ad for the rewarded interstitial path. Beyond the view, listener, impression callback and
 * parameter copies, it holds an activity callback and the AdMarvelInterstitial it came from.
 * launch passes an activity to that callback. getLoadedParams builds fresh RewardedLifeCycleEvents
 * so post-impression events reach impressionCallback.
 */
package welrenex;

import android.app.Activity;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.android.configuration.PropertyStates;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexView;
import com.welrenex.highlander.engine.render.AdContainerEvents;

import java.util.HashMap;
import java.util.Map;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RewardedLoadedAd implements Refreshable.LoadedAd {

	static final Logger log = LoggerFactory.getLogger(RewardedLoadedAd.class);
	private final AdMarvelInterstitial adHolder;
	private final long timestamp;
	private final Map<String, String> params;
	private final PropertyStates propertyStates;
	final Callback<Void, AdLaunchType> impressionCallback;
	
	private final WelreNexView adView;
	private final AdContainerEvents listener;
	
	private final Callback<Void, Activity> activityCallback;

	
	
	public RewardedLoadedAd(long timestamp, Callback<Void, AdLaunchType> impressionCallback, 
							WelreNexView adView, Map<String, String> params,
							AdContainerEvents listener, Callback<Void, Activity> activityCallback,
							AdMarvelInterstitial adHolder) {
		
		this.adHolder = adHolder;
		this.activityCallback = activityCallback;
		this.listener = listener;
		// Both PropertyStates and params receive separate copies, so later changes to the caller's
		// map reach neither. A null map throws NullPointerException here.
		this.propertyStates = new PropertyStates(new HashMap<String, String>(params));
		this.adView = adView;
		this.timestamp = timestamp;
		this.impressionCallback = impressionCallback;
		this.params = new HashMap<String, String>(params);
	}
	
	@Override
	public AdContainerEvents getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		return new LoadedParams(timestamp, new RewardedLifeCycleEvents(this));
	}

	@Override
	public boolean expires() {
		// Only the presence of the NOT_EXPIRING_AD key counts, whatever value it maps to.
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

	/**
	 * Shows nothing by itself; the effect depends entirely on the callback given at construction.
	 */
	public void launch(Activity activity) {
		activityCallback.call(activity);
	}
	
	/**
	 * Returns the interstitial passed at construction, which may be null.
	 */
	public AdMarvelInterstitial getAd() {
		return adHolder;
	}
}
