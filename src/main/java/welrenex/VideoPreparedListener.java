package welrenex;

import android.media.MediaPlayer;

import llc.ufwa.concurrency.Callback;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayer videoView;

	final Callback callback;

	VideoPreparedListener(VideoPlayer videoView, Callback callback) {
		super();
		this.videoView = videoView;
		this.callback = callback;
	}

	/**
	 * Hands the player to the callback once MediaPlayer reports it ready to play.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		callback.call(videoView);
	}
}
