/*
 * Lifecycle hooks for a LoadedAdImpl. Only the post-impression event does work, passing the launch
 * type to the owner's impression callback.
 */
package welrenex;

import com.welrenex.android.configuration.LoadedParams;
import com.welrenex.configuration.AdLaunchType;

class LifeCycleEventsImpl implements LoadedParams.AdLifeCycleEvents {

	final LoadedAdImpl owner;
	
	LifeCycleEventsImpl(LoadedAdImpl owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismissed(AdLaunchType launchType) {
		
	}

	@Override
	public void onPostImpression(AdLaunchType launchType) {
		LoadedAdImpl.log.debug("post impresssion");
		owner.impressionCallback.call(launchType);
	}

	@Override
	public void onPreImpression(AdLaunchType launchType) {
		
	}
	
}
