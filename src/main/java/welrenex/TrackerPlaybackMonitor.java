package welrenex;

import com.welrenex.highlander.exception.HighlanderException;

/**
 * Polls every 100 ms until the player is playing. After 30000 ms without playback it reports a
 * start failure. Once playing, it keeps updating the tracker until completion or stop.
 */
class TrackerPlaybackMonitor implements Runnable {
    final PlaybackWatchStarter starter;
    boolean started;

    TrackerPlaybackMonitor(PlaybackWatchStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        if (started || (starter.playbackTask.player.isPlaying()) || (starter.watch.getTime() >= 30000)) {
            // 30000 ms without playback reports the error and stops polling.
            if (!started && !starter.playbackTask.player.isPlaying()) {
                starter.playbackTask.downloadTask.callback.onError(new HighlanderException("failed to start"));
            } else {
                started = true;
                starter.tracker.update();

                if (starter.tracker.isComplete() || !starter.playbackTask.player.isPlaying()) {
                    //wait for final update to finish
                    starter.playbackTask.handler.postDelayed(new CompanionAdLoader(this), 500);
                } else {
                    starter.playbackTask.downloadTask.engine.context.getMainThreadHandler().
                        postDelayed(this, 100);
                }
            }
        } else {
            starter.playbackTask.handler.postDelayed(this, 100);
        }
    }
}
