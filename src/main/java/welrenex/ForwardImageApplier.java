/*
 * Posted by ForwardDemoLoader; puts the loaded drawable on that loader's button when the handler
 * runs it.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class ForwardImageApplier implements Runnable {
	final ForwardDemoLoader owner;
	final Drawable drawable;

	ForwardImageApplier(ForwardDemoLoader owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.button.setImageDrawable(drawable);
	}
}
