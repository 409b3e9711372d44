/*
 * Callback that ignores its argument and returns null; VideoPlayer passes it as the default error
 * callback.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class NullCallback implements Callback<Void, Void> {
	@Override
	public Void call(final Void x) {
		return returnNull(x);
	}

	public Void returnNull(final Void x) {
		return null;
	}
}
