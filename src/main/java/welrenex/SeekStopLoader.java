/*
 * Loads the pause_demo drawable after the user releases the progress bar. It then posts
 * SeekStopApplier on the seek listener's handler. Failures are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class SeekStopLoader implements Runnable {
	final SeekBarListener owner;

	SeekStopLoader(SeekBarListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.pause_demo
					.provide()).getDrawable();
			owner.handler.post(new SeekStopApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><9>, couldn't load close", e);
		}
	}
}
