/*
 * Receives AdMarvel native ad callbacks for one banner request and pushes results into the
 * provider that AdMarvelRefreshable.refresh waits on. A received ad produces a LoadedAdImpl
 * wrapping the requesting view; a null ad or a failure produces a NoAd. The values map goes to the
 * loaded ad uncopied. Request and click callbacks are ignored.
 */
package welrenex;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;

import java.util.Map;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class AdMarvelNativeListener implements AdMarvelNativeAd.AdMarvelNativeAdListener {
	
	final AdMarvelRefreshable owner;
	final AdMarvelView view;
	final Map values;
	final DefaultPushProvider ad;

	AdMarvelNativeListener(AdMarvelRefreshable owner, AdMarvelView view, Map values, DefaultPushProvider ad) {
		this.owner = owner;
		this.view = view;

		this.values = values;
		this.ad = ad;
	}

	@Override
	public void onReceiveNativeAd(AdMarvelNativeAd created) {
		if (created != null) {
			owner.log.debug("created not null");
			final AdMarvelLaunchCallback launchEvents = new AdMarvelLaunchCallback(this);
			// The load time is taken when this callback arrives, not when the request was sent.
			long loadTime = System.currentTimeMillis();
			LoadedAdImpl loadedAd = new LoadedAdImpl(loadTime, launchEvents, new ViewWrapper(owner.iqContext, view), values,
					new AdMarvelContainerEvents(this));
			
			ad.push(loadedAd);

		} else {
			ad.push(new AdMarvelNativeFailedAd(this));

		}
	}

	@Override
	public void onRequestNativeAd(AdMarvelNativeAd nativeAd) {
	}

	@Override
	public void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.AdMArvelErrorReason errorReason,
			AdMarvelNativeAd nativeAd) {
		ad.push(new NativeListenerNoAd(this));
	}

	@Override
	public void onClickNativeAd(AdMarvelNativeAd nativeAd, String adSpaceId) {
	}
}
