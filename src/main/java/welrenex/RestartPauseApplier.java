/*
 * Posted by RestartPauseLoader; sets the pause_demo image on the VideoPlayer's pause button after
 * a restart click.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class RestartPauseApplier implements Runnable {
	final RestartPauseLoader owner;
	final Drawable drawable;

	RestartPauseApplier(RestartPauseLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.owner.pauseButton.setImageDrawable(drawable);
	}
}
