/*
 * Builds a second WebView on the main thread that loads the video URL and stacks it full-size over
 * the ad layout. It stores the view on the engine so that dismissal can blank it later. Any
 * failure, including missing API methods on older devices, is caught and only logged.
 */
package welrenex;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class PlayVideoRunnable implements Runnable {

    final MraidRenderEngine owner;
    final String url;

    PlayVideoRunnable(MraidRenderEngine owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            owner.videoView = new WebView(owner.context);
            owner.videoView.setWebViewClient(new WebViewClient());
            owner.videoView.getSettings().setJavaScriptEnabled(true);
            owner.videoView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            owner.videoView.getSettings().setPluginState(WebSettings.PluginState.ON);
            owner.videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            owner.videoView.setWebChromeClient(new WebChromeClient());
            owner.videoView.loadUrl(url);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The view is added without params and then given centred MATCH_PARENT params.
            // bringToFront places it above the ad web view.
            owner.adLayout.addView(owner.videoView);

            owner.adLayout.updateViewLayout(owner.videoView, rlp);
            owner.videoView.bringToFront();

        } catch (Throwable t) {
            MraidRenderEngine.logger.error("ERROR:", t);
        }
    }
}
