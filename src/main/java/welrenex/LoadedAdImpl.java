/*
 * Loaded ad for the banner path, built by BannerViewListener when a view arrives. It bundles the
 * view, its container event handler, an impression callback and copies of the parameters. Each
 * getLoadedParams call creates fresh lifecycle hooks that route post-impression events back to
 * impressionCallback.
 */
package welrenex;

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

public class LoadedAdImpl implements Refreshable.LoadedAd {

	static final Logger log = LoggerFactory.getLogger(LoadedAdImpl.class);
	private final long timestamp;
	private final Map<String, String> params;
	private final PropertyStates propertyStates;
	final Callback<Void, AdLaunchType> impressionCallback;
	
	private final WelreNexView adView;
	private final AdContainerEvents listener;
	
	
	public LoadedAdImpl(long timestamp, Callback<Void, AdLaunchType> impressionCallback, 
							WelreNexView adView, Map<String, String> params,
							AdContainerEvents listener) {
		
		this.listener = listener;
		// PropertyStates and params each get their own copy of the map, so later changes to the
		// caller's map reach neither. A null map throws NullPointerException here.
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
		return new LoadedParams(timestamp, new LifeCycleEventsImpl(this));
	}

	@Override
	public boolean expires() {
		// Only the presence of the NOT_EXPIRING_AD key decides; its value, even null, is ignored.
		// For example, a map holding that key with value "false" still makes the ad non-expiring.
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
	
}
