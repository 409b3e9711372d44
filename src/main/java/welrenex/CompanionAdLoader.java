/*
 * Shows a VAST companion ad once video playback has ended. TrackerPlaybackMonitor posts it 500 ms
 * after the tracker completes or the player stops. When the tracker reports completion, it
 * replaces the ad container's contents with a centered WebView that loads the companion resource
 * URL. It reaches the context, the container and the starter's layout and params through the
 * monitor's chain of starter, playback task, download task and engine. When the tracker has not
 * completed, it only logs.
 */
package welrenex;

import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class CompanionAdLoader implements Runnable {
    final TrackerPlaybackMonitor monitor;

    CompanionAdLoader(TrackerPlaybackMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // A player that stopped before the tracker completed leaves the layout untouched, so no
        // companion appears.
        if (!monitor.starter.tracker.isComplete()) {
            VastRenderEngine.LOG.debug("Done but not completed");
        } else {
            final CompanionAd companion = monitor.starter.playbackTask.downloadTask.engine.vastAd.getCompanionAd();
            // An ad without a companion keeps the video frame as it is.
            if (companion != null) {
                final String vastCompanionAdUrl = companion.getResourceUrl();

                VastRenderEngine.LOG.debug("vastCompanionAdUrl = " + vastCompanionAdUrl);

                final WebView w = new WebView(monitor.starter.playbackTask.downloadTask.engine.androidContext);
                w.loadUrl(vastCompanionAdUrl);
                w.setWebViewClient(new WebViewClient());

                VastRenderEngine.LOG.debug("vastCompanionAdUrl = " + vastCompanionAdUrl);

                w.setBackgroundColor(Color.BLACK);
                // The listener acts only on finger release and then opens the companion's
                // click-through URL.
                w.setOnTouchListener(new CompanionTouchListener(this, companion));


                final int cW = companion.getWidth();
                final int cH = companion.getHeight();

                // The companion's width and height go through DensityUtil.dpToPx with the device
                // resources, so the WebView box follows the companion's declared size.
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.
                        dpToPx(monitor.starter.playbackTask.downloadTask.engine.androidContext.
                        getResources(), cW), DensityUtil.dpToPx(monitor.starter.playbackTask.
                        downloadTask.engine.androidContext.getResources(), cH));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                // Clearing the container first detaches the starter's layout, which
                // VideoPlaybackTask added there. Android rejects adding a view that still has a
                // parent, so re-adding it only works after this step.
                monitor.starter.playbackTask.downloadTask.layout.removeAllViews();
                monitor.starter.layout.addView(w, lp);
                monitor.starter.playbackTask.downloadTask.layout.addView(monitor.starter.layout);
                monitor.starter.playbackTask.downloadTask.layout.updateViewLayout(monitor.starter.
                        layout, monitor.starter.params);
                // Lifts the WebView above the clickable ImageView that VideoPlaybackTask put in
                // the same layout.
                w.bringToFront();
            }
        }
    }
}
