/*
 * Push provider that treats every pushed object as a refreshed ad and wakes all threads waiting on
 * this provider's monitor after each push.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class SyncPushProvider extends DefaultPushProvider {

	final AdMarvelRefreshable owner;
	SyncPushProvider(AdMarvelRefreshable owner) {
		this.owner = owner;
	}
	
	@Override
	public void push(Object o) {
		// Objects that are not refreshed ads throw ClassCastException here, before any push or
		// notify.
		pushAndNotify((Refreshable.RefreshedAd)o);
	}
	
	public synchronized  void pushAndNotify(Refreshable.RefreshedAd ra) {
		try {
			super.push(ra);
		} finally {
			// Placed in finally so waiting threads wake even if the push throws.
			notifyAll();
		}
	}
	
}
