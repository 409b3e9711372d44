/*
 * Loads the engine's prepared finalHtml when the layout code in the engine invokes it. If
 * CONSTRUCT_ON_SHOW is not "true", the HTML goes straight into the engine's WebView. Otherwise the
 * visible load is left to the engine's onShown, and if PRE_RENDER is "true" the same HTML is
 * loaded into a new WebView that is never attached to a layout. call is the Callback entry point
 * and forwards to loadHtml.
 */
package welrenex;

import android.webkit.WebView;

import llc.ufwa.concurrency.Callback;

class RenderCallback implements Callback {
    final WebViewRenderEngine engine;

    RenderCallback(WebViewRenderEngine engine) {
        this.engine = engine;
    }

    public Void loadHtml(Void input) {
        // An absent CONSTRUCT_ON_SHOW counts as false, so this immediate load is the default path.
        if (!"true".equals(engine.getProperties().get("CONSTRUCT_ON_SHOW"))) {
            WebViewRenderEngine.logger.debug("CONSTRUCT_ON_SHOW IS FALSE");

            String cbBaseUrl = engine.getProperties().get("BASE_URL");
            String finalBaseUrl;
            // A blank or whitespace-only BASE_URL is treated as absent; with a null base URL the
            // WebView uses about:blank as the page origin.
            if (cbBaseUrl != null && !cbBaseUrl.trim().equals("")) {
                finalBaseUrl = cbBaseUrl;
            } else {
                finalBaseUrl = null;
            }
            WebViewRenderEngine.logger.debug("finalBase " + engine.finalHtml);
            engine.webView.loadDataWithBaseURL(finalBaseUrl, engine.finalHtml, "text/html", "UTF-8", null);
        } else {
            if ("true".equals(engine.getProperties().get("PRE_RENDER"))) {
                WebViewRenderEngine.logger.debug("pre rendering");
                // This WebView only fetches the page's resources in advance; the engine gives the
                // visible WebView LOAD_CACHE_ELSE_NETWORK under the same PRE_RENDER flag so it can
                // reuse them.
                WebView preRenderWebView = new WebView(engine.context);
                preRenderWebView.getSettings().setJavaScriptEnabled(true);
                preRenderWebView.setWebViewClient(new PreRenderWebViewClient(this));

                String cbBaseUrl = engine.getProperties().get("BASE_URL");
                String finalBaseUrl;
                if (cbBaseUrl != null && !cbBaseUrl.trim().equals("")) {
                    finalBaseUrl = cbBaseUrl;
                } else {
                    finalBaseUrl = null;
                }

                WebViewRenderEngine.logger.debug("finalBase " + engine.finalHtml);

                preRenderWebView.loadDataWithBaseURL(finalBaseUrl, engine.finalHtml, "text/html", "UTF-8", null);
            }
        }
        return null;
    }

    @Override
    public Void call(Object o) {
        // The engine passes null, and the cast of null to Void always succeeds.
        return loadHtml((Void) o);
    }
}
