/*
 * Click handler for the mute button. It flips the player's shared soundOn flag and swaps the
 * button image through a loader on the serial executor. It also moves the music stream volume
 * between zero and a restored level. Turning sound off stores the current volume in savedVolume so
 * that the next click can bring it back. Afterwards it sets the visibility of the controls and
 * hands the player's volume task to the background executor again.
 */
package welrenex;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

class MuteClickListener implements View.OnClickListener {
	final VideoPlayer owner;
	final Handler handler;
	final ImageButton button;
	final AudioManager audioManager;
	final boolean withButtons;
	final View bottomButtons;
	final SeekBar volumeBar;

	MuteClickListener(VideoPlayer owner,
			Handler handler, ImageButton button,
			AudioManager audioManager, boolean withButtons,
			View bottomButtons, SeekBar volumeBar) {
		this.owner = owner;
		this.handler = handler;
		this.button = button;
		this.audioManager = audioManager;
		this.withButtons = withButtons;
		this.bottomButtons = bottomButtons;
		this.volumeBar = volumeBar;
	}

	@Override
	public void onClick(View v) {
		owner.soundOn = !owner.soundOn;
		if (owner.soundOn) {
			owner.serialExecutor.execute(new SoundOnLoader(this));
			// Restore the saved volume only if it lies within (minVolume, maxHalfVolume]
			if (owner.savedVolume > owner.maxHalfVolume
					|| owner.savedVolume <= owner.minVolume) {
				// With maxHalfVolume 7 and minVolume 1, a saved volume of 10 or of 1 restores 7,
				// while a saved volume of 4 restores 4.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						owner.maxHalfVolume, 0);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						owner.savedVolume, 0);
			}

		} else {
			owner.serialExecutor.execute(new SoundLoader(this));
			// The volume is read before the stream is zeroed; in the other order savedVolume would
			// always be 0.
			owner.savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}

		// The volume bar is shown only when sound is on and buttons are enabled.
		if (withButtons) {
			bottomButtons.setVisibility(View.VISIBLE);
		} else {
			bottomButtons.setVisibility(View.GONE);
		}

		if (owner.soundOn && withButtons) {
			volumeBar.setVisibility(View.VISIBLE);
		} else {
			volumeBar.setVisibility(View.GONE);
		}

		owner.backgroundExecutor.execute(owner.volumeTask);
	}
}
