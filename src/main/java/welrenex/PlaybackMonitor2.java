package welrenex;

import com.welrenex.highlander.exception.HighlanderException;

/**
 * Polls every 100 ms until the player is playing. After 30000 ms it reports a start failure. Once
 * playing, it keeps updating the tracker until completion or stop.
 */
class PlaybackMonitor2 implements Runnable {
    final PlaybackWatchStarter starter;
    boolean finished;

    PlaybackMonitor2(PlaybackWatchStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        if (finished || (starter.playbackTask.player.isPlaying()) || (starter.watch.getTime() >= 30000)) {
            // At exactly 30000 ms the tracker is updated once instead of reporting the error.
            if (starter.watch.getTime() > 30000) {
                starter.playbackTask.downloadTask.callback.onError(new HighlanderException("failed to start"));
            } else {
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
