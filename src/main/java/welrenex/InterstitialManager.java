/*
 * Lifecycle manager for a single AdMarvelInterstitial. load creates one and configures it if an
 * activity is attached, and attach configures the current one. showAd shows the interstitial and
 * drops it, so the next load builds a fresh one.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds at most one interstitial at a time; show, load, release, attach and the checks
 * synchronize on this.
 */
public  class InterstitialManager {

	private static final Logger log = LoggerFactory.getLogger(InterstitialManager.class);
	
	private Activity activity;
	private boolean destroyed;
	private AdMarvelInterstitial ad;
	private final Context context;
	private final String zone;
	private final String placement;
	private final String appKey;
	private final Map<String, String> params;

	public static interface RewardListener {
		void onResult(boolean hasReward);
	}

	/**
	 * Clearing ad after showing means isReady and isFailed return false until load runs again.
	 */
	public synchronized void showAd(Activity act) {
		if (ad != null) {
			ad.show(act);
			ad = null;
		}
	}

	/**
	 * Returns the current interstitial, or null when none was loaded or it was shown or released.
	 */
	public AdMarvelInterstitial getAd() {
		return ad;
	}

	public InterstitialManager(Context context, String placement, String zone, String appKey, Map<String, String> params) {
		this.params = params;
		this.context = context;
		this.placement = placement;
		this.zone = zone;
		this.appKey = appKey;
	}

	public synchronized void load() {
		if (ad == null && !destroyed) {
			// Argument order matters: placement becomes the ad slot and zone becomes the ad type.
			ad = new AdMarvelInterstitial(context, placement, zone, appKey, params);
			// Without an activity the new interstitial stays unconfigured until attach supplies
			// one.
			if (activity != null) {
				ad.configure(activity);
			}
		}
	}

	public synchronized void release() {
		if (ad != null) {
			ad.dispose();
			ad = null;
		}
	}

	public synchronized void attach(Activity activity) {
		// The activity is kept so later loads configure at once; configure ignores repeat calls
		// after its SDK object exists.
		this.activity = activity;
		if (ad != null) {
			ad.configure(activity);
		}
	}

	public synchronized boolean isReady() {
		return ad != null ? ad.isReady() : false;
	}

	public synchronized boolean isFailed() {
		return ad != null ? ad.isFailed() : false;
	}
}
