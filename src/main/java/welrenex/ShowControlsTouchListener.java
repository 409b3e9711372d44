/*
 * On any touch, shows or hides the buttons bar according to the fixed visible flag. It shows the
 * volume bar only when sound is on and visible is set. It then runs the player's volume task on
 * the background executor if one exists and calls the player's callback. It returns false, so the
 * touch is not consumed.
 */
package welrenex;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

class ShowControlsTouchListener implements View.OnTouchListener {

	final VideoPlayer player;

	final boolean visible;

	final View buttonsBar;

	final SeekBar volumeBar;

	ShowControlsTouchListener(VideoPlayer player, boolean visible,
			View buttonsBar, SeekBar volumeBar) {
		super();
		this.player = player;
		this.visible = visible;
		this.buttonsBar = buttonsBar;
		this.volumeBar = volumeBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (visible) {
			buttonsBar.setVisibility(View.VISIBLE);

		} else {
			buttonsBar.setVisibility(View.GONE);
		}
		VideoPlayer.log.debug("postdelaycheck buttonsbottom.visible ");
		if (player.soundOn && visible) {
			VideoPlayer.log.debug("postdelaycheck volumebar.visible ");
			volumeBar.setVisibility(View.VISIBLE);

		}

		if (player.volumeTask != null) {
			VideoPlayer.log.debug("postdelaycheck execute hider runnable");
			player.backgroundExecutor.execute(player.volumeTask);
		}

		if (player.callback != null) {
			player.callback.call(null);
		}

		return false;
	}

}
