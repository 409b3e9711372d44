/*
 * Posted by PauseDemoLoader; puts the loaded drawable on that loader's button when run.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class PauseImageApplier implements Runnable {
	final PauseDemoLoader owner;
	final Drawable drawable;

	PauseImageApplier(PauseDemoLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.button.setImageDrawable(drawable);
	}
}
