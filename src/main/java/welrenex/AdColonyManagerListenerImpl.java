/*
 * Empty AdColonySession.Listener that only holds its owning manager.
 */
package welrenex;

class AdColonyManagerListenerImpl implements AdColonySession.Listener {
	final AdColonyManager owner;

	AdColonyManagerListenerImpl(AdColonyManager owner) {
		this.owner = owner;
	}

}
