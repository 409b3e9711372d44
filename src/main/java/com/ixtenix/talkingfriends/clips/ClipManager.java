package com.ixtenix.talkingfriends.clips;

import com.google.gson.JsonObject;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.SmaatoManager;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.exceptions.AgeGateNotPassedException;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mediates rewarded video clips. setup takes the providers in the grid's order and keeps those
 * that can be used; loadClip asks them in turn on a worker thread until one has a clip and tells
 * the host (clipLoaded); showClip shows the clip that was loaded; a watched clip's points go to
 * the host (gotClipPoints).
 */
public class ClipManager {

	private static final String TAG = "ClipManager";
	private static volatile String[] availableProviders = new String[0];

	private final Map<String, ClipProvider<?>> providers = new LinkedHashMap<String, ClipProvider<?>>();
	private volatile List<ClipProvider<?>> active = new ArrayList<ClipProvider<?>>();
	private final AtomicBoolean loading = new AtomicBoolean();
	private boolean checkForZeroPoints = true;
	private int defaultClipPoints = 1;
	private volatile long tmStopLoading;

	public ClipManager() {
		add(new MopubClips(false));
		add(new MopubClips(true));
		add(new SmaatoClips(SmaatoManager.SMAATO));
		add(new SmaatoClips(SmaatoManager.SMAATO_13PLUS));
		add(new SmaatoClips(SmaatoManager.SMAATO_2ND));
		add(new SupersonicClips());
	}

	private void add(ClipProvider<?> provider) {
		provider.clipManager = this;
		providers.put(provider.getProviderID(), provider);
	}

	/**
	 * With the check on, a clip worth 0 points is not reported.
	 */
	public void shouldCheckForZeroPoints(boolean check) {
		checkForZeroPoints = check;
	}

	public void setDefaultClipPoints(int points) {
		defaultClipPoints = points;
	}

	/**
	 * The ids of the providers that the last setup kept.
	 */
	public static String[] getAvailableProviders() {
		return availableProviders;
	}

	public synchronized void setup() {
		List<ClipProvider<?>> usable = new ArrayList<ClipProvider<?>>();
		for (ClipProvider<?> provider : providerOrder()) {
			try {
				provider.setup();
				usable.add(provider);
			} catch (MissingAdProviderIdException | AgeGateNotPassedException e) {
				Logger.debug(TAG, "skipping " + provider.getProviderID() + ": " + e.getMessage());
			}
		}
		active = usable;
		String[] ids = new String[usable.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = usable.get(i).getProviderID();
		}
		availableProviders = ids;
		Logger.debug(TAG, "clip providers: " + Arrays.toString(ids));
	}

	private List<ClipProvider<?>> providerOrder() {
		GridClips grid = null;
		try {
			grid = Util.JSONToObj(AdManager.getAdManagerCallback().getActivity(), "jsonResponse", GridClips.class);
		} catch (IOException e) {
			Logger.error(TAG, "Cannot read the grid: " + e);
		}
		if (grid == null || grid.clips == null) {
			return new ArrayList<ClipProvider<?>>(providers.values());
		}
		List<ClipProvider<?>> result = new ArrayList<ClipProvider<?>>();
		for (JsonObject entry : grid.clips) {
			ClipProvider<?> provider = entry.has("provider") ? providers.get(entry.get("provider").getAsString()) : null;
			if (provider != null) {
				provider.setGridParams(entry);
				result.add(provider);
			}
		}
		return result;
	}

	/**
	 * Returns true when a clip is already loaded (the host is told again); otherwise starts a load
	 * on a worker thread, unless one is running, and returns false.
	 */
	public boolean loadClip() {
		if (loadedProvider() != null) {
			AdManager.getAdManagerCallback().clipLoaded();
			return true;
		}
		if (!loading.compareAndSet(false, true)) {
			Logger.debug(TAG, "loadClip: already loading");
			return false;
		}
		final List<ClipProvider<?>> providers = active;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (ClipProvider<?> provider : providers) {
						provider.submitTime = System.currentTimeMillis();
						if (provider.loadClip()) {
							Logger.debug(TAG, "clip loaded from " + provider.getProviderID());
							AdManager.getAdManagerCallback().clipLoaded();
							return;
						}
					}
					Logger.debug(TAG, "no provider has a clip");
				} finally {
					loading.set(false);
				}
			}
		}, "clips").start();
		return false;
	}

	/**
	 * Shows the loaded clip; blocks, so it must be called off the UI thread. True when it is shown.
	 */
	public boolean showClip() {
		ClipProvider<?> provider = loadedProvider();
		return provider != null && provider.showClip();
	}

	private ClipProvider<?> loadedProvider() {
		for (ClipProvider<?> provider : active) {
			if (provider.hasClip) {
				return provider;
			}
		}
		return null;
	}

	void videoCompleted(ClipProvider<?> provider, int points) {
		Logger.debug(TAG, provider.getProviderID() + " paid " + points);
		if (checkForZeroPoints && points <= 0) {
			return;
		}
		AdManager.getAdManagerCallback().gotClipPoints(provider, points);
	}

	/**
	 * Loads submitted before a pause are abandoned.
	 */
	public void onPause() {
		tmStopLoading = System.currentTimeMillis();
		for (ClipProvider<?> provider : active) {
			provider.onPause();
		}
	}

	public void onResume() {
		for (ClipProvider<?> provider : active) {
			provider.onResume();
		}
	}

	/**
	 * When loading was last stopped, in ms.
	 */
	public long getTmStopLoading() {
		return tmStopLoading;
	}

	public int getClipAmount() {
		return defaultClipPoints;
	}

	/**
	 * The providers here pay points (GC) only.
	 */
	public boolean canOnlyGiveGC() {
		return true;
	}

	private static class GridClips implements NonObfuscatable {
		public List<JsonObject> clips;
	}
}
