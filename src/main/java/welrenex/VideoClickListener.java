/*
 * Click handler for the image frame shown over a downloaded video. The first click calls
 * onVideoComplete(false), pings both the property-configured and the VAST click-tracking URLs,
 * stops the MediaPlayer and opens the click-through URL. The clicked flag turns every later click
 * into a no-op.
 */
package welrenex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrenex.highlander.utils.TrackingUtil;

class VideoClickListener implements View.OnClickListener {
    final VideoPlaybackTask playbackTask;
    boolean clicked;

    VideoClickListener(VideoPlaybackTask playbackTask) {
        this.playbackTask = playbackTask;
    }

    @Override
    public void onClick(View v) {
        if (!clicked) {
            playbackTask.downloadTask.callback.onVideoComplete(false);
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(playbackTask.downloadTask.engine.androidContext), playbackTask.downloadTask.engine.trackingConfig.getClickUrls());
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(playbackTask.downloadTask.engine.androidContext), playbackTask.downloadTask.engine.vastAd.getClickTrackingUrls());

            if (playbackTask.player != null) {
                playbackTask.player.stop();
            }

            // The flag is set before startActivity, so if the launch throws, later clicks still do
            // nothing.
            clicked = true;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK alone. Unlike the other
            // click paths, this sets it even when the context is an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(playbackTask.clickUrl));
            playbackTask.downloadTask.engine.androidContext.startActivity(intent);

        }

    }

}
