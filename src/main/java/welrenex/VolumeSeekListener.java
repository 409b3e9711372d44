/*
 * Sets the music stream volume from the volume bar, and hands the shared volume task to the
 * background executor when the user lets go.
 */
package welrenex;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayer owner;
	final AudioManager audioManager;

	VolumeSeekListener(VideoPlayer owner,
			AudioManager audioManager) {
		this.owner = owner;
		this.audioManager = audioManager;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change the volume, so setProgress calls from code do not feed back into
		// the stream.
		if (fromUser) {
			// Progress is a percentage of the stream maximum, truncated toward zero, so 40 with a
			// maximum of 15 gives volume 6.
			audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					(int) (progress / 100.0f * audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
					0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		owner.backgroundExecutor.execute(new VolumeStartNoOpTask(this));
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		owner.backgroundExecutor.execute(owner.volumeTask);
	}
}
