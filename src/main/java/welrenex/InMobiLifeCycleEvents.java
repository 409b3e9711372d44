/*
 * Lifecycle hooks for a loaded interstitial. onPostImpression logs and passes the launch type to
 * the ad's launchCallback, while pre-impression and dismissal are ignored.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class InMobiLifeCycleEvents implements LoadedParams.AdLifeCycleEvents {
InMobiLifeCycleEvents(LoadedInterstitialAd loadedInterstitialAd) {
	ad = loadedInterstitialAd;
}

final LoadedInterstitialAd ad;
@Override
public void onPreImpression(AdLaunchType launchType) {
	
}

@Override
public void onPostImpression(AdLaunchType launchType) {
	LoadedInterstitialAd.logger.debug("post impresssion");
	ad.launchCallback.call(launchType);
}

@Override
public void onDismissed(AdLaunchType launchType) {
	
}
}
