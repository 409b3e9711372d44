/*
 * Placeholder callback that ignores its input and returns null; PlayerSetupTask passes it to the
 * VideoPlayer constructor before setting the real click callback.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class PlayerSetupNoOpCallback implements Callback {
	final PlayerSetupTask owner;
	PlayerSetupNoOpCallback(PlayerSetupTask owner) {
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
