/*
 * Loads the sound_on_demo drawable when the mute button turns sound on. It then posts
 * SoundOnImageApplier on the mute listener's handler. Failures are only logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class SoundOnLoader implements Runnable {
	final MuteClickListener owner;

	SoundOnLoader(MuteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.sound_on_demo
					.provide()).getDrawable();
			owner.handler.post(new SoundOnImageApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><3>, couldn't load close", e);
		}
	}
}
