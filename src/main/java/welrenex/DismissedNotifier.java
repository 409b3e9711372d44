/*
 * Main-thread runnable that forwards adDismissed to the wrapped listener. It skips a null listener
 * and logs anything the listener throws.
 */
package welrenex;

class DismissedNotifier implements Runnable {

    final AdEventsForwarder owner;

    DismissedNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.adDismissed();
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }
}
