/*
 * Runnable that sets the given drawable as the image of the ButtonHolder's button when run.
 */
package welrenex;

import android.graphics.drawable.Drawable;

class ImageDrawableUpdater implements Runnable {
	final ButtonHolder owner;
	final Drawable drawable;

	ImageDrawableUpdater(ButtonHolder owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		owner.button.setImageDrawable(drawable);
	}
}
