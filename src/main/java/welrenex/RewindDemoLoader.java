/*
 * Task that fetches the rewind_demo image from the static drawables and passes it to
 * RewindImageApplier through the handler. The fetch runs on whatever thread runs this task, and
 * the button is set on the handler's thread.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageButton;

import com.welrenex.android.resource.drawable.StaticDrawables;

import llc.ufwa.data.exception.ResourceException;

class RewindDemoLoader implements Runnable {
	final VideoAdInflater inflater;
	final StaticDrawables drawables;
	final Handler handler;
	final ImageButton button;

	RewindDemoLoader(VideoAdInflater inflater,
			StaticDrawables drawables, Handler handler,
			ImageButton button) {
		this.inflater = inflater;
		this.drawables = drawables;
		this.handler = handler;
		this.button = button;
	}

	@Override
	public void run() {
		// A ResourceException is only logged, so the button keeps whatever image it already had.
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) drawables.rewind_demo
					.provide()).getDrawable();
			// The applier reads the target button back from this loader's button field.
			handler.post(new RewindImageApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoAdInflater.log.error("<VideoAdInflater><3>, couldn't load close", e);
		}
	}
}
