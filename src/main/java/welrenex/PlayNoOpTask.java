/*
 * Runnable with an empty body, queued on the background executor after completion.
 */
package welrenex;

class PlayNoOpTask implements Runnable {
	final VideoPlayerCompletionListener owner;

	PlayNoOpTask(VideoPlayerCompletionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
