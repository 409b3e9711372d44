/*
 * Posted to a main-looper handler by VideoCacheRunnable once the file is saved. It builds a
 * VideoPlayer over that file, wired to the complete, result, finish and error callbacks, and
 * stores it as the current ad with a click callback. It leaves the player muted and paused, then
 * places the black overlay in the container and reports the container to the create-ad callback
 * with MraidVideoContainerEvents.
 */
package welrenex;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;

import com.welrenex.imd.MraidInterface;

import java.io.File;

class VideoPlaybackRunnable implements Runnable {
	final VideoCacheRunnable outer;
	final File videoFile;
	final Handler handler;
			
	VideoPlaybackRunnable(VideoCacheRunnable outer, File videoFile, Handler handler) {
		this.outer = outer;
		this.videoFile = videoFile;
		this.handler = handler;
	}

	@Override
	public void run() {
		MraidInterface.getOverlayLayout(outer.mraid).setBackgroundColor(Color.BLACK);

		MraidInterface.setCurrentAd(outer.mraid, new VideoPlayer(
		        MraidInterface.getContext(outer.mraid),
		        MraidInterface.getQzoneContext(outer.mraid),
		        Uri.fromFile(videoFile),
		        new VideoCompleteCallback(this),
		        MraidInterface.getOverlayLayout(outer.mraid),
		        handler,
		        MraidInterface.getExecutorService(outer.mraid),
		        null,
		        new EmptyResultCallback(this),
		        new VideoFinishCallback(this),
		        new VideoErrorCallback(this),
		        0,
		        false));

		MraidInterface.getCurrentAd(outer.mraid).setCallback(new MraidVideoClickCallback(this));

		// Playback begins only when start is called later, for example by VideoStartRunnable.
		MraidInterface.getCurrentAd(outer.mraid).mute();
		MraidInterface.getCurrentAd(outer.mraid).pause();

		// The overlay is added before onCreated, so the container reported there already holds the
		// video.
		MraidInterface.getContainerLayout(outer.mraid).addView(MraidInterface.getOverlayLayout(outer.mraid));
		MraidInterface.getCreateAdCallback(outer.mraid).onCreated(new ViewWrapper(MraidInterface.getQzoneContext(outer.mraid), MraidInterface.getContainerLayout(outer.mraid)), new MraidVideoContainerEvents(this));
	}
}
