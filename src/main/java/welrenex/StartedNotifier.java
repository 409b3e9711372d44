/*
 * Main-thread runnable that forwards videoStarted to the wrapped listener. It skips a null
 * listener and logs any exception the listener throws.
 */
package welrenex;

class StartedNotifier implements Runnable {

    final AdEventsForwarder owner;

    StartedNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.videoStarted();
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }
}
