package com.ixtenix.talkingfriends.clips;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.BaseAdManager;

/**
 * A rewarded video provider of ClipManager. loadClip and showClip may block while they wait for
 * the SDK, so ClipManager calls them off the UI thread. A watched clip is paid through
 * videoCompleted.
 */
public abstract class ClipProvider<G extends BaseAdManager.GridParams> {

	/**
	 * How long a load waits for the SDK, in ms.
	 */
	protected static final long TIMEOUT = 1500;

	protected long timeout = TIMEOUT;
	protected boolean hasClip;
	/**
	 * When ClipManager submitted the current load, in ms.
	 */
	protected long submitTime;
	protected boolean checkPointsOnLoadClip;
	protected ClipManager clipManager;
	private G gridParams;

	public abstract String getProviderID();

	public abstract String getIAPUID();

	public abstract String getO7CallProviderID();

	public abstract boolean showClip();

	public abstract boolean loadClip();

	public abstract void onResume();

	public abstract void onPause();

	protected abstract G newGridParams();

	/**
	 * Throws MissingAdProviderIdException or AgeGateNotPassedException when the provider cannot
	 * be used.
	 */
	public void setup() {
		Logger.debug(getProviderID(), "setup " + getGridParams());
	}

	/**
	 * Points the provider holds for the user. This base holds none.
	 */
	protected int getPoints() {
		return 0;
	}

	protected boolean spendPoints(Activity main, int points) {
		return true;
	}

	/**
	 * Pays out the points the provider holds.
	 */
	protected void checkPoints() {
		int points = getPoints();
		if (points > 0 && spendPoints(getActivity(), points)) {
			videoCompleted(points, false);
		}
	}

	public G getGridParams() {
		if (gridParams == null) {
			gridParams = newGridParams();
		}
		return gridParams;
	}

	void setGridParams(JsonElement entry) {
		gridParams = BaseAdManager.GridParams.fromGrid(entry, newGridParams());
	}

	protected Activity getActivity() {
		return AdManager.getAdManagerCallback().getActivity();
	}

	protected AdManager getAdManager() {
		return AdManager.getAdManagerCallback().getAdManager();
	}

	protected boolean isInTestMode() {
		return getAdManager().runAdsInTestMode();
	}

	protected boolean canUseOver13AdPositions() {
		return getAdManager().canUseOver13AdPositions();
	}

	protected boolean canUse(boolean is13plus) {
		return !is13plus || canUseOver13AdPositions();
	}

	/**
	 * Reports a watched clip worth amount points. The flag is false for a clip (true would be
	 * points from elsewhere).
	 */
	protected void videoCompleted(int amount, boolean flag) {
		clipManager.videoCompleted(this, amount);
	}

	/**
	 * Starts loading the next clip in the background.
	 */
	protected void preloadVideo() {
		clipManager.loadClip();
	}

	/**
	 * Points a watched clip is worth.
	 */
	protected int getAmount() {
		return clipManager.getClipAmount();
	}
}
