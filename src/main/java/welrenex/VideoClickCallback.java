package welrenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.welrenex.highlander.utils.TrackingUtil;

import llc.ufwa.concurrency.Callback;

/**
 * Handles a tap on the video. It reports completion, pings click trackers, covers the player and
 * opens the click URL.
 */
class VideoClickCallback implements Callback {
	final PlayerSetupTask owner;
	final VideoPlayerView videoView;
	final VideoPlayer player;
	VideoClickCallback(PlayerSetupTask owner, VideoPlayerView videoView, VideoPlayer player) {
		this.owner = owner;
		this.videoView = videoView;
		this.player = player;
	}
	@Override
	public Object call(Object input) {
		return onClick((Void) input);
	}
	public Void onClick(Void input) {
		// Check if the player has actually finished yet.
		if (owner.clickUrl != null) {
			// With CLICK_AFTER_COMPLETE exactly "true", taps count only once playback has stopped;
			// otherwise any tap counts.
			if (!videoView.isPlaying() ||
					(!"true".equals(owner.task.renderEngine.getProperties().get("CLICK_AFTER_COMPLETE")))) {
				// Completion is reported with false before any tracking or navigation.
				owner.task.callback.onVideoComplete(false);
				VideoRenderEngine2.log.debug("Video clicked");

				// We need to fire the click URL.
				TrackingUtil.pingOnBackgroundThread(
						new NetworkCheckCallback(owner.task.renderEngine.appContext), owner.task.renderEngine.trackingUrls.getClickUrls());

				// stop the player
				if(player.getVideoView().isPlaying()){
					player.getVideoView().release();
				}

				// Create and set an empty container
				RelativeLayout emptyContainer = (RelativeLayout) new ContainerFactory(owner.task.renderEngine.appContext).create();
				RelativeLayout backgroundContainer = new RelativeLayout(owner.task.renderEngine.appContext);
				backgroundContainer.setBackgroundColor(Color.BLACK);

				// Added in this order, so the empty container sits above the black background,
				// over the video.
				owner.task.layout.addView(backgroundContainer);
				owner.task.layout.addView(emptyContainer);

				// Create the Intent that is about to leave the application
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.clickUrl));

				// Outside an Activity the intent needs its own task.
				if(!(owner.task.renderEngine.appContext instanceof Activity)){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				}

				// Start the intent after a delay of 100ms
				MainThreadHandler handler = new MainThreadHandler();
				handler.postDelayed(new ClickIntentStarter(this, intent), 100);
			}
		}
		return null;
	}
}
