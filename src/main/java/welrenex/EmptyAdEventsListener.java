/*
 * Each callback overridden here does nothing, so this can stand in wherever a listener is required
 * but no reaction to load, impression, video or dismissal events is wanted.
 */
package welrenex;

import com.welrenex.android.AdEventsListener;

public class EmptyAdEventsListener implements AdEventsListener {

	@Override
	public void adLoaded() {
	}

	@Override
	public void adImpression() {
	}

	@Override
	public void adFailedToLoad() {
	}

	@Override
	public void videoStarted() {
	}

	@Override
	public void videoCompleted(final boolean rewardEarned) {
	}

	@Override
	public void adDismissed() {
	}
}
