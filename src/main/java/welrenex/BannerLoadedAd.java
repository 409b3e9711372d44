/*
 * Holds a loaded banner's view, load time, container listener and launch callback so the refresh
 * machinery can show it and query its settings. Params are copied twice, once into PropertyStates
 * and once for the expiry check, so later changes to the caller's map reach neither.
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

public class BannerLoadedAd implements Refreshable.LoadedAd
{
	static final Logger logger = LoggerFactory.getLogger(BannerLoadedAd.class);
	private final AdContainerEvents listener;
	private final PropertyStates propertyStates;
	private final WelreNexView view;
	private final long loadTime;
	final Callback<Void, AdLaunchType> launchCallback;
	private final Map<String, String> params;
	
	public BannerLoadedAd(final long loadTime,
			final Callback<Void, AdLaunchType> callback, final WelreNexView view,
			final Map<String, String> params, final AdContainerEvents adContainerListener)
	{
		this.listener = adContainerListener;
		this.propertyStates = new PropertyStates(
				new HashMap<String, String>(params));
		this.view = view;
		this.loadTime = loadTime;
		this.launchCallback = callback;
		this.params = new HashMap<String, String>(params);
	}

	@Override
	public AdContainerEvents getListener()
	{
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams()
	{
		// A new LoadedParams and events object is built on each call; the events reach back to
		// launchCallback through this ad.
		return new LoadedParams(loadTime, new BannerLifeCycleEvents(this));
	}

	@Override
	public boolean expires()
	{
		// Only the presence of NOT_EXPIRING_AD counts: the key with an empty value still makes the
		// ad non-expiring.
		return !params.containsKey("NOT_EXPIRING_AD");
	}

	@Override
	public WelreNexView adView()
	{
		return view;
	}

	@Override
	public PropertyStates getPropertyStates()
	{
		return propertyStates;
	}

}
