/*
 * Takes and clears the holder's pending activity, then finishes it, so if onAdDisplayed has
 * already taken it nothing happens.
 */
package welrenex;

import android.app.Activity;

class FinishPendingTask implements Runnable {
FinishPendingTask(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}
final InterstitialHolder holder;
@Override
public void run() {
	
	Activity a = holder.pendingActivity;
	holder.pendingActivity = null;
	
	if(a != null) {
		a.finish();
	}
}
}
