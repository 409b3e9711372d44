/*
 * Toggles playback from the pause button. A playing video is paused and the button switches to the
 * play image. Otherwise playback starts and the button switches to the pause image.
 */
package welrenex;

import android.os.Handler;
import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
	final VideoPlayer owner;
	final Handler handler;

	PlayPauseClickListener(VideoPlayer owner,
			Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		if (owner.videoView.isPlaying()) {
			owner.backgroundExecutor.execute(new PauseNoOpTask(this));
			owner.videoView.pause();
			owner.serialExecutor.execute(new PlayPauseLoader(this));
		} else {
			// The shared volume task is handed to the background executor again, when it exists,
			// before playback resumes.
			if (owner.volumeTask != null) {
				owner.backgroundExecutor.execute(owner.volumeTask);
			}
			owner.serialExecutor.execute(new PauseLoader(this));
			owner.videoView.start();
		}
	}
}
