/*
 * Retries a banner ad load only if the banner's root view exists and is not INVISIBLE, and the
 * banner's request id still equals the one given to this runnable. Load errors are logged.
 */
package welrenex;

import android.view.View;

import com.welrenex.android.WelreNexBannerView;

class RetryLoadAdRunnable implements Runnable {

	final BannerPresentation loader;

	final int requestId;

	RetryLoadAdRunnable(BannerPresentation loader, int requestId) {
		super();
		this.loader = loader;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		View rootView = loader.bannerView.getRootView();
		if ((rootView == null)
				|| (rootView.getVisibility() == View.INVISIBLE)) {
			WelreNexBannerView.logger().debug("not visible returning");

		}else{

			if (WelreNexBannerView.getRequestId(loader.bannerView) == requestId) {
				try {
					loader.bannerView.loadAd(loader.placementId,
							loader.refreshIntervalSec, loader.listener);
				} catch (Throwable t) {
					WelreNexBannerView.logger().error("ERROR:", t);
				}
			}
		}
	}

}
