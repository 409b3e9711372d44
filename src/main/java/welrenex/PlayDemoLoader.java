/*
 * Loads the play_demo drawable once a video completes. It then posts PlayImageApplier on the
 * completion listener's handler so that the pause button shows the play image. Failures are only
 * logged.
 */
package welrenex;

import android.graphics.drawable.BitmapDrawable;

import llc.ufwa.data.exception.ResourceException;

class PlayDemoLoader implements Runnable {
	final VideoPlayerCompletionListener owner;

	PlayDemoLoader(VideoPlayerCompletionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final BitmapDrawable bitmap = ((DrawableWrapper) this.owner.owner.drawables.play_demo
					.provide()).getDrawable();
			owner.handler.post(new PlayImageApplier(this, bitmap));
		} catch (ResourceException e) {
			VideoPlayer.log.error("<VideoPlayer><6>, couldn't load close", e);
		}
	}
}
