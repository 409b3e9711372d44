package welrenex;

import android.webkit.WebChromeClient;

 class AdWebChromeClient2 extends WebChromeClient {
    final WebViewRenderEngine engine;

    AdWebChromeClient2(WebViewRenderEngine engine) {
        this.engine = engine;
    }
}
