/*
 * Posted to the main looper by playStream. It creates a VideoPlayer for the remote or cached URI
 * inside the ad container, looks up the video view by its id, and builds a VideoTracker over that
 * view on the engine's static executor. It then installs a VideoClickCallback on the player and
 * schedules a StreamPlaybackStarter on the task queue, passing a fresh centered frame and its
 * params.
 */
package welrenex;

import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrenex.android.resource.id.IDs;
import com.welrenex.highlander.engine.CreateAdCallback;

class VideoViewSetup implements Runnable {
    final VastRenderEngine engine;
    final Uri uri;
    final RelativeLayout layout;
    final Handler handler;
    final String clickUrl;
    final CreateAdCallback callback;

    VideoViewSetup(VastRenderEngine engine, Uri uri, RelativeLayout layout, Handler handler, String clickUrl, CreateAdCallback callback) {
        this.engine = engine;
        this.uri = uri;
        this.layout = layout;
        this.handler = handler;
        this.clickUrl = clickUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // This frame is not attached here; it travels to StreamPlaybackStarter together with lp.
        final RelativeLayout l = new RelativeLayout(engine.androidContext);

        l.setLayoutParams(lp);


        // A no-op callback is given at construction and replaced below by the click callback, once
        // the tracker that callback needs exists.
        VideoPlayer player = new VideoPlayer(engine.androidContext, engine.context, uri, new VideoViewSetupNoOpCallback(this), layout, handler, engine.threadPool, null, 0, false);

        // The lookup comes after the VideoPlayer constructor, which receives the layout;
        // findViewById returns null if no view carries the id.
        VideoPlayerView videoView = (VideoPlayerView) layout.findViewById(IDs.video);

        final VideoTracker t = new VideoTracker(videoView, null, engine.vastAd, engine.androidContext, VastRenderEngine.executor);

        player.setCallback(engine.new VideoClickCallback(clickUrl, t, layout, callback, player));

        engine.taskQueue.schedule(new StreamPlaybackStarter(this, player, videoView, t, l, lp));
    }
}
