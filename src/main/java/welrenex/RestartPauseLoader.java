/*
 * Loads the pause_demo drawable after a restart click. It then posts RestartPauseApplier on the
 * click listener's handler to show it on the pause button. Failures are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class RestartPauseLoader implements Runnable {
	final RestartClickListener owner;

	RestartPauseLoader(RestartClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.pause_demo
					.provide()).getDrawable();
			owner.handler.post(new RestartPauseApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><5>, couldn't load close", e);
		}
	}
}
