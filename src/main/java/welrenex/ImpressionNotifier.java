/*
 * Main-thread runnable that forwards adImpression to the wrapped listener. It skips a null
 * listener and logs any exception instead of letting it propagate.
 */
package welrenex;

class ImpressionNotifier implements Runnable {

    final AdEventsForwarder owner;

    ImpressionNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.adImpression();
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }

}
