package welrenex;

import llc.ufwa.concurrency.Callback;

/**
 * Placeholder player callback that ignores its input. PlayerSetupTask replaces it right after
 * construction.
 */
class NoOpCallback2 implements Callback {
	final PlayerSetupTask owner;
	NoOpCallback2(PlayerSetupTask owner) {
		this.owner = owner;
	}
	@Override
	public Object call(Object input) {
		return onResult((Void) input);
	}
	public Void onResult(Void input) {
		return null;
	}
}
