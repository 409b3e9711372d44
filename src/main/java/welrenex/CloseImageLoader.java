/*
 * Loads the close-button drawable on whatever thread runs this Runnable, then posts an
 * ImageDrawableSetter to the given handler so the button is updated on that handler's thread. If
 * loading throws ResourceException, the error is logged, nothing is posted, and the button keeps
 * its current image.
 */
package welrenex;

import android.os.Handler;
import android.widget.ImageButton;

import com.welrenex.android.resource.drawable.StaticDrawables;

import llc.ufwa.data.exception.ResourceException;

class CloseImageLoader implements Runnable {
	
	final Handler handler;
	final AdOverlayFactory owner;
	final StaticDrawables drawables;
	final ImageButton closeButton;

	CloseImageLoader(AdOverlayFactory owner, StaticDrawables drawables, Handler handler, ImageButton closeButton) {
		this.owner = owner;
		this.drawables = drawables;
		this.handler = handler;
		this.closeButton = closeButton;
	}
	
	@Override
	public void run() {
		try {
			DrawableWrapper close = drawables.close.provide();
			handler.post(new ImageDrawableSetter(this, close));
		} catch (ResourceException e) {
			AdOverlayFactory.log.error("<EmptyOverlayInflator><1>, couldn't load close", e);
		}
	}

}
