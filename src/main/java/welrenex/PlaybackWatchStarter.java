/*
 * A deferred step that starts a downloaded video once VideoPlaybackTask's schedule on the engine's
 * task queue is released. It posts a TrackerPlaybackMonitor to the main-thread handler and then
 * starts the MediaPlayer. It carries the stop watch, tracker, layout and params that the monitor
 * and CompanionAdLoader read later.
 */
package welrenex;

import android.widget.RelativeLayout;

import llc.ufwa.util.StopWatch;

class PlaybackWatchStarter implements Runnable {
    final VideoPlaybackTask playbackTask;
    final StopWatch watch;
    final VideoTracker tracker;
    final RelativeLayout layout;
    final RelativeLayout.LayoutParams params;

    PlaybackWatchStarter(VideoPlaybackTask playbackTask, StopWatch watch, VideoTracker tracker, RelativeLayout layout, RelativeLayout.LayoutParams params) {
        this.playbackTask = playbackTask;
        this.watch = watch;
        this.tracker = tracker;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void run() {
        final TrackerPlaybackMonitor pm = new TrackerPlaybackMonitor(this);

        playbackTask.downloadTask.engine.context.getMainThreadHandler().post(pm);

        // The download path has no VideoPlayerView, so null is passed and only the MediaPlayer is
        // started before the close button is scheduled.
        playbackTask.downloadTask.engine.startPlayback(tracker, null, playbackTask.downloadTask.callback, playbackTask.player, playbackTask.downloadTask.layout);
    }
}
