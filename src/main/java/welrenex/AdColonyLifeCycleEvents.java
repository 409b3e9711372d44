/*
 * Lifecycle hooks attached to each LoadedParams that AdColonyLoadedAd.getLoadedParams builds. Only
 * the post-impression event acts: it logs and forwards the launch type to the loaded ad's
 * launchCallback. Pre-impression and dismissal are ignored.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class AdColonyLifeCycleEvents implements LoadedParams.AdLifeCycleEvents {
	final AdColonyLoadedAd owner;
	
	AdColonyLifeCycleEvents(AdColonyLoadedAd owner) {
		this.owner = owner;
	}

	@Override
	public void onPreImpression(AdLaunchType launchType) {}

	@Override
	public void onPostImpression(AdLaunchType launchType) {
		owner.log.debug("post impresssion");
		owner.launchCallback.call(launchType);
	}

	@Override
	public void onDismissed(AdLaunchType launchType) {}

}
