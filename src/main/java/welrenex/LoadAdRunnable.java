/*
 * Loads the owner's image from a Runnable, logging a HighlanderException instead of letting it
 * escape.
 */
package welrenex;

import com.welrenex.highlander.exception.HighlanderException;

class LoadAdRunnable implements Runnable {
	
	final ImageRenderEngine owner;
	
	LoadAdRunnable(ImageRenderEngine owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.loadImage();
		} catch (HighlanderException e) {
			ImageRenderEngine.logger.error("Error:", e);
		}
	}

}
