/*
 * Scheduled on the engine's deferred shown notifier, where it may run on any thread; it reposts
 * the work as a ShownMainRunnable so onShown runs on the main looper.
 */
package welrenex;

import android.os.Handler;
import android.os.Looper;

class ShownRunnable implements Runnable {
    final WebViewRenderEngine engine;

    ShownRunnable(WebViewRenderEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        WebViewRenderEngine.logger.debug("shown runner running");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ShownMainRunnable(this));
    }
}
