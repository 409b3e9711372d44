/*
 * A default WebChromeClient that only keeps a reference to the setup task that installed it.
 */
package welrenex;

import android.webkit.WebChromeClient;

class LoaderChromeClient extends WebChromeClient {
	final WebViewSetupTask owner;
	
	LoaderChromeClient(WebViewSetupTask owner) {
		this.owner = owner;
	}
}
