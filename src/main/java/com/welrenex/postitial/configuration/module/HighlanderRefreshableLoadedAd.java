/*
 * Holds one loaded ad's state: its container view, its load time, a callback run after impression,
 * and two separate copies of the response properties. One copy is wrapped in PropertyStates, which
 * refresh callbacks update with flags; the other is a plain map read by expires. getLoadedParams
 * builds lifecycle events that run onStart after impression. On dismissal they record ON_DISMISSED
 * and forward to whatever container listener is current.
 */
package com.welrenex.postitial.configuration.module;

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

public class HighlanderRefreshableLoadedAd implements Refreshable.LoadedAd {
	
	
	private static final Logger logger = LoggerFactory.getLogger(HighlanderRefreshableLoadedAd.class);

	private final PropertyStates propertiesStates;
	private final WelreNexView createdView;
	private final long loadedTime;
	private final Callback<Void, AdLaunchType> onStart;
	private final Map<String, String> properties;
	/**
	 * Starts as a no-op, so a dismissal before setListener only records ON_DISMISSED. The engine
	 * replaces it when the view is created.
	 */
	private AdContainerEvents listener = new AdContainerEvents()
	{
		public void onExpanded() {}
		public void onDismissed() {}
	};
	public HighlanderRefreshableLoadedAd(long loadedTime, Callback<Void, AdLaunchType> onStart, WelreNexView createdView, Map<String, String> responseProperties) {
		// Both maps are new copies, so flags written into the property states never change what
		// expires reads, and later edits to the caller's map reach neither.
		this.propertiesStates = new PropertyStates(new HashMap<String, String>(responseProperties));
		this.createdView = createdView;
		this.loadedTime = loadedTime;
		this.onStart = onStart;
		this.properties = new HashMap<String,String>(responseProperties);
	}
	
	public AdContainerEvents getListener()
	{
		return listener;
	}
	public void setListener(AdContainerEvents listener)
	{
		this.listener = listener;
	}
	public LoadedParams getLoadedParams() {
		return new LoadedParams(loadedTime, new LoadedParams.AdLifeCycleEvents()
		{
			
			public void onPreImpression(AdLaunchType aLaunchType) {

			}

			
			public void onPostImpression(AdLaunchType aLaunchType) {
				logger.debug("post impresssion");
				// Runs the onStart callback supplied at construction, passing the launch type
				// through.
				onStart.call(aLaunchType);
			}

			
			public void onDismissed(AdLaunchType aLaunchType) {
				getPropertyStates().update("ON_DISMISSED", "true");
				listener.onDismissed();
			}

		});
	}

	
	public boolean expires() {
		// The ad expires unless the response properties contained NOT_EXPIRING_AD, whatever its
		// value.
		return !properties.containsKey("NOT_EXPIRING_AD");
	}

	
	public WelreNexView adView() {
		return createdView;
	}

	
	public PropertyStates getPropertyStates() {
		return propertiesStates;
	}

}
