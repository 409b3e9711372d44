/*
 * Posted on dismissal; it calls the forwarder's own videoCompleted(true), so the once-only flag
 * still applies.
 */
package welrenex;

class CompletedTrueNotifier implements Runnable {

    final AdEventsForwarder owner;

    CompletedTrueNotifier(AdEventsForwarder o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.videoCompleted(true);
    }
}
