/*
 * Swaps a loaded ad's view into the owner's banner and then records the impression. The old
 * children are removed first, so only the new view fills the banner, at MATCH_PARENT on both axes.
 * Next, onPostImpression receives the owner's launch type, a refresh is scheduled, and an
 * ImpressionRunnable is posted to the main thread. A throwable at any step is only logged, so the
 * steps after it are skipped.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;

import com.welrenex.android.WelreNexBannerView;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine;

class BannerImpressionTask implements Runnable {
	final BannerPresentation owner;
	final View view;
	final PriorityAdLoaderEngine.LoadedAd	loadedAd;
	BannerImpressionTask(BannerPresentation owner, View view, PriorityAdLoaderEngine.LoadedAd loadedAd) {
		this.owner = owner;
		this.view = view;
		this.loadedAd = loadedAd;
	}

	@Override
	public void run() {
		try {
			WelreNexBannerView.getLogger().debug("banner 5");
			owner.bannerView.removeAllViews();

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			owner.bannerView.addView(view, params);
			loadedAd.getRefreshedAd().getLoadedParams().getLifeCycleEvents().onPostImpression(owner.getLaunchType());
			WelreNexBannerView.getLogger().debug("banner 6");

			// The refresh is scheduled only after the view is attached and the impression is
			// reported.
			owner.scheduleRefresh();
			WelreNexBannerView.getWelreNexContext(owner.bannerView).getMainThreadHandler().post(new ImpressionRunnable(this));
		} catch (Throwable e) {
			WelreNexBannerView.getLogger().error("ERROR:", e);
		}

	}
}
