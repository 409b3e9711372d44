package welrenex;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

class ShowControlsTouchListener implements View.OnTouchListener {

	final VideoPlayer videoView;

	final boolean visible;

	final View buttonsBar;

	final SeekBar volumeBar;

	ShowControlsTouchListener(VideoPlayer videoView, boolean visible,
			View buttonsBar, SeekBar volumeBar) {
		super();
		this.videoView = videoView;
		this.visible = visible;
		this.buttonsBar = buttonsBar;
		this.volumeBar = volumeBar;
	}

	/**
	 * visible is fixed at construction; the volume bar is only shown when sound is on as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (visible) {
			buttonsBar.setVisibility(View.VISIBLE);

		} else {
			buttonsBar.setVisibility(View.GONE);
		}
		VideoPlayer.log.debug("postdelaycheck buttonsbottom.visible ");
		if (videoView.soundOn && visible) {
			VideoPlayer.log.debug("postdelaycheck volumebar.visible ");
			volumeBar.setVisibility(View.VISIBLE);

		}

		// Starts volumeTask on the background executor on every touch, if one is set.
		if (videoView.volumeTask != null) {
			VideoPlayer.log.debug("postdelaycheck execute hider runnable");
			videoView.backgroundExecutor.execute(videoView.volumeTask);
		}

		if (videoView.callback != null) {
			videoView.callback.call(null);
		}

		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}

}
