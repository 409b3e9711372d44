/*
 * Sets the pause image from PauseLoader on the VideoPlayer's pause button, reached through the
 * click listener's owner.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class PauseApplier implements Runnable {
	final PauseLoader owner;
	final Drawable drawable;

	PauseApplier(PauseLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.owner.pauseButton.setImageDrawable(drawable);
	}
}
