/*
 * Resets the player when a video finishes. It calls the completion callback, rewinds to the start,
 * and zeroes the progress bar and time label. It then restores the visibility of the controls and
 * queues the play image for the pause button.
 */
package welrenex;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayer owner;
	final SeekBar seekBar;
	final TextView timeText;
	final boolean withButtons;
	final View bottomButtons;
	final SeekBar volumeBar;
	final Handler handler;
	final Uri uri;

	VideoPlayerCompletionListener(VideoPlayer owner,
			SeekBar seekBar, TextView timeText, boolean withButtons,
			View bottomButtons, SeekBar volumeBar, Handler handler, Uri uri) {
		this.owner = owner;
		this.seekBar = seekBar;
		this.timeText = timeText;
		this.withButtons = withButtons;
		this.bottomButtons = bottomButtons;
		this.volumeBar = volumeBar;
		this.handler = handler;
		this.uri = uri;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (owner.onCompletedCallback != null)
			owner.onCompletedCallback.call(owner);
		// The video view, the seek bar and the label are all reset, because the seek bar does not
		// follow the view by itself here.
		owner.videoView.seekTo(0);
		seekBar.setProgress(0);
		timeText.setText("0:00");

		if (withButtons) {
			bottomButtons.setVisibility(View.VISIBLE);
		} else {
			bottomButtons.setVisibility(View.GONE);
		}

		// Unlike MuteClickListener, this listener only shows the volume bar and never hides it.
		if (owner.soundOn && withButtons) {
			volumeBar.setVisibility(View.VISIBLE);
		}

		owner.serialExecutor.execute(new PlayDemoLoader(this));
		// On the Droid X the video source is set again after completion
		if (Build.MODEL.toLowerCase().equalsIgnoreCase("droidx")) {
			owner.videoView.setVideoURI(uri);
		}

		owner.backgroundExecutor.execute(new PlayNoOpTask(this));
	}
}
