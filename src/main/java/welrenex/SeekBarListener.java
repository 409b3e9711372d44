/*
 * Lets the user scrub the video with the progress bar. Touching the bar pauses playback, and
 * dragging it seeks and updates the time label. Letting go restarts playback, queues the pause
 * image and hands the volume task to the background executor again.
 */
package welrenex;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayer owner;
	final Handler handler;
	final TextView timeText;

	SeekBarListener(VideoPlayer owner, Handler handler,
			TextView timeText) {
		this.owner = owner;
		this.handler = handler;
		this.timeText = timeText;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek, so calls to setProgress from code do not move the video.
		if (fromUser) {
			// Progress is a percentage of the duration in milliseconds. For example, 50 of 150000
			// ms seeks to 75000 ms, which is 75 s and shows as 1:15.
			int toSeek = (int) ((progress / 100.0f) * owner.videoView
					.getDuration());
			owner.videoView.seekTo(toSeek);
			int seconds = (toSeek / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			handler.post(new TimeTextUpdater(this, minutes, seconds));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		owner.backgroundExecutor.execute(new SeekStartNoOpTask(this));
		owner.videoView.pause();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		owner.serialExecutor.execute(new SeekStopLoader(this));
		owner.videoView.start();
		owner.backgroundExecutor.execute(owner.volumeTask);
	}
}
