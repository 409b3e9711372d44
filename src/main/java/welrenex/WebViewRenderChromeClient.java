/*
 * WebChromeClient that holds the render engine but overrides no methods.
 */
package welrenex;

import android.webkit.WebChromeClient;

 class WebViewRenderChromeClient extends WebChromeClient {
    final WebViewRenderEngine engine;

    WebViewRenderChromeClient(WebViewRenderEngine engine) {
        this.engine = engine;
    }
}
