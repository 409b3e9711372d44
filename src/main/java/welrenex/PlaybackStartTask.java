/*
 * Starts playback muted and launches a PlaybackMonitor with a new stopwatch on the main thread.
 */
package welrenex;

import llc.ufwa.util.StopWatch;

class PlaybackStartTask implements Runnable {
	final PlayerSetupTask owner;
	final VideoPlayer player;
	final VideoPlayerView videoView;
	PlaybackStartTask(PlayerSetupTask owner, VideoPlayer player, VideoPlayerView videoView) {
		this.owner = owner;
		this.player = player;
		this.videoView = videoView;
	}

	@Override
	public void run() {
		// Check and see if impressions should fire on load, instead of on video start.
		if (!"true".equalsIgnoreCase(owner.task.renderEngine.getProperties().get("IMPRESSIONS_ON_LOAD"))) {
			// trackImpressions pings only when IMPRESSIONS_ON_LOAD is not "true"
			// (case-insensitive), the same condition tested here. Otherwise the engine constructor
			// already pinged.
			owner.task.renderEngine.trackImpressions();
		}
		owner.task.callback.onVideoStarted();
		player.mute();
		player.start();
		
		// The stopwatch starts after start(), so the monitor's 30-second window is counted from
		// this point.
		StopWatch timer = new StopWatch();
		timer.start();
		PlaybackMonitor checker = new PlaybackMonitor(this, timer);
		owner.task.renderEngine.context.getMainThreadHandler().post(checker);
	}
}
