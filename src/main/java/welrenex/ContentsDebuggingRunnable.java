/*
 * Turns on WebView contents debugging for the whole process when run, but only on KitKat or newer,
 * where that static setter exists.
 */
package welrenex;

import android.os.Build;
import android.webkit.WebView;

class ContentsDebuggingRunnable implements Runnable {
    final WebViewRenderEngine engine;

    ContentsDebuggingRunnable(WebViewRenderEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
