/*
 * Posted by SoundLoader; puts the sound_demo image on the mute listener's button after sound is
 * turned off.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class SoundImageApplier implements Runnable {
	final SoundLoader owner;
	final Drawable drawable;

	SoundImageApplier(SoundLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.button.setImageDrawable(drawable);
	}
}
