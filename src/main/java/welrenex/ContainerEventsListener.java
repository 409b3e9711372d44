/*
 * Handles container events for an MRAID render engine. On expand, it stretches the ad layout and
 * web view to fill their parent. On dismiss, it runs any dismissal script, blanks both web views
 * and empties the ad layout.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerEventsListener implements AdContainerEvents {

    final MraidRenderEngine owner;

    ContainerEventsListener(MraidRenderEngine owner) {
        this.owner = owner;
    }

    @Override
    public void onExpanded() {
        WebViewRenderEngine.fillParent(owner.adLayout);
        WebViewRenderEngine.fillParent(owner.webView);
    }

    @Override
    public void onDismissed() {
        String js = owner.getProperties().get("ON_DISMISSED_JS");
        if (js != null) {
            JavascriptInjector.injectJavascript(js, owner.webView);
        }
        // The web view and the video view stay null until createAdView and playVideo have created
        // them, so each is checked before use.
        if (owner.webView != null) {
            owner.webView.loadUrl("");
        }

        if (owner.videoView != null) {
            owner.videoView.loadUrl("");
        }

        if (owner.adLayout.getChildCount() > 0) {
            owner.adLayout.removeAllViews();
        }
    }
}
