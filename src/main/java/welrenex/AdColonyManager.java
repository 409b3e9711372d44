/*
 * Drives the AdColony SDK for one zone and app id on behalf of an AdColonySession. onResume
 * configures and then resumes the SDK on the main thread, and does so only on the first call with
 * a non-null Activity. Because resumed is never reset, later calls only replace the stored
 * Activity. pause only clears the stored Activity and makes no SDK call.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jirbo.adcolony.AdColony;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdColonyManager {

	static final Logger log = LoggerFactory.getLogger(AdColonyManager.class);
    
	private Activity activity;
    
    private AdColonySession.Listener listener = new AdColonyManagerListenerImpl(this);
    private boolean resumed;
    private final Context context;
	private final Callback<Void,Void> callback;
	final String zone;
	final String appId;
	
	
    public AdColonyManager(Context context,String zone, final String appId, Callback<Void,Void> callback) {
    	this.context = context;
    	this.callback = callback;
    	this.zone = zone;
    	this.appId = appId;
    }
    
	public void onResume(Activity activity) {
		this.activity = activity;
		Handler handler = new Handler(Looper.getMainLooper());
        if (activity != null && !resumed)
        {
            resumed = true;
            handler.post(new AdColonyConfigurer(this, activity));
            handler.post(new AdColonyManagerResumer(this, activity));
        }
	}
	
	public void pause() {
		clearActivity();
	}

	private void clearActivity() {
		activity = null;
	}

	/**
	 * True only when the SDK reports the zone status as exactly "active"; the forced argument has
	 * no effect on the result.
	 */
	public boolean isAvailable(boolean forced) {
		return AdColony.statusForZone(zone).equals("active");
	}
}
