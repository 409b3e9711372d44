/*
 * Web client for the separate pre-render WebView that RenderCallback creates. It logs page, error
 * and resource events, and refuses every navigation. Requests whose URL matches a
 * PRE_RENDER_BLACKLIST pattern are answered locally with an empty JSON object. The blacklist is
 * read from the engine through the RenderCallback on every intercepted request.
 */
package welrenex;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.regex.Pattern;

 class PreRenderWebViewClient extends WebViewClient {
    final RenderCallback renderCallback;

    PreRenderWebViewClient(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewRenderEngine.logger.debug("pre render done ");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebViewRenderEngine.logger.debug("error:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        WebViewRenderEngine.logger.debug("swallowing " + url);
        // Returning true cancels the load in this WebView, so links and redirects in the
        // pre-rendered page never replace the initial document.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        WebViewRenderEngine.logger.debug("resource " + url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebViewRenderEngine.logger.debug("shouldInterceptRequest " + url);
        // requests matching a blacklisted pattern get an empty JSON body instead
        String blacklist = renderCallback.engine.getProperties().get("PRE_RENDER_BLACKLIST");
        if (blacklist != null && !blacklist.equals("")) {
            // Patterns are separated by the literal text !!!, which has no special regex meaning;
            // for example "ads\.js!!!track" yields the two patterns "ads\.js" and "track".
            String[] split = blacklist.split("!!!");
            for (String s: split) {
                // find() matches anywhere in the URL, so a bare word such as "track" blocks any
                // URL containing it; each pattern is compiled again for every request.
                if (Pattern.compile(s).matcher(url).find()) {
                    WebViewRenderEngine.logger.debug("overriding " + url);
                    ByteArrayInputStream stream = new ByteArrayInputStream("{}".getBytes());
                    // The WebView gets this response instead of fetching the resource, so the page
                    // sees a valid but empty JSON reply.
                    return new WebResourceResponse("application/json", "UTF-8", stream);
                }
            }
        }
        // For URLs that match no pattern the base WebViewClient returns null, which lets the
        // WebView load the resource normally.
        return super.shouldInterceptRequest(view, url);
    }
}
