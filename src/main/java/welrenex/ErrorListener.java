/*
 * Handles MediaPlayer errors for the video view. It moves both the current and target state to the
 * error state -1, hides any media controller, and offers the error to the view's own error
 * listener.
 */
package welrenex;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerView videoView;

	ErrorListener(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int framework_err, final int impl_err) {
		videoView.currentState = -1;
		videoView.targetState = -1;

		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}

		if (videoView.onErrorListener != null) {

			// A client listener that returns true consumes the error and skips the logging below.
			if (videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
				return true;
			}

		}

		if (videoView.getWindowToken() != null) {
			VideoPlayerView.log.error("ERROR:" + framework_err);
		}

		// Every path returns true, so MediaPlayer treats the error as handled and does not go on
		// to its completion callback.
		return true;
	}
}
