/*
 * Wraps an interstitial that AdLoader has loaded into an AdSession, exposing the view, load time,
 * property states and container listener the refresh machinery expects. Lifecycle events from
 * getLoadedParams reach back into this object for the launch callback and session, and
 * onActivityReady hands an activity to the callback AdLoader supplied.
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

public class InterstitialLoadedAd implements Refreshable.LoadedAd
{

	static final Logger logger = LoggerFactory.getLogger(InterstitialLoadedAd.class);

	private final AdContainerEvents listener;
	private final PropertyStates propertyStates;
	private final WelreNexView view;
	private final long loadTime;
	final Callback<Void, AdLaunchType> launchCallback;
	private final Map<String, String> params;
	/**
	 * Same session object the creating AdLoader holds; InterstitialLifeCycleEvents destroys its ad
	 * on dismissal.
	 */
	AdSession adSession;
	private final Callback<Void, Activity> activityCallback;

	public InterstitialLoadedAd(final long loadTime,
			final Callback<Void, AdLaunchType> callback, final WelreNexView view,
			final Map<String, String> params,
			final AdContainerEvents adContainerListener,
			Callback<Void, Activity> activityCallback, AdSession adSession)
	{
		this.adSession = adSession;
		this.activityCallback = activityCallback;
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
		// Built on each call, so each LoadedParams gets its own events object bound to this ad.
		return new LoadedParams(loadTime, new InterstitialLifeCycleEvents(this));
	}

	@Override
	public boolean expires()
	{
		// Expires unless NOT_EXPIRING_AD is present as a key, whatever its value.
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

	/**
	 * With AdLoader's ActivityCallback this detaches the activity from the loader's session if it
	 * has loaded and clears the loader's session reference.
	 */
	public void onActivityReady(final Activity activity)
	{
		this.activityCallback.call(activity);
	}

	public AdSession getAdSession()
	{

		return adSession;
	}

}
