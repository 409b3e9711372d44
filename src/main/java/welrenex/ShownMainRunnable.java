/*
 * Second step of the shown notification: runs on the main thread and calls the engine's onShown
 * through the ShownRunnable that posted it.
 */
package welrenex;

class ShownMainRunnable implements Runnable {
    final ShownRunnable shownRunner;

    ShownMainRunnable(ShownRunnable shownRunner) {
        this.shownRunner = shownRunner;
    }

    @Override
    public void run() {
        WebViewRenderEngine.logger.debug("shown runner running main");
        shownRunner.engine.onShown();
    }
}
