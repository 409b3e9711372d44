/*
 * YuMe ad listener installed by AdPresentTask that turns playback callbacks into main-thread
 * started and completed events for the presentation's listener. Flags let the end and playing
 * callbacks each post once, and let the click notice reach the activity once. With autoClose, the
 * end of the ad re-enables touch on the ad view and shows the button found under IDs.close.
 */
package welrenex;

import android.view.View;
import android.widget.ImageButton;

import com.welrenex.android.resource.id.IDs;

class AdInteractionListener implements YuMeAdManager.YuMeAdListener {
    
    boolean startedSent;
    boolean yuMeSent;
    final AdPresentTask parent;
    /**
     * True when the ad's CLICK_AFTER_COMPLETE property is set; AdPresentTask then disables touch
     * on the view until the ad ends.
     */
    final boolean autoClose;
    final TouchFrameLayout view;
    boolean dismissed;
    
    AdInteractionListener(AdPresentTask parent, boolean autoClose, TouchFrameLayout view) {
        this.parent = parent;
        this.autoClose = autoClose;
        this.view = view;
        dismissed = false;
    }

    @Override
    public void onAdEnded(boolean completed) {
        if (!dismissed) {
            dismissed = true;
            if (autoClose) {
                view.setTouchEnabled(true);
                ((ImageButton) parent.host.holder.findViewById(IDs.close)).setVisibility(View.VISIBLE);
                parent.host.presented = true;
            }
            parent.host.sdk.getMainThreadHandler().post(new VideoCompletedDispatch(this, completed));
        }
    }
    
    @Override
    public void onAdPlaying() {
        if (!startedSent) {
            startedSent = true;
            parent.host.sdk.getMainThreadHandler().post(new VideoStartedDispatch(this));
        }
    }
    
    @Override
    public void onAdClicked() {
        // The click flag is set only when an activity exists, so a click that arrives while the
        // activity is null can still be reported by a later click.
        if (!yuMeSent && parent.host.activity != null) {
            yuMeSent = true;
            parent.host.activity.setYuMeClicked();
        }
    }

}
