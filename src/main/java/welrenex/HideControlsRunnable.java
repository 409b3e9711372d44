/*
 * Hides the updater's controls view and volume bar; it is posted to the handler after the
 * three-second progress loop.
 */
package welrenex;

import android.view.View;

class HideControlsRunnable implements Runnable {

	final VolumeProgressUpdater updater;

	HideControlsRunnable(VolumeProgressUpdater updater) {
		super();
		this.updater = updater;
	}

	@Override
	public void run() {
		updater.controlsView.setVisibility(View.GONE);
		updater.volumeBar.setVisibility(View.GONE);
	}
}
