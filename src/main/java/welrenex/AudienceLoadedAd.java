/*
 * Holds one loaded Audience Unlock ad together with what the ad framework needs to display it: the
 * view wrapper, launch time, property states, container listener, and the callbacks for launch
 * logging and for showing. AdRefresher builds it once the manager reports the ad loaded. Showing
 * goes through invokeActivityCallback rather than calling audienceAd directly.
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

public class AudienceLoadedAd implements Refreshable.LoadedAd {
	
	static final Logger logger = LoggerFactory.getLogger(AudienceLoadedAd.class);
	/**
	 * Package-visible so AudienceLifeCycleEvents can call it after an impression.
	 */
	final Callback<Void, AdLaunchType> launchCallback;
	
	private final WelreNexView adView;
	private final long launchTime;
	private final PropertyStates propertyStates;
	private final Callback<Void, Activity> activityCallback;
	private final AudienceUnlockAd audienceAd;
	private final AdContainerEvents listener;
	private final Map<String, String> params;
	
	public AudienceLoadedAd(final long launchTime, final Callback<Void, AdLaunchType> launchCallback,
						final WelreNexView adView, final Map<String, String> params, final AdContainerEvents listener, final Callback<Void, Activity> activityCallback, final AudienceUnlockAd audienceAd)
	{
		this.audienceAd = audienceAd;
		this.activityCallback = activityCallback;
		this.listener = listener;
		// The property states and params each get their own copy, so later changes to the caller's
		// map affect neither. A null map throws NullPointerException here.
		this.propertyStates=new PropertyStates(new HashMap<>(params));
		this.adView = adView;
		this.launchTime = launchTime;
		this.launchCallback=launchCallback;
		
		this.params = new HashMap<>(params);
	}

	@Override
	public AdContainerEvents getListener()
	{
		return listener;
	}
	
	
	
	
	@Override
	public LoadedParams getLoadedParams() {
		return new LoadedParams(launchTime, new AudienceLifeCycleEvents(this));
	}

	@Override
	public boolean expires() {
		
		// Only the presence of the key matters, not its value: "NOT_EXPIRING_AD=" parsed by
		// AdRefresher still makes expires() return false.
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

	public void invokeActivityCallback(final Activity activity)
	{
		// The callback decides what happens. With AudienceShowAdCallback, nothing is shown unless the ad
		// is loaded.
		activityCallback.call(activity);
	}

	public AudienceUnlockAd getAudienceAd()
	{
		return audienceAd;
	}
}
