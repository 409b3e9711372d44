/*
 * Pauses the player's video view; VideoPlayer.pause posts this to its handler.
 */
package welrenex;

class PausePlaybackTask implements Runnable {
	final VideoPlayer owner;

	PausePlaybackTask(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.videoView.pause();
	}
}
