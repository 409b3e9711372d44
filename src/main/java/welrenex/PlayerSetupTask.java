/*
 * Runs on the main thread once the video is cached. It builds a VideoPlayer for the cached file
 * inside the load task's layout. It then finds the VideoPlayerView under IDs.video, installs the
 * click callback, and hands PlaybackStartTask to the engine's viewHandler.
 */
package welrenex;

import android.net.Uri;
import android.os.Looper;

import com.welrenex.android.resource.id.IDs;

class PlayerSetupTask implements Runnable {
	final VideoLoadTask task;
	final String clickUrl;
	PlayerSetupTask(VideoLoadTask task, String clickUrl) {
		this.task = task;
		this.clickUrl = clickUrl;
	}
	@Override
	public void run() {
		VideoPlayer videoPlayer = new VideoPlayer(
				task.renderEngine.appContext,
				task.renderEngine.context,
				Uri.fromFile(task.renderEngine.videoFile),
				new PlayerSetupNoOpCallback(this),
				task.layout,
				new MainThreadHandler(Looper.getMainLooper()),
				task.renderEngine.backgroundExecutor,
				null,
				0,
				false);
		// The lookup comes after the constructor, which receives the layout. Both
		// VideoClickCallback and PlaybackStartTask use the view found here.
		VideoPlayerView videoView = (VideoPlayerView) task.layout.findViewById(IDs.video);
		// The click callback replaces the PlayerSetupNoOpCallback passed to the constructor.
		videoPlayer.setCallback(
				new VideoClickCallback(this, videoView, videoPlayer));
		task.renderEngine.viewHandler.schedule(
				new PlaybackStartTask(this, videoPlayer, videoView));
	}
}
