/*
 * Turns on debugging of WebView contents for every WebView in the process on KitKat and later; on
 * older releases it does nothing.
 */
package welrenex;

import android.os.Build;
import android.webkit.WebView;

class WebViewDebugEnabler implements Runnable {
	final WebViewAdLauncher outer;
	
	WebViewDebugEnabler(WebViewAdLauncher outer) {
		this.outer = outer;
	}
	@Override
	public void run() {
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
            WebView.setWebContentsDebuggingEnabled(true);
        }
        
	}
}
