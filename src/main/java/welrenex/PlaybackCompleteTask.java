/*
 * Reports natural completion by passing false to onVideoComplete on the load task's callback,
 * reached through three owner links.
 */
package welrenex;

class PlaybackCompleteTask implements Runnable {

	final PlaybackMonitor owner;
	PlaybackCompleteTask(PlaybackMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.owner.task.callback.onVideoComplete(false);
	}
}
