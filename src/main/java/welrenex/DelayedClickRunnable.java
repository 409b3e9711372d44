/*
 * Calls the replay listener's callback with null, skipping the call when no callback was given.
 */
package welrenex;

class DelayedClickRunnable implements Runnable {

	final ReplayClickListener clickListener;

	DelayedClickRunnable(ReplayClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		if (clickListener.callback != null) {
			clickListener.callback.call(null);
		}
	}

}
