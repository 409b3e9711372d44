/*
 * Shows the play_demo image loaded by PlayPauseLoader on the VideoPlayer's pause button after a
 * pause click.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class PlayPauseApplier implements Runnable {
	final PlayPauseLoader owner;
	final Drawable drawable;

	PlayPauseApplier(PlayPauseLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.owner.pauseButton.setImageDrawable(drawable);
	}
}
