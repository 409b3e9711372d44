/*
 * NoAd that BannerListener pushes when a load success reports a null banner.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NoAdBannerNull implements Refreshable.NoAd {
NoAdBannerNull(BannerListener bannerListener) {
	listener = bannerListener;
}
final BannerListener listener;
}
