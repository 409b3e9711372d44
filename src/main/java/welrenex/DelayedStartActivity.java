/*
 * Starts the prepared intent from the engine's Android context, reaching it through the touch
 * listener's loader chain, when its delayed post runs.
 */
package welrenex;

import android.content.Intent;

class DelayedStartActivity implements Runnable {
    final CompanionTouchListener touchListener;
    final Intent intent;

    DelayedStartActivity(CompanionTouchListener touchListener, Intent intent) {
        this.touchListener = touchListener;
        this.intent = intent;
    }

    @Override
    public void run() {
        touchListener.loader.monitor.starter.playbackTask.downloadTask.engine.androidContext.startActivity(intent);
    }
}
