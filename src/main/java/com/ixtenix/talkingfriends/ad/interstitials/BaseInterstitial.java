package com.ixtenix.talkingfriends.ad.interstitials;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.BaseAdManager;

import java.util.Locale;

/**
 * Base of the full-page ad mediation. Each provider is an inner BaseAd of the mediator, so it
 * reports its load, failure and close to the mediator that made it.
 */
public abstract class BaseInterstitial {

	public BaseAdManager.AdManagerCallback adManagerCallback;

	protected BaseInterstitial(BaseAdManager.AdManagerCallback adManagerCallback) {
		this.adManagerCallback = adManagerCallback;
	}

	public BaseAdManager.AdManagerCallback getAdManagerCallback() {
		return adManagerCallback;
	}

	protected abstract void providerLoaded(BaseAd<?> ad);

	/**
	 * code 1 is no fill, 3 an error or a provider that may not be used.
	 */
	protected abstract void providerFailed(BaseAd<?> ad, int code);

	protected abstract void providerClosed(BaseAd<?> ad);

	/**
	 * A provider as newInstance gives it; the mediator uses it as the BaseAd it is.
	 */
	public interface Ads {
	}

	public abstract class BaseAd<G extends BaseAdManager.GridParams> implements Ads {

		protected int adShown;
		protected boolean wasAdLoaded;
		private G gridParams;

		public void init() {
			Logger.debug(getName(), "init " + getGridParams());
		}

		public abstract Ads newInstance();

		public abstract void fetchAd();

		public abstract boolean showAd();

		public abstract boolean haveAd();

		/**
		 * The class name without "Interstitial", lower case: "mopub", "supersonic".
		 */
		public String getName() {
			return getClass().getSimpleName().replace("Interstitial", "").toLowerCase(Locale.US);
		}

		public void onResume() {
		}

		public void onPause() {
		}

		protected abstract G newGridParams();

		public G getGridParams() {
			if (gridParams == null) {
				gridParams = newGridParams();
			}
			return gridParams;
		}

		/**
		 * Fills the grid params from the provider's entry in the grid.
		 */
		public void setGridParams(JsonElement entry) {
			gridParams = BaseAdManager.GridParams.fromGrid(entry, newGridParams());
		}

		/**
		 * Takes the grid params of the provider this instance is made from.
		 */
		public BaseAd<G> copyGridParams(BaseAd<G> from) {
			gridParams = from.getGridParams();
			return this;
		}

		public Activity getActivity() {
			return adManagerCallback.getActivity();
		}

		public AdManager getAdManager() {
			return adManagerCallback.getAdManager();
		}

		public boolean isInTestMode() {
			return getAdManager().runAdsInTestMode();
		}

		protected void adLoaded() {
			wasAdLoaded = true;
			providerLoaded(this);
		}

		protected void adFailed(int code) {
			providerFailed(this, code);
		}

		protected void logClickedEvent() {
			adManagerCallback.logEvent("FullPageAdClicked", "adProvider", getName());
		}

		protected void logClosedEvent() {
			adManagerCallback.logEvent("FullPageAdClosed", "adProvider", getName());
			providerClosed(this);
		}
	}
}
