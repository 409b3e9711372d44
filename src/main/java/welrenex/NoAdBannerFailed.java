/*
 * NoAd that BannerListener pushes when the banner request fails.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdBannerFailed implements Refreshable.NoAd {
NoAdBannerFailed(BannerListener bannerListener) {
	listener = bannerListener;
}
final BannerListener listener;
}
