/*
 * Posted to the main looper by VideoDownloadTask once the player is prepared. It builds a black,
 * centered frame holding a clickable ImageView with the optional still, adds the frame to the ad
 * container, and creates a VideoTracker over the MediaPlayer. Starting playback is deferred to a
 * PlaybackWatchStarter scheduled on the engine's task queue. Its fields are read later by
 * VideoClickListener, PlaybackWatchStarter, TrackerPlaybackMonitor and CompanionAdLoader.
 */
package welrenex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import llc.ufwa.util.StopWatch;

class VideoPlaybackTask implements Runnable {
    final VideoDownloadTask downloadTask;
    final MediaPlayer player;
    final String clickUrl;
    final Bitmap image;
    final Handler handler;

    VideoPlaybackTask(VideoDownloadTask downloadTask, MediaPlayer player, String clickUrl, Bitmap image, Handler handler) {
        this.downloadTask = downloadTask;
        this.player = player;
        this.clickUrl = clickUrl;
        this.image = image;
        this.handler = handler;
    }

    @Override
    public void run() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // This frame becomes the starter's layout; CompanionAdLoader later adds the companion
        // WebView to it and re-adds it to the container with lp.
        final RelativeLayout l = new RelativeLayout(downloadTask.engine.androidContext);
        l.setLayoutParams(lp);
        ImageView view = new ImageView(downloadTask.engine.androidContext);
        // The ImageView is added and clickable even without a still, and it fills the frame, so
        // the whole frame acts as the click target.
        view.setOnClickListener(new VideoClickListener(this));
        if (image != null) {
            view.setImageBitmap(image);
        }
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);

        l.addView(view, lp2);
        l.setBackgroundColor(Color.BLACK);
        downloadTask.layout.addView(l);
        // The tracker gets no video view; it follows the MediaPlayer and uses the engine's work
        // executor.
        final VideoTracker t = new VideoTracker(null, player, downloadTask.engine.vastAd, downloadTask.engine.androidContext, downloadTask.engine.workExecutor);
        VastRenderEngine.LOG.debug("player.mute and player.start");

    final StopWatch sw = new StopWatch();
    // The watch starts before the ad is shown. Time spent waiting for the flush counts toward
    // TrackerPlaybackMonitor's 30000 ms limit.
    sw.start();
    // Scheduling on taskQueue rather than starting now ties the start of playback to adViewShown's
    // flush.
    downloadTask.engine.taskQueue.schedule(new PlaybackWatchStarter(this, sw, t, l, lp));
    }
}
