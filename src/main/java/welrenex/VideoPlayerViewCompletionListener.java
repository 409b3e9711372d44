/*
 * On playback completion, sets the video view's current and target state to the same value and
 * hides its media controller if there is one. It then forwards the event to the view's own
 * completion listener, passing the view's mediaPlayer.
 */
package welrenex;

import android.media.MediaPlayer;

class VideoPlayerViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerView videoView;

	VideoPlayerViewCompletionListener(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		videoView.currentState = 5;
		videoView.targetState = 5;

		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}

		if (videoView.onCompletionListener != null) {
			videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
		}

	}
}
