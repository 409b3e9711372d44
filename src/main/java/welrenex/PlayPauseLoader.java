/*
 * Loads the play_demo drawable after a click pauses playback. It then posts PlayPauseApplier on
 * the click listener's handler to show it on the pause button. Failures are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class PlayPauseLoader implements Runnable {
	final PlayPauseClickListener owner;

	PlayPauseLoader(PlayPauseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.play_demo
					.provide()).getDrawable();
			owner.handler.post(new PlayPauseApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><7>, couldn't load close", e);
		}
	}
}
