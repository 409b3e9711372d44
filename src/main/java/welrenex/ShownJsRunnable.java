/*
 * Injects the ON_SHOWN_JS property script into the WebViewRenderEngine's web view when run; an
 * absent property does nothing.
 */
package welrenex;

class ShownJsRunnable implements Runnable {
    final WebViewRenderEngine adContainer;

    ShownJsRunnable(WebViewRenderEngine adContainer) {
        this.adContainer = adContainer;
    }

    @Override
    public void run() {
        String onShownJavascript = adContainer.getProperties().get("ON_SHOWN_JS");
        if (onShownJavascript != null) {
            JavascriptInjector.injectJavascript(onShownJavascript, adContainer.webView);
        }
    }
}
