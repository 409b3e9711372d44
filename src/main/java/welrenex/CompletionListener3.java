package welrenex;

import android.media.MediaPlayer;

class CompletionListener3 implements MediaPlayer.OnCompletionListener {
	final VideoPlayerView videoView;

	CompletionListener3(VideoPlayerView videoView) {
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
