/*
 * Registers the given receiver for connectivity-change broadcasts when run. A flag shared across
 * all instances makes sure the receiver is registered at most once.
 */
package welrenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

class ConnectivityReceiverRegistrar implements Runnable {
	final BroadcastReceiver receiver;
	final Context context;
	final ContextHolder manager;

	ConnectivityReceiverRegistrar(ContextHolder manager, Context context,
			BroadcastReceiver receiver) {
		this.manager = manager;
		this.context = context;
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// The flag is set before registerReceiver is called, so a registration that fails is not
		// retried.
		if (!ContextHolder.receiverRegistered) {
			ContextHolder.receiverRegistered = true;
			context.registerReceiver(receiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
}
