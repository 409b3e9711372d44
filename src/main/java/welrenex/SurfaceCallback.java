/*
 * Ties the video view's player to its drawing surface. Creating the surface stores the holder and
 * opens the video. Resizing records the surface size and may start playback. Destroying it clears
 * the holder, hides the controller and releases the player.
 */
package welrenex;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoPlayerView videoView;

	SurfaceCallback(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		final boolean isValidState = (videoView.targetState == 3);
		final boolean hasValidSize = (videoView.videoWidth == w) && (videoView.videoHeight == h);
		// Playback starts here only when a player exists, start was requested (target 3) and the
		// surface matches the video size, for example a 640x360 video on a 640x360 surface.
		if ((videoView.mediaPlayer != null) && isValidState && hasValidSize) {

			if (videoView.seekWhenPrepared != 0) {
				// A pending seek is applied before start so playback begins at the requested
				// position.
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();

		}

	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();

	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {

		// Cleared first, so code that checks surfaceHolder sees the surface as gone.
		videoView.surfaceHolder = null;
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}

		videoView.release(true);

	}
};
