/*
 * Forwards only the post-impression event of a YuMeLoadedAd to that ad's impression callback;
 * pre-impression and dismissal are ignored.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class YuMeLifeCycleEvents implements LoadedParams.AdLifeCycleEvents {
	final YuMeLoadedAd ad;

	YuMeLifeCycleEvents(YuMeLoadedAd ad) {
		super();
		this.ad = ad;
	}

	@Override
	public void onPreImpression(AdLaunchType launchType) {
	}

	@Override
	public void onPostImpression(AdLaunchType launchType) {
		YuMeLoadedAd.log.debug("post impresssion");
		ad.impressionCallback.call(launchType);
	}

	@Override
	public void onDismissed(AdLaunchType launchType) {
	}
}
