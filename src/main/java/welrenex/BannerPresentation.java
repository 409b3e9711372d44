/*
 * Presents loaded ads in a banner view and reacts to the load outcomes for one placement. When an
 * ad arrives, present fires the pre-impression lifecycle event, swaps the ad's view into the
 * banner, subscribes to the ad's property changes and posts an impression task to the banner's UI
 * queue. The skip and failure paths both schedule a delayed reload when a positive refresh
 * interval is set, then post a notification runnable. A successful load only posts a runnable to
 * the main-thread handler. The attached loader is kept in a public field that setLoader writes and
 * getAttached reads.
 */
package welrenex;

import android.view.View;

import com.welrenex.android.AdEventsListener;
import com.welrenex.android.WelreNexBannerView;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.postitial.PresentationSpace;
import com.welrenex.postitial.loader.LoadAndCacheAdLoader;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine;

public class BannerPresentation implements PresentationSpace {

	public LoadAndCacheAdLoader loader;

	final WelreNexBannerView bannerView;
	final AdEventsListener listener;

	final String placementId;
	final int refreshIntervalSec;

	public BannerPresentation(WelreNexBannerView bannerView,
			AdEventsListener listener, String placementId, int refreshIntervalSec) {
		super();
		this.bannerView = bannerView;
		this.listener = listener;
		this.placementId = placementId;
		this.refreshIntervalSec = refreshIntervalSec;
	}

	@Override
	public void present(final PriorityAdLoaderEngine.LoadedAd toPresent) {

		WelreNexBannerView.getLogger().debug("banner 1");

		Refreshable.LoadedAd refreshedAd = toPresent.getRefreshedAd();

		refreshedAd.getLoadedParams().getLifeCycleEvents()
				.onPreImpression(getLaunchType());

		WelreNexBannerView.getLogger().debug("banner 2");

		// The cast requires the ad view wrapper to return an Android View; any other object throws
		// ClassCastException here.
		View view = (View) refreshedAd.adView().getView();

		WelreNexBannerView.getLogger().debug("banner 3");

		WelreNexBannerView.setAdView(bannerView, view);

		refreshedAd.getPropertyStates().addListener(
				new PropertyChangeHandler(this, refreshedAd));

		WelreNexBannerView.getLogger().debug("banner 4");

		bannerView.post(new BannerImpressionTask(this, view, toPresent));

	}

	@Override
	public void adLoaded() {
		WelreNexBannerView.getAdContext(bannerView)
				.getMainThreadHandler().post(new AdLoadedRunnable(this));
	}

	@Override
	public String getEnvironment() {
		return "";
	}

	@Override
	public String getPlacementID() {
		return placementId;
	}

	@Override
	public AdLaunchType getLaunchType() {
		return AdLaunchType.BANNER;
	}

	@Override
	public void skipped(PriorityAdLoaderEngine.AdLoad load) {
		scheduleRefresh();

		WelreNexBannerView.getAdContext(bannerView)
				.getMainThreadHandler().post(new AdSkippedRunnable(this));
	}

	@Override
	public void setLoader(LoadAndCacheAdLoader adLoader) {
		this.loader = adLoader;
	}

	@Override
	public LoadAndCacheAdLoader getAttached() {
		return loader;
	}

	@Override
	public void couldNotLoadAd() {
		scheduleRefresh();

		if (listener != null) {
			bannerView.post(new AdFailedRunnable(this));

			listener.adFailedToLoad();
		}
	}

	/**
	 * Captures the banner's request id at scheduling time and hands it to the retry runnable. A
	 * zero or negative interval disables reloading; for example, an interval of 30 becomes a delay
	 * of 30000 ms.
	 */
	final void scheduleRefresh() {
		if (refreshIntervalSec > 0) {
			final int requestId = WelreNexBannerView.getRequestId(bannerView);

			bannerView.postDelayed(new RetryLoadAdRunnable(this, requestId),
					refreshIntervalSec * 1000);
		}
	}

}
