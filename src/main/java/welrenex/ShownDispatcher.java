/*
 * Runs from the deferred executor and posts a ShownTask to the main thread, so onAdViewShown runs
 * on the UI thread.
 */
package welrenex;

import android.os.Handler;
import android.os.Looper;

class ShownDispatcher implements Runnable {

    final MraidRenderEngine owner;

    ShownDispatcher(MraidRenderEngine owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new ShownTask(this));
    }
}
