/*
 * Handles touches on the companion WebView. On finger release it stacks a black layer and a fresh
 * container over the ad and pings the companion's click-tracking URLs in the background. It then
 * posts a DelayedStartActivity that opens the companion's click-through URL 100 ms later. Any
 * other touch action is left unconsumed.
 */
package welrenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrenex.highlander.utils.TrackingUtil;

class CompanionTouchListener implements View.OnTouchListener {
    final CompanionAdLoader loader;
    final CompanionAd companion;

    CompanionTouchListener(CompanionAdLoader loader, CompanionAd companion) {
        this.loader = loader;
        this.companion = companion;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final boolean consumed;
        // Only ACTION_UP acts, so one tap launches once rather than on both press and release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            VastRenderEngine.LOG.debug("derpderp clicked vast");
            final RelativeLayout adContainer = (RelativeLayout) new ContainerFactory(loader.monitor.starter.playbackTask.downloadTask.engine.androidContext).create();
            final RelativeLayout blackness = new RelativeLayout(loader.monitor.starter.playbackTask.downloadTask.engine.androidContext);
            blackness.setBackgroundColor(Color.BLACK);
            // The black layer goes in before the new container, so the container is drawn above it
            // and both cover the ad while the click-through activity starts.
            loader.monitor.starter.playbackTask.downloadTask.layout.addView(blackness);
            loader.monitor.starter.playbackTask.downloadTask.layout.addView(adContainer);

            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(loader.monitor.starter.
                    playbackTask.downloadTask.engine.androidContext), companion.getClickTrackingUrls());

            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(companion.getClickThroughUrl()));

            if (!(loader.monitor.starter.playbackTask.downloadTask.engine.androidContext instanceof Activity)) {
                // Launching from a non-Activity context needs its own task
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These two flags keep the launched viewer out of the recent-tasks list and off
                // the back stack once the user leaves it.
                i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }

            final Handler handle = new MainThreadHandler();
            // Posting returns from onTouch at once; the activity starts 100 ms later on the
            // handler's looper.
            handle.postDelayed(new DelayedStartActivity(this, i), 100);

            consumed = true;

        } else {
            // Returning false lets the WebView handle presses, moves and other non-release events
            // itself.
            consumed = false;
        }

        return consumed;


    }
}
