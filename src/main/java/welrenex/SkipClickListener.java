/*
 * Jumps five seconds ahead on click. Playback is restarted afterwards only if the video was
 * playing before the jump.
 */
package welrenex;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	final VideoPlayer owner;

	SkipClickListener(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		boolean playing = false;
		if (owner.volumeTask != null) {
			owner.backgroundExecutor.execute(owner.volumeTask);
		}
		// The playing state is captured before seekTo so that it can decide whether to call start
		// afterwards.
		if (owner.videoView.isPlaying()) {
			playing = true;
		}
		owner.videoView.seekTo(owner.videoView.getCurrentPosition() + 5 * 1000);
		if (playing) {
			owner.videoView.start();
		}
	}
}
