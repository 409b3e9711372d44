/*
 * Main-thread step that calls onAdViewShown on the owning engine through its dispatcher.
 */
package welrenex;

class ShownTask implements Runnable {

    final ShownDispatcher dispatcher;

    ShownTask(ShownDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.owner.onAdViewShown();
    }
}
