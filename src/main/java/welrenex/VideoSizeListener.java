/*
 * Keeps the video view's recorded size in step with the player and fixes the surface holder to the
 * new size, which lets SurfaceCallback's size comparison succeed.
 */
package welrenex;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayerView videoView;

	VideoSizeListener(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
		// Both sizes are re-read from the player rather than taken from the width and height
		// arguments.
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		// A 0 dimension, reported when there is no video or the size is not yet known, leaves the
		// holder unchanged.
		if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0)) {

			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);

		}

	}
}
