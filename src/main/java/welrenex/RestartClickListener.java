/*
 * Restarts the video from the beginning. It reruns the volume task if one is set, queues the pause
 * image, seeks to 0 and starts playback.
 */
package welrenex;

import android.os.Handler;
import android.view.View;

class RestartClickListener implements View.OnClickListener {
	final VideoPlayer owner;
	final Handler handler;

	RestartClickListener(VideoPlayer owner,
			Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		if (owner.volumeTask != null) {
			owner.backgroundExecutor.execute(owner.volumeTask);
		}
		owner.serialExecutor.execute(new RestartPauseLoader(this));
		owner.videoView.seekTo(0);
		owner.videoView.start();
	}
}
