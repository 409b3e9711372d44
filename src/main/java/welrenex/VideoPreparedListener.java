/*
 * When the media is prepared, passes the owning VideoPlayer, not the MediaPlayer, to the callback.
 */
package welrenex;

import android.media.MediaPlayer;

import llc.ufwa.concurrency.Callback;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayer player;

	final Callback callback;

	VideoPreparedListener(VideoPlayer player, Callback callback) {
		super();
		this.player = player;
		this.callback = callback;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		callback.call(player);
	}
}
