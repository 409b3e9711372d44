/*
 * Polls the video view every 100 ms on the main thread to detect when playback starts, when it
 * ends, or that it failed to start within 30 seconds.
 */
package welrenex;

import com.welrenex.highlander.exception.HighlanderException;

import llc.ufwa.util.StopWatch;

class PlaybackMonitor implements Runnable {
	/**
	 * Latches to true on the first poll that sees playback, so later polls skip the timeout check.
	 */
	private boolean started;
	final PlaybackStartTask owner;
	final StopWatch watch;
	
	PlaybackMonitor(PlaybackStartTask owner, StopWatch watch) {
		this.owner = owner;
		this.watch = watch;
	}

	@Override
	public void run() {
		if (started || owner.videoView.isPlaying() || watch.getTime() >= 30000) {
			// 30 s without playback reports "failed to start" and stops polling.
			if (!started && !owner.videoView.isPlaying()) {
				owner.owner.task.callback.onError(new HighlanderException("failed to start"));
			} else {
				started = true;
				int duration = owner.videoView.getDuration();
				int playbackPosition = owner.videoView.getCurrentPosition();
				// For example, with duration 15000 and position 15000, completion is posted 500 ms
				// later. If playback stops before the end, polling ends with no report.
				if (playbackPosition == duration || !owner.videoView.isPlaying()) {
					// Allow time for click handler.
					if (playbackPosition == duration) {
						owner.owner.task.renderEngine.context.getMainThreadHandler().postDelayed(
								new PlaybackCompleteTask(this), 500);
					}
				} else {
					owner.owner.task.renderEngine.context.getMainThreadHandler().postDelayed(this, 100);
				}
			}
		} else {
			owner.owner.task.renderEngine.context.getMainThreadHandler().postDelayed(this, 100);
		}
	}
}
