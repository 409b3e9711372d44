/*
 * Wraps the Supersonic mediation SDK's interstitial, reached through its singleton factory.
 * Resume, pause, fetch and show calls are posted to one static HandlerThread shared by all
 * instances, which runs them one at a time. init runs on the caller's thread and initialises the
 * SDK only once per process because of a static flag. showAd posts the show step and blocks until
 * the handler reports the result, unless it is called on that handler thread. SDK callbacks turn
 * into adLoaded/adFailed and click/close logging.
 */
package com.ixtenix.talkingfriends.ad.interstitials;

import android.os.Handler;
import android.os.HandlerThread;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.ad.Interstitial;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicInterstitial
		extends BaseInterstitial.BaseAd<SupersonicInterstitial.GridParams>
		implements InterstitialListener , LogListener {

	private static final String TAG = "SupersonicInterstitial";
	/**
	 * Static, so instances created by newInstance skip initialisation; it is set only after
	 * initInterstitial returns.
	 */
	private static boolean isInitialized = false;
	private final Interstitial mInterstitial;
	/**
	 * Created in the static initializer; its single looper thread runs every posted SDK call in
	 * posting order.
	 */
	private static final Handler mHandler;

	static {
		HandlerThread t = new HandlerThread("SupersonicInterstitialThread");
		t.start();

		mHandler = new Handler(t.getLooper());
	}

	public SupersonicInterstitial(Interstitial interstitial) {
		interstitial.super();
		mInterstitial = interstitial;
	}

	@Override
	public void onResume() {
		Logger.debug(TAG, "");
		super.onResume();
		mHandler.post(new Runnable() {
		@Override
		public void run() {
		SupersonicFactory.getInstance().onResume(getActivity());
		}
		});
	}

	@Override
	public void onPause() {
		Logger.debug(TAG, "");
		super.onPause();
		mHandler.post(new Runnable() {
		@Override
		public void run() {
		SupersonicFactory.getInstance().onPause(getActivity());
		}
		});
		}

	@Override
	public void init() {
		super.init();

		// The id check happens only on the first init, so later instances never throw here.
		if (!isInitialized) {
			String id = getId(false);
			if (id == null) {
				throw new MissingAdProviderIdException(this);
			}
			// SDK log output is routed to onLog only in debug mode.
			if (mInterstitial.getAdManagerCallback().isInDebugMode()) {
				SupersonicFactory.getInstance().setLogListener(this);
			}
			String userId = SupersonicFactory.getInstance().getAdvertiserId(getActivity());
			SupersonicFactory.getInstance().initInterstitial(getActivity(), id, userId);
			isInitialized = true;
		}
	}

	@Override
	public void fetchAd() {
		Logger.debug(TAG, "fetchAd()");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The factory is a singleton, so the listener is set again on each fetch to send
				// callbacks to the instance that fetched last.
				SupersonicFactory.getInstance().setInterstitialListener(SupersonicInterstitial.this);
				Logger.debug(TAG, "fetchAd()");
				SupersonicFactory.getInstance().loadInterstitial();
			}
		});
	}

	private String getId(boolean isTestMode) {
		// Outside test mode the grid's appId is used, which defaults to AdParams.Supersonic.appId.
		return isTestMode ? AdParams.Supersonic.appIdTest : getGridParams().appId;
	}

	@Override
	public boolean showAd() {
		// A one-element array lets the posted runnable write the result and also serves as the
		// monitor for wait/notify.
		final boolean[] shown = {false};
		// The lock is held while posting, so the runnable blocks on the same monitor until wait
		// releases it, and its notify cannot come before the wait.
		synchronized (shown) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (shown) {
						shown[0] = SupersonicFactory.getInstance().isInterstitialReady();
						if (shown[0]) {
							getAdManager().checkIfInterstitialWillBeShown(getName());
							SupersonicFactory.getInstance().showInterstitial();
							mInterstitial.getAdManagerCallback().logEvent("FullPageAdShown", "adProvider", "supersonic");
						}
						Logger.debug(TAG, "showAd() adShown: " + shown[0]);
						shown.notify();
					}
				}
			});
			// On the handler thread the posted work has not run yet, so this skips the wait and
			// returns false.
			if (Thread.currentThread() != mHandler.getLooper().getThread()) {
				try {
					// If interrupted, the current value, possibly still false, is returned.
					shown.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return shown[0];
		}
	}

	@Override
	public BaseInterstitial.Ads newInstance() {
		return new SupersonicInterstitial(mInterstitial).copyGridParams(this);
	}

	@Override
	public boolean haveAd() {
		// Answers from the base class's loaded flag instead of asking the SDK whether an ad is
		// ready.
		return wasAdLoaded;
	}

	@Override
	public void onInterstitialInitSuccess() {
		Logger.debug(TAG, "");
	}

	@Override
	public void onInterstitialInitFailed(SupersonicError supersonicError) {
		Logger.debug(TAG, supersonicError.toString());
	}

	@Override
	public void onInterstitialReady() {
		Logger.debug(TAG, "");
		adLoaded();
	}

	@Override
	public void onInterstitialLoadFailed(SupersonicError supersonicError) {
		Logger.debug(TAG, supersonicError.toString());
		// Error code 509 maps to 1, and every other code maps to 3.
		adFailed(supersonicError.getErrorCode() == 509 ? 1 : 3);
	}


	@Override
	public void onInterstitialShowSuccess() {
		Logger.debug(TAG, "");
	}

	@Override
	public void onInterstitialShowFailed(SupersonicError supersonicError) {
		Logger.debug(TAG, supersonicError.toString());
	}

	@Override
	public void onInterstitialClick() {
		Logger.debug(TAG, "");
		logClickedEvent();
	}

	@Override
	public void onInterstitialClose() {
		Logger.debug(TAG, "");
		logClosedEvent();
	}

	@Override
	public void onInterstitialOpen() {
		Logger.debug(TAG, "");
	}

	@Override
	public void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel) {
		Logger.debug(TAG, "supersonic tag: "+ tag +
				" message: " + message + " logLevel: " + logLevel);
	}

	@Override
	protected GridParams newGridParams() {
		return new GridParams();
	}

	public static class GridParams extends BaseAdManager.GridParams implements NonObfuscatable {
		public String appId = AdParams.Supersonic.appId;

		@Override
		protected String getParams() {
			return "appId=" + appId;
		}
	}
}
