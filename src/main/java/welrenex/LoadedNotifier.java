/*
 * Main-thread runnable that forwards adLoaded to the wrapped listener. It skips a null listener
 * and logs any exception the listener throws.
 */
package welrenex;

class LoadedNotifier implements Runnable {

    final AdEventsForwarder owner;

    LoadedNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.adLoaded();
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }
}
