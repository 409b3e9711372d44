/*
 * When run, reads ON_PAGE_FINISHED_JS from the client's engine and injects that script into the
 * engine's WebView; if the property is absent, nothing happens.
 */
package welrenex;

class PageFinishedJsRunnable implements Runnable {
    final WebViewRenderClient client;

    PageFinishedJsRunnable(WebViewRenderClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        final String mraidMethod = client.engine.getProperties().get("ON_PAGE_FINISHED_JS");
        if (mraidMethod != null) {
            JavascriptInjector.injectJavascript(mraidMethod, client.engine.webView);
        }
    }
}
