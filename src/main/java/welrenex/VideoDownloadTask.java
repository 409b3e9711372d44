/*
 * Runs on the engine's work executor for a non-streaming VAST ad. It prepares a MediaPlayer on the
 * video URL and fetches an optional still image, taken from the ad's image URL or, failing that,
 * the companion resource URL. It picks a click-through URL from the ad or its companion and posts
 * a VideoPlaybackTask with the prepared player to the main looper. If preparing fails with a file,
 * URL or I/O error, it releases the player and reports a HighlanderException to the callback
 * instead.
 */
package welrenex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.exception.HighlanderException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import llc.ufwa.exception.FourOhOneException;
import llc.ufwa.util.WebUtil;

class VideoDownloadTask implements Runnable {
    final VastRenderEngine engine;
    final CreateAdCallback callback;
    final RelativeLayout layout;

    VideoDownloadTask(VastRenderEngine engine, CreateAdCallback callback, RelativeLayout layout) {
        this.engine = engine;
        this.callback = callback;
        this.layout = layout;
    }

    @Override
    public void run() {
        final MediaPlayer player = new MediaPlayer();
        try {
            final String videoUrl = engine.videoUrl;

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setDataSource(videoUrl);
            // prepare() is the synchronous MediaPlayer call, so it blocks this worker thread until
            // the remote source is ready or fails with IOException.
            player.prepare();

            final Bitmap image;
            final String url;
            // The ad's own image wins over the companion. For example, with no image URL and a
            // companion whose resource URL is set, the companion URL is downloaded as the still.
            if (engine.imageUrl != null) {
                url = engine.imageUrl;
            } else if (engine.vastAd.getCompanionAd() != null && engine.vastAd.getCompanionAd().getResourceUrl() != null) {
                url = engine.vastAd.getCompanionAd().getResourceUrl();
            } else {
                url = null;
            }
            if (url != null) {
                // Download failures are logged and leave the image null, and so do undecodable
                // bytes, since decodeByteArray returns null for them; playback goes on without a
                // still.
                Bitmap returnedImage = null;
                try {
                    byte[] data = WebUtil.doGetBytes(new URL(url), new HashMap<String, String>());
                    returnedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (MalformedURLException e) {
                    VastRenderEngine.LOG.error("ERROR", e);
                } catch (IOException e) {
                    VastRenderEngine.LOG.error("ERROR", e);
                } catch (FourOhOneException e) {
                    VastRenderEngine.LOG.error("ERROR", e);
                }
                image = returnedImage;
            } else {
                image = null;
            }


            final Handler handler = new MainThreadHandler(Looper.getMainLooper());
            // Uses the same preference as the image: the ad's click-through URL first, then the
            // companion's, otherwise null.
            final String clickUrl =
                    engine.vastAd.getClickThroughUrl() != null ? engine.vastAd.getClickThroughUrl() : (engine.vastAd.getCompanionAd() != null &&
                    engine.vastAd.getCompanionAd().getClickThroughUrl() != null ? engine.vastAd.getCompanionAd().getClickThroughUrl() : null);
            // The player passes to VideoPlaybackTask and its followers; it is released here only
            // on the failure paths below.
            handler.post(new VideoPlaybackTask(this, player, clickUrl, image, handler));
        } catch (FileNotFoundException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            // FileNotFoundException and MalformedURLException are subclasses of IOException, so
            // Java requires them to be caught before it. Each branch releases the player's native
            // resources before reporting.
            player.release();
            this.callback.onError(new HighlanderException("FILE NOT FOUND", e));
        } catch (MalformedURLException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            player.release();
            this.callback.onError(new HighlanderException("MalformedURLException", e));
        } catch (IOException e) {
            VastRenderEngine.LOG.error("ERROR:", e);
            player.release();
            this.callback.onError(new HighlanderException("IOException", e));
        }
    }
}
