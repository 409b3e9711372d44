/*
 * Holds a ready ad: its view, load time, container listener, impression callback and params. The
 * property states and the expiry check each work from their own copy of the map, so later changes
 * to the caller's map affect neither.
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

public class YuMeLoadedAd implements Refreshable.LoadedAd {

	private final PropertyStates propertyStates;
	private final AdContainerEvents listener;
	private final long loadTime;
	private final WelreNexView view;

	private final Map<String, String> params;

	public YuMeLoadedAd(long loadTime, Callback<Void, AdLaunchType> impressionCallback,
			WelreNexView view, Map<String, String> map,
			AdContainerEvents listener) {
		super();
		this.listener = listener;
		this.propertyStates = new PropertyStates(new HashMap<String,String>(map));
		this.view = view;
		this.loadTime = loadTime;
		this.impressionCallback = impressionCallback;
		this.params = new HashMap<>(map);
	}
	@Override
	public AdContainerEvents getListener() {
		return listener;
	}

	/**
	 * Builds a new LoadedParams on every call, each wrapping fresh lifecycle events bound to this
	 * ad.
	 */
	@Override
	public LoadedParams getLoadedParams() {
		
		return new LoadedParams(loadTime, new YuMeLifeCycleEvents(
				this));
	}

	@Override
	public boolean expires() {
		return !params.containsKey("NOT_EXPIRING_AD");
	}	
		
	final Callback<Void, AdLaunchType> impressionCallback;
	static final Logger log = LoggerFactory.getLogger(YuMeLoadedAd.class);
	
	@Override
	public WelreNexView adView() {
		return view;
	}
										
	@Override
	public PropertyStates getPropertyStates() {
		return propertyStates;
	}									 
}
