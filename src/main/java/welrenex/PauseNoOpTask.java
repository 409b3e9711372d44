/*
 * Runnable with an empty body, queued by PlayPauseClickListener before it pauses.
 */
package welrenex;

class PauseNoOpTask implements Runnable {
	final PlayPauseClickListener owner;

	PauseNoOpTask(PlayPauseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
