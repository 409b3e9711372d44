/*
 * Runnable with an empty body, queued when the user starts dragging the progress bar.
 */
package welrenex;

class SeekStartNoOpTask implements Runnable {
	final SeekBarListener owner;

	SeekStartNoOpTask(SeekBarListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
