/*
 * Loads the sound_demo drawable when the mute button turns sound off. It then posts
 * SoundImageApplier on the mute listener's handler. Failures are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class SoundLoader implements Runnable {
	final MuteClickListener owner;

	SoundLoader(MuteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.sound_demo
					.provide()).getDrawable();
			owner.handler.post(new SoundImageApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><4>, couldn't load close", e);
		}
	}
}
