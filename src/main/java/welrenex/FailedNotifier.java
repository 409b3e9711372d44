/*
 * Main-thread runnable that forwards adFailedToLoad to the wrapped listener. It skips a null
 * listener and logs any exception the listener throws.
 */
package welrenex;

class FailedNotifier implements Runnable {

    final AdEventsForwarder owner;

    FailedNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.adFailedToLoad();
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }

}
