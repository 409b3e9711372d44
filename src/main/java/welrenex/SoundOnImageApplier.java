/*
 * Posted by SoundOnLoader; puts the sound_on_demo image on the mute listener's button after sound
 * is turned on.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class SoundOnImageApplier implements Runnable {
	final SoundOnLoader owner;
	final Drawable drawable;

	SoundOnImageApplier(SoundOnLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.button.setImageDrawable(drawable);
	}
}
