/*
 * Callback that AdColonySession.start gives to each new AdColonyManager; when called, it logs and
 * stops the owning session, which pauses and drops its manager.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class AdColonyInitFailedCallback implements Callback {

	final AdColonySession owner;

	AdColonyInitFailedCallback(AdColonySession owner) {
		this.owner = owner;
	}

	@Override
	public Void call(Object arg) {
		return onInitFailed((Void) arg);
	}

	public Void onInitFailed(Void ignored) {
		owner.log.debug("INIT FAILED DISABLING");
		owner.stop();
		return null;
	}

}
