/*
 * Turns on remote debugging of WebView contents for the whole process, but only on KitKat or
 * newer, where that static switch exists.
 */
package welrenex;

import android.os.Build;
import android.webkit.WebView;

class WebDebugEnabler implements Runnable {

    final MraidRenderEngine owner;

    WebDebugEnabler(MraidRenderEngine owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
