/*
 * Applies property changes of one presented ad to its InterstitialPresentation. Depending on the
 * key, it resizes or hides the close button, posts event tasks to the main-thread handler, may
 * finish the host activity on dismissal, and toggles the presented flag.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welrenex.android.configuration.PropertyStatesListener;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.android.resource.id.IDs;

class PropertyUpdateListener implements PropertyStatesListener {
	
	final InterstitialPresentation owner;
	final Refreshable.LoadedAd loadedAd;
	
	PropertyUpdateListener(InterstitialPresentation presentation, Refreshable.LoadedAd ad) {
		owner = presentation;
		loadedAd = ad;
		
	}

	@Override
	public void updated(String key, String value, String oldValue) {
		InterstitialPresentation.logger.debug("updated property " + key + " " + value);
		try {
		// Every update is ignored once the presentation has no container, for example after
		// detach. Any exception, such as a non-numeric size or a close button missing from the
		// container, is caught and logged below.
		if (this.owner.holder != null) {
			
			ImageButton ib = (ImageButton) this.owner.holder.findViewById(IDs.close);
			if ("INTERSTITIAL_CLOSE_SIZE".equals(key)) {
				if (value != null && !value.trim().equals("")) {
					// The value is in dp and is converted to pixels for both width and height, so
					// "48" gives a square button dpToPx(48) pixels on each side.
					int dp = Integer.parseInt(value);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ib.getLayoutParams();
					params.width = DensityUtil.dpToPx(this.owner.context.getResources(), dp);
					params.height = DensityUtil.dpToPx(this.owner.context.getResources(), dp);
					ViewParent parent = ib.getParent();
					
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).updateViewLayout(ib, params);
					}
				}
			} else if ("HIDE_INTERSTITIAL_CLOSE".equals(key) && "true".equals(value)) {
				ib.setVisibility(View.GONE);
			} else if ("ON_DISMISSED".equals(key) && "true".equals(value)) {
				InterstitialPresentation.logger.debug("ON_DISMISSED event ");
				this.owner.sdk.getMainThreadHandler().post(new AdDismissedTask(this));
				if (this.owner.activity != null) {
					// The activity is finished only when the ad's FINISH_ON_DISMISS property reads
					// exactly "true". The dismissal task is posted either way.
					if ("true".equals(loadedAd.getPropertyStates().getProperty("FINISH_ON_DISMISS"))) {
						this.owner.activity.finish();
					}
				}
			} else if ("VIDEO_STARTED".equals(key) && "true".equals(value)) {
				this.owner.sdk.getMainThreadHandler().post(new VideoStartedTask(this));
			} else if ("VIDEO_DONE".equals(key) && "true".equals(value)) {
				this.owner.sdk.getMainThreadHandler().post(new VideoIncompleteTask(this));
			} else if ("VIDEO_SKIPPED".equals(key) && "true".equals(value)) {
				this.owner.sdk.getMainThreadHandler().post(new VideoCompletedTask(this));
			} else if ("DISABLE_BACK".equals(key)) {
				// presented becomes the inverse of DISABLE_BACK: only "true" clears it, and any
				// other value, including null, sets it.
				if ("true".equals(value)) {
					this.owner.presented = false;
				} else {
					this.owner.presented = true;
				}
			}
		}
		} catch (Throwable th) {
			InterstitialPresentation.logger.error("ERROR:", th);
		}
	}

}
