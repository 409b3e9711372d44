/*
 * On a media error, calls the callback with null and shows a long toast. Returning false tells
 * MediaPlayer the error was not handled, so it goes on to call its completion listener.
 */
package welrenex;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import llc.ufwa.concurrency.Callback;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final VideoPlayer player;

	final Callback callback;

	final Context context;

	VideoErrorListener(VideoPlayer player, Callback callback, Context context) {
		super();
		this.player = player;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		callback.call(null);
		Toast.makeText(context, "ERROR WITH VIDEO", Toast.LENGTH_LONG).show();

		return false;
	}

}
