/*
 * Runnable that finishes the activity it was built with; InterstitialListener posts it to the main
 * thread once the interstitial is displayed.
 */
package welrenex;

import android.app.Activity;

class FinishActivityTask implements Runnable {
FinishActivityTask(InterstitialListener interstitialListener,
		Activity activity) {
	parent = interstitialListener;
	this.activity = activity;
}
final InterstitialListener parent;
final Activity activity;
@Override
public void run() {
	activity.finish();
}
}
