/*
 * Forwards MediaPlayer buffering progress to the video view by storing the latest percentage in
 * its currentBufferPercentage field.
 */
package welrenex;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerView videoView;

	BufferingListener(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		videoView.currentBufferPercentage = percent;
	}
}
