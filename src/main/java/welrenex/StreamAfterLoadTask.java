/*
 * A deferred streaming step that VideoStreamTask schedules on the engine's task queue. It reports
 * the video start and pings impressions unless they were sent at load time. It streams the remote
 * URL when no cached file exists yet and STREAM_BEFORE_LOAD is set, or when ALWAYS_STREAM is set
 * and nothing has requested playback.
 */
package welrenex;

import android.net.Uri;

class StreamAfterLoadTask implements Runnable {
    final VideoStreamTask task;

    StreamAfterLoadTask(VideoStreamTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onVideoStarted();

        // Pairs with VideoStreamTask, which pings when IMPRESSIONS_ON_LOAD is true, so for any one
        // value only one of the two sends impressions.
        if (!"true".equalsIgnoreCase(task.engine.getProperties().get("IMPRESSIONS_ON_LOAD"))) {
            task.engine.pingImpression(task.engine.vastAd);
        }

        // Stream before the video file has been downloaded

        if (task.engine.videoFile == null) {

            if ("true".equalsIgnoreCase(task.engine.getProperties().get("STREAM_BEFORE_LOAD"))) {
                // This sets playbackRequested. When the cache download later finishes,
                // VideoStreamTask sees the flushed queue and the request, and deletes the file
                // instead of playing it.
                task.engine.playStream(Uri.parse(task.engine.streamUrl), task.callback, task.layout);
            }
        }

        // Force streaming, unless the stream was started above

        if (!task.engine.playbackRequested && "true".equalsIgnoreCase(task.engine.getProperties().get("ALWAYS_STREAM"))) {
            task.engine.playStream(Uri.parse(task.engine.streamUrl), task.callback, task.layout);
        }
    }
}
