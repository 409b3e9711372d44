/*
 * Runs on the engine's work executor for a streaming VAST ad. It may ping impressions at load
 * time, schedules StreamAfterLoadTask for when the ad is shown, and, unless ALWAYS_STREAM is set,
 * downloads the stream into the video cache. After the download it plays the cached file, unless
 * the remote stream was already started after the ad was shown; in that case it deletes the file.
 * I/O and URL failures go to the callback as a HighlanderException.
 */
package welrenex;

import android.net.Uri;
import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.exception.HighlanderException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class VideoStreamTask implements Runnable {
    final VastRenderEngine engine;
    final CreateAdCallback callback;
    final RelativeLayout layout;

    VideoStreamTask(VastRenderEngine engine, CreateAdCallback callback, RelativeLayout layout) {
        this.engine = engine;
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public void run() {
        // FileNotFoundException and MalformedURLException are caught ahead of IOException, their
        // superclass, so each failure keeps its own message.
        try {

            if ("true".equalsIgnoreCase(engine.getProperties().get("IMPRESSIONS_ON_LOAD"))) {
                engine.pingImpression(engine.vastAd);
            }

            engine.taskQueue.schedule(new StreamAfterLoadTask(this));

            if (!"true".equalsIgnoreCase(engine.getProperties().get("ALWAYS_STREAM"))) {

                String maxVidsParam = engine.getProperties().get("MAX_VIDS");

                // MAX_VIDS defaults to 5; a non-numeric value throws NumberFormatException out of
                // run.
                maxVidsParam = maxVidsParam == null ? "5" : maxVidsParam;

                int maxVids = Integer.valueOf(maxVidsParam);

                // The download blocks this worker thread; meanwhile the ad may be shown and
                // StreamAfterLoadTask may start the remote stream.
                engine.videoFile = VideoCache.download(engine.androidContext, engine.streamUrl, maxVids);

                // The cached file is skipped only when the queue has flushed and a stream was
                // already requested. If the ad was shown and the remote stream started, the file
                // is deleted. If the ad is not yet shown, the file goes to playStream, whose start
                // waits on taskQueue in VideoViewSetup.
                if (!(engine.taskQueue.isFlushed() && engine.playbackRequested)) {
                    engine.playStream(Uri.fromFile(engine.videoFile), callback, layout);
                } else {
                    VideoCache.delete(engine.videoFile);
                }
            }

        } catch (FileNotFoundException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            this.callback.onError(new HighlanderException("FILE NOT FOUND", e));
        } catch (MalformedURLException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            this.callback.onError(new HighlanderException("MalformedURLException", e));
        } catch (IOException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            this.callback.onError(new HighlanderException("IOException", e));
        }
    }
}
