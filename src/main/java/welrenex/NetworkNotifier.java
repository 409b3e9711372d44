/*
 * Refreshes the stored IP address, then tells every registered network listener that the network
 * changed, always passing true.
 */
package welrenex;

import com.welrenex.context.WelreNexNetworkListener;
import com.welrenex.postitial.IPAddress;

import java.util.HashSet;

class NetworkNotifier implements Runnable {
	final NetworkTask owner;

	NetworkNotifier(NetworkTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		IPAddress.updateIPAddress(false);
		ContextHolder.log.debug(
				"timinglogs networkListeners.size 1 = "
						+ owner.manager.networkListeners.size());
		// Iterating over a copy lets listeners register or unregister during callbacks without
		// affecting this pass.
		HashSet<WelreNexNetworkListener> listeners = new HashSet<WelreNexNetworkListener>(
				owner.manager.networkListeners);
		ContextHolder.log.debug(
				"timinglogs networkListeners = "
						+ owner.manager.networkListeners);
		for (WelreNexNetworkListener v :
				listeners) {
			ContextHolder.log.debug("timinglogs v = " + v);
			v.onNetworkChanged(true);
		}
	}
}
