package com.ixtenix.talkingfriends.ad;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.ad.interstitials.BaseInterstitial;
import com.ixtenix.talkingfriends.ad.interstitials.MopubInterstitial;
import com.ixtenix.talkingfriends.ad.interstitials.SupersonicInterstitial;
import com.ixtenix.talkingfriends.exceptions.AgeGateNotPassedException;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mediates full-page ads. The registry holds one prototype per provider, by name. A fetch goes
 * through the providers in the grid's order (or only the manually selected one): each gets a fresh
 * instance, which is initialised and asked for an ad; a failure moves on to the next provider, the
 * first load is reported to the callback and kept for showAd.
 */
public class Interstitial extends BaseInterstitial {

	private static final String TAG = "Interstitial";
	/**
	 * Seconds after a full-page ad during which no other one (e.g. a postitial) is shown.
	 */
	private static final long AD_FULL_SCREEN_TIMESPAN = 30;
	private static final Map<String, BaseAd<?>> adProviders = new LinkedHashMap<String, BaseAd<?>>();

	private String manuallySelectedProvider;
	private List<BaseAd<?>> order = new ArrayList<BaseAd<?>>();
	private int next;
	private BaseAd<?> loading;
	private BaseAd<?> loaded;
	private long lastAdShown;

	public Interstitial(BaseAdManager.AdManagerCallback adManagerCallback) {
		super(adManagerCallback);
		synchronized (adProviders) {
			adProviders.clear();
			adProviders.put("mopub", new MopubInterstitial(this, MopubInterstitial.MopubType.NORMAL));
			adProviders.put("mopub-first", new MopubInterstitial(this, MopubInterstitial.MopubType.FIRST));
			adProviders.put("mopub-video", new MopubInterstitial(this, MopubInterstitial.MopubType.VIDEO));
			adProviders.put("mopub-twitter", new MopubInterstitial(this, MopubInterstitial.MopubType.TWITTER));
			adProviders.put("mopub-twitter-video", new MopubInterstitial(this, MopubInterstitial.MopubType.TWITTER_VIDEO));
			adProviders.put("supersonic", new SupersonicInterstitial(this));
		}
	}

	public static Map<String, BaseAd<?>> getAdProviderList() {
		return adProviders;
	}

	public static String[] getAvailableProviders() {
		synchronized (adProviders) {
			return adProviders.keySet().toArray(new String[0]);
		}
	}

	/**
	 * Loads only from this provider from now on; null or an unknown name goes back to the grid's
	 * order.
	 */
	public synchronized void setManuallySelectedProvider(String provider) {
		manuallySelectedProvider = adProviders.containsKey(provider) ? provider : null;
		Logger.debug(TAG, "manually selected provider: " + manuallySelectedProvider);
	}

	/**
	 * Starts a load unless one is running or an ad is waiting to be shown.
	 */
	public synchronized void fetchAd() {
		if (loading != null || (loaded != null && loaded.haveAd())) {
			Logger.debug(TAG, "fetchAd: already " + (loading != null ? "loading " + loading.getName() : "loaded " + loaded.getName()));
			return;
		}
		if (!adManagerCallback.canShowInterstitial()) {
			Logger.debug(TAG, "fetchAd: interstitials are off");
			return;
		}
		loaded = null;
		order = providerOrder();
		next = 0;
		fetchNext();
	}

	private void fetchNext() {
		loading = null;
		while (next < order.size()) {
			BaseAd<?> ad = (BaseAd<?>) order.get(next++).newInstance();
			try {
				ad.init();
			} catch (MissingAdProviderIdException | AgeGateNotPassedException e) {
				Logger.debug(TAG, "skipping " + ad.getName() + ": " + e);
				continue;
			}
			Logger.debug(TAG, "fetching from " + ad.getName());
			loading = ad;
			ad.fetchAd();
			return;
		}
		Logger.debug(TAG, "no provider has an interstitial");
	}

	private List<BaseAd<?>> providerOrder() {
		List<BaseAd<?>> result = new ArrayList<BaseAd<?>>();
		if (manuallySelectedProvider != null) {
			result.add(adProviders.get(manuallySelectedProvider));
			return result;
		}
		GridInterstitials grid = null;
		try {
			grid = Util.JSONToObj(adManagerCallback.getActivity(), "jsonResponse", GridInterstitials.class);
		} catch (IOException e) {
			Logger.error(TAG, "Cannot read the grid: " + e);
		}
		if (grid == null || grid.interstitials == null) {
			result.addAll(adProviders.values());
			return result;
		}
		for (JsonObject entry : grid.interstitials) {
			BaseAd<?> provider = entry.has("provider") ? adProviders.get(entry.get("provider").getAsString()) : null;
			if (provider != null) {
				provider.setGridParams(entry);
				result.add(provider);
			}
		}
		return result;
	}

	@Override
	protected synchronized void providerLoaded(BaseAd<?> ad) {
		if (ad != loading) {
			return;
		}
		Logger.debug(TAG, "loaded from " + ad.getName());
		loading = null;
		loaded = ad;
		adManagerCallback.interstitialLoaded();
	}

	@Override
	protected synchronized void providerFailed(BaseAd<?> ad, int code) {
		if (ad != loading) {
			return;
		}
		Logger.debug(TAG, ad.getName() + " failed with " + code);
		fetchNext();
	}

	/**
	 * A closed ad is done with; the next one is fetched.
	 */
	@Override
	protected void providerClosed(BaseAd<?> ad) {
		adManagerCallback.interstitialWasClosed();
		fetchAd();
	}

	/**
	 * Shows the loaded ad if the host allows a full-page ad now; true when it is shown.
	 */
	public boolean showAd() {
		BaseAd<?> ad;
		synchronized (this) {
			ad = loaded;
		}
		if (ad == null || !adManagerCallback.canShowInterstitial() || !ad.haveAd() || !ad.showAd()) {
			return false;
		}
		synchronized (this) {
			if (loaded == ad) {
				loaded = null;
			}
			lastAdShown = System.currentTimeMillis();
		}
		adManagerCallback.interstitialShown();
		return true;
	}

	/**
	 * The providers show their ads in their own activities, so there is no view to hide.
	 */
	public void hideAd() {
		Logger.debug(TAG, "hideAd");
	}

	public void onResume(Activity activity) {
		for (BaseAd<?> provider : prototypes()) {
			provider.onResume();
		}
	}

	public void onPause(Activity activity) {
		for (BaseAd<?> provider : prototypes()) {
			provider.onPause();
		}
	}

	public void onStart(Activity activity) {
		Logger.debug(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Logger.debug(TAG, "onStop");
	}

	/**
	 * Drops the loaded and loading ads with the activity they belong to.
	 */
	public synchronized void onDestroy(Activity activity) {
		loading = null;
		loaded = null;
	}

	private static List<BaseAd<?>> prototypes() {
		synchronized (adProviders) {
			return new ArrayList<BaseAd<?>>(adProviders.values());
		}
	}

	/**
	 * When the last full-page ad was shown, in ms; 0 when none was.
	 */
	public long getLastAdShown() {
		return lastAdShown;
	}

	public long getAdFullScreenTimespan() {
		return AD_FULL_SCREEN_TIMESPAN;
	}

	private static class GridInterstitials implements NonObfuscatable {
		public List<JsonObject> interstitials;
	}
}
