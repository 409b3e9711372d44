/*
 * Interstitial result that refresh returns, carrying the callbacks and holder needed to launch and
 * show it later. The constructor copies params twice, once for PropertyStates and once into its
 * own map, so later changes to the caller's map reach neither. showAd hands the activity to the
 * show callback, which refresh sets to an InMobiShowAdCallback that shows the ad through the
 * manager's holder.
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

public class LoadedInterstitialAd implements Refreshable.LoadedAd {
	
	final static Logger logger = LoggerFactory.getLogger(LoadedInterstitialAd.class);
	 private final WelreNexView view;
	 /**
	  * Package-private so that InMobiLifeCycleEvents can call it.
	  */
	 final Callback<Void, AdLaunchType> launchCallback;
	 private final long startTime;
	 private final PropertyStates propertyStates;
	 private final AdContainerEvents listener;
	 private final Callback<Void, Activity> showCallback;
	 /**
	  * Kept only for getHolder; showing goes through showCallback, not through this field.
	  */
	 private final InterstitialHolder holder;

	 private final Map<String, String> params;

	public LoadedInterstitialAd(long startTime, Callback<Void, AdLaunchType> launchCallback,
			WelreNexView welreNexView, Map<String, String> params,  AdContainerEvents listener,
			Callback<Void, Activity> showCallback, final InterstitialHolder holder) {
		this.holder = holder;
		this.showCallback = showCallback;
		this.listener = listener;
		propertyStates = new PropertyStates(new HashMap<String, String>(params));
		view = welreNexView;
		this.startTime = startTime;
		this.launchCallback = launchCallback;
		
		this.params = new HashMap<String, String>(params);
	}

	@Override
	public AdContainerEvents getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		// Builds a new InMobiLifeCycleEvents on each call; its post-impression event goes to
		// launchCallback.
		return new LoadedParams(startTime, new InMobiLifeCycleEvents(this));
	}

	@Override
	public boolean expires() {
		// The ad expires unless NOT_EXPIRING_AD is a key in its params, whatever its value; for
		// example {NOT_EXPIRING_AD=} gives false.
		return !params.containsKey("NOT_EXPIRING_AD"); 
	}

	@Override
	public WelreNexView adView() {
		return view;
	}

	@Override
	public PropertyStates getPropertyStates() {
		return propertyStates;
	}
	
	public void showAd(Activity activity) {
		showCallback.call(activity);
	}
	
	public InterstitialHolder getHolder() {
		return holder;
	}

}
