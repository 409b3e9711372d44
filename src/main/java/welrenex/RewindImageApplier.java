/*
 * Posted by RewindDemoLoader; puts the loaded drawable on that loader's button when the handler
 * runs it.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class RewindImageApplier implements Runnable {
	final RewindDemoLoader owner;
	final Drawable drawable;

	RewindImageApplier(RewindDemoLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.button.setImageDrawable(drawable);
	}
}
