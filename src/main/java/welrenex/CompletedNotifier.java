/*
 * Main-thread runnable from AdEventsForwarder.videoCompleted that passes the completion flag to
 * the wrapped listener. It skips a null listener and logs any exception the listener throws.
 */
package welrenex;

class CompletedNotifier implements Runnable {

    final AdEventsForwarder owner;
    final boolean completed;

    CompletedNotifier(AdEventsForwarder o, boolean completed) {
        owner = o;
        this.completed = completed;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.videoCompleted(completed);
            }
        } catch (Throwable e) {
            AdEventsForwarder.log.error("ERROR", e);
        }
    }
}
