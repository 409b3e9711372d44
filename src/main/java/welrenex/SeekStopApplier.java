/*
 * Posted by SeekStopLoader; sets the pause_demo image on the VideoPlayer's pause button once
 * seeking ends.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class SeekStopApplier implements Runnable {
	final SeekStopLoader owner;
	final Drawable drawable;

	SeekStopApplier(SeekStopLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.owner.owner.pauseButton.setImageDrawable(drawable);
	}
}
