/*
 * Push provider that routes every push through pushSync, synchronized on itself, so a result
 * pushed on the main thread reaches the refresh thread's wait loop promptly. A value that is not a
 * RefreshedAd throws ClassCastException.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class InMobiSyncPushProvider extends DefaultPushProvider {
InMobiSyncPushProvider(InMobiRefreshable inMobiRefreshable) {
	refresher = inMobiRefreshable;
}
final InMobiRefreshable refresher;

	@Override
	public void push(Object ad) {
		pushSync((Refreshable.RefreshedAd) ad);
	}
	
	// Wakes up the refresh thread waiting on this provider.
	public synchronized void pushSync(Refreshable.RefreshedAd ad) {
		try {
			super.push(ad);
		} finally {
			// Placed in finally so that the waiter is notified even if the push throws.
			notifyAll();
		}
	}

}
