/*
 * Loads the pause_demo drawable after a play/pause click starts playback. It then posts
 * PauseApplier on the click listener's handler to show that image on the pause button. Failures
 * are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class PauseLoader implements Runnable {
	final PlayPauseClickListener owner;

	PauseLoader(PlayPauseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.pause_demo
					.provide()).getDrawable();
			owner.handler.post(new PauseApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><8>, couldn't load close", e);
		}
	}
}
