/*
 * Posted by VideoPlayer.start; starts the video view, then calls resume to schedule the volume
 * task.
 */
package welrenex;

class StartPlaybackTask implements Runnable {
	final VideoPlayer owner;

	StartPlaybackTask(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.videoView.start();
		owner.resume();
	}
}
