package welrenex;

/**
 * The run method is empty. Executing this task does nothing.
 */
class PlayNoOpTask implements Runnable {
	final CompletionListener2 owner;

	PlayNoOpTask(CompletionListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
