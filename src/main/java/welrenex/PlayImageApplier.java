/*
 * Puts the play_demo image from PlayDemoLoader on the VideoPlayer's pause button, reached through
 * the completion listener's owner.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class PlayImageApplier implements Runnable {
	final PlayDemoLoader owner;
	final Drawable drawable;

	PlayImageApplier(PlayDemoLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.owner.pauseButton.setImageDrawable(drawable);
	}
}
