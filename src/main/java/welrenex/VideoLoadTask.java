/*
 * Runs on the engine's serial executor. It caches the video at url to a local file, stores that
 * file in renderEngine.videoFile, then posts a PlayerSetupTask with the CLICK_URL_PROPERTY value
 * to the main thread. IO failures reach callback.onError as a HighlanderException whose message
 * names the failure type.
 */
package welrenex;

import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.exception.HighlanderException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class VideoLoadTask implements Runnable {
	final VideoRenderEngine2 renderEngine;
	final String url;
	final RelativeLayout layout;
	final CreateAdCallback callback;

	VideoLoadTask(VideoRenderEngine2 renderEngine, String url, RelativeLayout layout, CreateAdCallback callback) {
		this.renderEngine = renderEngine;
		this.url = url;
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String maxVidsString = renderEngine.getProperties().get("MAX_VIDS");
			// When MAX_VIDS is absent it defaults to "5"; a value such as "3" gives 3, which is
			// passed to cacheVideo.
			int maxVids = Integer.valueOf(maxVidsString == null ? "5" : maxVidsString);

			// This call takes a while depending on the speed of the connection
			renderEngine.videoFile = VideoCache.cacheVideo(renderEngine.appContext, url, maxVids);
			String clickUrl = (String)renderEngine. getProperties().get("CLICK_URL_PROPERTY");
			// Posting moves player setup from this background executor onto the main thread, and
			// it happens only after videoFile is set.
			renderEngine.context.getMainThreadHandler().post(
					new PlayerSetupTask(this, clickUrl));
		} catch (FileNotFoundException e) {
			VideoRenderEngine2.log.error("ERROR:", e);
			callback.onError(new HighlanderException("FILE NOT FOUND", e));
		} catch (MalformedURLException e) {
			VideoRenderEngine2.log.error("ERROR:", e);
			callback.onError(new HighlanderException("MalformedURLException", e));
		} catch (IOException e) {
			VideoRenderEngine2.log.error("ERROR:", e);
			callback.onError(new HighlanderException("IOException", e));
		}
	}
}
