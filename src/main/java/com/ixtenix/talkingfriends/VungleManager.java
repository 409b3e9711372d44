/*
 * Wraps the Vungle SDK as a lazily created singleton that initializes it with an app id and up to
 * two placements, then loads, checks and plays ads. SDK ad events are routed to an interstitial or
 * a clip listener. Test mode, read from the ad manager on each call, swaps in test values for the
 * app id and both placement ids. The load, check and show methods do nothing or report no ad until
 * init has set vunglePub. A resume counter lets an init that finishes while the activity is
 * resumed resume the SDK.
 */
package com.ixtenix.talkingfriends;

import android.text.TextUtils;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

public class VungleManager implements VungleAdEventListener {
	public static final String TAG = "VungleManager";
	public static VunglePub vunglePub;
	private static VungleManager vungleManager;

	public static String appId;

	public static String interstitialPlacement;
	public static String clipPlacement;

	/**
	 * Number of onResume calls minus onPause calls; nonzero means the activity counts as resumed.
	 * For example, resume, resume, pause leaves 1.
	 */
	private int nResume;
	/**
	 * Set only from the init callbacks: true after onSuccess and false after onFailure.
	 */
	private boolean loadSucceeded;
	/**
	 * Set when SDK init starts and not cleared in this class, so later init calls do not start
	 * another SDK init.
	 */
	private boolean isLoading;

	private VungleAdEventListener interstitialEventListener;
	private VungleAdEventListener clipEventListener;
	private boolean haveInterstitialPlacement;
	private boolean haveClipPlacement;

	private VungleManager() {

	}

	public static synchronized VungleManager getInstance() {
		if (vungleManager == null) {
			vungleManager = new VungleManager();
		}

		return vungleManager;
	}

	/**
	 * Has effect only after getInterstitialPlacementID has run and found a non-empty id; otherwise
	 * the listener is dropped.
	 */
	public void setInterstitialEventListener(VungleAdEventListener listener) {
		if (haveInterstitialPlacement) {
			interstitialEventListener = listener;
		}
	}

	public void setClipEventListener(VungleAdEventListener listener) {
		if (haveClipPlacement) {
			clipEventListener = listener;
		}
	}

	private String getAppID(boolean isTestMode) {
		return isTestMode ? AdParams.Vungle.testAppID : appId;
	}

	/**
	 * Besides returning the id, records in haveInterstitialPlacement whether it is non-empty,
	 * which gates setInterstitialEventListener.
	 */
	public String getInterstitialPlacementID(boolean isTestMode) {
		String tempInterstitialPlacement = isTestMode ? AdParams.Vungle.testInterstitialPlacementId
		        : interstitialPlacement;

		haveInterstitialPlacement = true;
		if (TextUtils.isEmpty(tempInterstitialPlacement)) {
			haveInterstitialPlacement = false;
		}

		return tempInterstitialPlacement;
	}

	public String getClipPlacementID(boolean isTestMode) {
		String tempClipPlacement = isTestMode ? AdParams.Vungle.testClipPlacementId : clipPlacement;
		haveClipPlacement = true;
		if (TextUtils.isEmpty(tempClipPlacement)) {
			haveClipPlacement = false;
		}
		return tempClipPlacement;
	}

	/**
	 * Clip id first, then interstitial; null ids are left out but empty strings are kept. For
	 * example, a null clip id and interstitial "x" give ["x"].
	 */
	private String[] getPlacementIDList(boolean isTestMode) {
		String clipPlcmt = getClipPlacementID(isTestMode);
		String interPlcmt = getInterstitialPlacementID(isTestMode);
		List<String> rs = new ArrayList<String>();

		if (clipPlcmt != null) {
			rs.add(clipPlcmt);
		}

		if (interPlcmt != null) {
			rs.add(interPlcmt);
		}

		return rs.toArray(new String[rs.size()]);
	}

	private boolean isInTestMode() {
		return AdManager.getAdManagerCallback().getAdManager().runAdsInTestMode();
	}

	public synchronized void init() {

		// runOnUiThread runs the block at once when called on the UI thread and otherwise queues
		// it, so the resume check below may still see vunglePub as null.
		AdManager.getAdManagerCallback().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vunglePub = VunglePub.getInstance();
				
				// isInitialized skips a second SDK init after success, and isLoading skips it
				// while the first one is still pending.
				if (!vunglePub.isInitialized() && !isLoading) {
					isLoading = true;
					vunglePub.init(AdManager.getAdManagerCallback().getActivity(), getAppID(isInTestMode()),
					        getPlacementIDList(isInTestMode()), new VungleInitListener() {
						        @Override
						        public void onSuccess() {
							        Logger.debug(TAG, "init success");
							        // Makes this manager the SDK event listener, so ad events
							        // reach the routing methods below.
							        vunglePub.clearAndSetEventListeners(VungleManager.this);
							        loadSucceeded = true;
							        // If the activity was resumed before init finished, tell the
							        // SDK it is resumed now.
							        if (nResume != 0) {
								        vunglePub.onResume();
							        }
						        }

						        @Override
						        public void onFailure(Throwable throwable) {
							        Logger.debug(TAG, "init failure: " + throwable.getMessage());
							        loadSucceeded = false;
							        if (nResume != 0) {
								        vunglePub.onResume();
							        }
						        }
					        });
				}
			}
		});

		if (nResume != 0 && vunglePub != null) {
			vunglePub.onResume();
		}
	}

	public synchronized boolean isLoaded() {
		return loadSucceeded;
	}

	public boolean isInterstitial(String id) {
		// The event methods treat any id that is not the current interstitial placement as the
		// clip placement.
		return id.equals(getInterstitialPlacementID(isInTestMode()));
	}

	public synchronized boolean haveInterstitial() {
		return vunglePub != null && isLoaded()
		        && vunglePub.isAdPlayable(getInterstitialPlacementID(isInTestMode()));
	}

	public synchronized boolean haveClip() {
		return vunglePub != null && isLoaded() && vunglePub.isAdPlayable(getClipPlacementID(isInTestMode()));
	}

	/**
	 * hasReward picks the clip placement, otherwise the interstitial one; an ad is loaded only
	 * when that placement has no playable ad yet.
	 */
	public synchronized void loadAdvert(boolean hasReward) {
		if (vunglePub != null) {
			if (hasReward) {
				if (!vunglePub.isAdPlayable(getClipPlacementID(isInTestMode()))) {
					vunglePub.loadAd(getClipPlacementID(isInTestMode()));
				}
			} else if (!vunglePub.isAdPlayable(getInterstitialPlacementID(isInTestMode()))) {
				vunglePub.loadAd(getInterstitialPlacementID(isInTestMode()));
			}
		}
	}

	public boolean showInterstitial(AdManager adManager) {
		if (!haveInterstitial()) {
			return false;
		}

		Logger.debug(TAG, "showInterstitial()");
		adManager.checkIfInterstitialWillBeShown("VungleInterstitial");
		vunglePub.playAd(getInterstitialPlacementID(isInTestMode()), null);
		return true;
	}

	public boolean showClip(AdManager adManager) {
		if (!haveClip()) {
			return false;
		}

		Logger.debug(TAG, "showClip()");
		adManager.checkIfInterstitialWillBeShown("VungleClips");
		AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		if (globalAdConfig != null) {
			// Sets a fixed incentivized user id on the global config, which is then passed to
			// playAd; a null config is passed through unchanged.
			globalAdConfig.setIncentivizedUserId("1337");
		}
		vunglePub.playAd(getClipPlacementID(isInTestMode()), globalAdConfig);
		return true;
	}

	/**
	 * Each event callback routes by placement: the interstitial id goes to
	 * interstitialEventListener and any other id to clipEventListener. The event is dropped when
	 * that listener is null.
	 */
	@Override
	public void onAdEnd(String id, boolean wasSuccessFulView, boolean wasCallToActionClicked) {
		if (isInterstitial(id)) {
			if (interstitialEventListener != null) {
				interstitialEventListener.onAdEnd(id, wasSuccessFulView, wasCallToActionClicked);
			}
		} else {
			if (clipEventListener != null) {
				clipEventListener.onAdEnd(id, wasSuccessFulView, wasCallToActionClicked);
			}
		}
	}

	@Override
	public void onAdStart(String id) {
		if (isInterstitial(id)) {
			if (interstitialEventListener != null) {
				interstitialEventListener.onAdStart(id);
			}
		} else {
			if (clipEventListener != null) {
				clipEventListener.onAdStart(id);
			}
		}
	}

	@Override
	public void onUnableToPlayAd(String id, String reason) {
		if (isInterstitial(id)) {
			if (interstitialEventListener != null) {
				interstitialEventListener.onUnableToPlayAd(id, reason);
			}
		} else {
			if (clipEventListener != null) {
				clipEventListener.onUnableToPlayAd(id, reason);
			}
		}
	}

	@Override
	public void onAdAvailabilityUpdate(String id, boolean isAdAvailable) {
		if (isInterstitial(id)) {
			if (interstitialEventListener != null) {
				interstitialEventListener.onAdAvailabilityUpdate(id, isAdAvailable);
			}
		} else {
			if (clipEventListener != null) {
				clipEventListener.onAdAvailabilityUpdate(id, isAdAvailable);
			}
		}

	}

	/**
	 * Counts resumes even before init, so a later init, whether it succeeds or fails, can resume
	 * the SDK.
	 */
	public synchronized void onResume() {
		nResume++;

		if (vunglePub != null) {
			vunglePub.onResume();
		}
	}

	public synchronized void onPause() {
		nResume--;

		if (vunglePub != null) {
			vunglePub.onPause();
		}
	}
}
