/*
 * Refreshes the player's controls. It sets the volume bar to the music stream's volume as a
 * percent, then for three seconds posts a progress and time snapshot to the handler every 50 ms.
 * Finally it posts a runnable that hides the controls.
 */
package welrenex;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class VolumeProgressUpdater implements Runnable {

	final VideoPlayer player;

	final AudioManager audioManager;

	final SeekBar volumeBar;

	final Handler handler;

	final SeekBar progressBar;

	final TextView timeText;
	
	final View controlsView;

	VolumeProgressUpdater(VideoPlayer player, AudioManager audioManager,
			SeekBar volumeBar, Handler handler, SeekBar progressBar,
			TextView timeText, View controlsView) {
		super();
		this.player = player;
		this.audioManager = audioManager;
		this.volumeBar = volumeBar;
		this.handler = handler;
		this.progressBar = progressBar;
		this.timeText = timeText;
		this.controlsView = controlsView;
	}

	@Override
	public void run() {
		try {
			int curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// For example, volume 7 of 15 gives 46.67, which the cast truncates to 46.
			float percent = (float) curVolume / (float) maxVolume * 100.0f;

			volumeBar.setProgress((int) percent);

			long now = System.currentTimeMillis();
			long end = now + 3000;

			// Updates playback progress for three seconds, then hides the controls
			while (System.currentTimeMillis() < end) {
				int curPos = player.videoView.getCurrentPosition();
				int dur = player.videoView.getDuration();
				int seconds = curPos / 1000;
				int minutes = seconds / 60;
				seconds = seconds % 60;
				// For example, position 125,000 ms of 300,000 ms gives 41 percent, and the time
				// text reads 2:05.
				final int percentage = (int) ((float) curPos / (float) dur * 100.0f);
				handler.post(new ProgressTextUpdate(this, percentage, minutes, seconds));
				Thread.sleep(50);
			}
			handler.post(new HideControlsRunnable(this));
		} catch (InterruptedException e) {
			// An interrupt ends the loop early and the hide runnable is not posted, so the
			// controls stay visible.
			VideoPlayer.log.warn("<VideoPlayer><2>, INTERRUPTED", e);
		}

	}

}
