/*
 * Runnable posted right after AdColonyConfigurer, so the SDK is configured before it resumes with
 * this Activity.
 */
package welrenex;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;

class AdColonyManagerResumer implements Runnable {

	final AdColonyManager manager;
	final Activity activity;

	AdColonyManagerResumer(AdColonyManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void run() {
		AdColony.resume(activity);
	}

}
