/*
 * Runnable that resumes the AdColony SDK with the given Activity; dispatchActivity posts it to the
 * main looper.
 */
package welrenex;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;

final class AdColonyResumer implements Runnable {

	final Activity activity;

	AdColonyResumer(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdColony.resume(activity);
	}
}
