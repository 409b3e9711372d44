/*
 * Adapts container events for a WebViewRenderEngine. Expanding stretches both the view supplied by
 * the push provider and the engine's web view to their parents. Dismissing runs the optional
 * ON_DISMISSED_JS property script in the web view and then loads an empty URL into it.
 */
package welrenex;

import android.view.View;

import com.welrenex.highlander.engine.render.AdContainerEvents;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class ExpandDismissForwarder implements AdContainerEvents {
    final WebViewRenderEngine adContainer;
    final DefaultPushProvider provider;

    ExpandDismissForwarder(WebViewRenderEngine adContainer, DefaultPushProvider provider) {
        this.adContainer = adContainer;
        this.provider = provider;
    }

    @Override
    public void onExpanded() {
        WebViewRenderEngine.fillParent((View) provider.provide());
        WebViewRenderEngine.fillParent(adContainer.webView);
    }

    @Override
    public void onDismissed() {
        String onDismissedJavascript = adContainer.getProperties().get("ON_DISMISSED_JS");

        if (onDismissedJavascript != null) {
            // Injection is requested before the empty load below replaces the current page.
            JavascriptInjector.injectJavascript(onDismissedJavascript, adContainer.webView);
        }

        if (adContainer.webView != null) {
            adContainer.webView.loadUrl("");
        }
    }
}
