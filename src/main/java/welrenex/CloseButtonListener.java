/*
 * Click handler for an interstitial's close button that notifies the activity's close listener, if
 * one is set, and then finishes the activity.
 */
package welrenex;

import android.view.View;

import com.welrenex.activities.InterstitialActivity;

public class CloseButtonListener implements View.OnClickListener {

	final InterstitialActivity activity;
	
	public CloseButtonListener(InterstitialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (InterstitialActivity.getCloseListener(activity) != null) {
			// A close listener that throws is only logged, so finish still runs.
			try {
				InterstitialActivity.getCloseListener(activity).onClose();
			} catch (Throwable e) {
				InterstitialActivity.getLogger().error("ERROR:", e);
			}
		}

		activity.finish();
	}
	
}
