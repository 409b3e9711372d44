/*
 * Reacts to container events for an ad built by VastRenderEngine.createAdView. Expanding stretches
 * the ad's layout to fill its parent. Dismissing pings the VAST close-tracking URLs, stops the
 * video view if one is found by its id, reports completion to the callback and then deletes the
 * cached video file.
 */
package welrenex;

import android.widget.RelativeLayout;

import com.welrenex.android.resource.id.IDs;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.welrenex.highlander.utils.TrackingUtil;

class EngineContainerEvents implements AdContainerEvents {
    final VastRenderEngine engine;
    final RelativeLayout layout;
    final CreateAdCallback callback;

    EngineContainerEvents(VastRenderEngine engine, RelativeLayout layout, CreateAdCallback callback) {
        this.engine = engine;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void onExpanded() {
        WebViewRenderEngine.fillParent(layout);
    }

    @Override
    public void onDismissed() {
        TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(engine.androidContext), engine.vastAd.getCloseTrackingUrls());
        VideoPlayerView videoView = ((VideoPlayerView) layout.findViewById(IDs.video));
        // findViewById returns null when no view with that id is in the layout, for example on the
        // download path, which shows an ImageView over a MediaPlayer.
        if (videoView != null) {
            videoView.stopPlayback();
        }

        callback.onVideoComplete(true);
        // videoFile is set only by VideoStreamTask, so it stays null on the download path and
        // until a stream download finishes.
        VideoCache.delete(engine.videoFile);
    }
}
