/*
 * Wraps one InMobi interstitial request and its outcome. loadAd builds the request on the calling
 * thread and posts its load to the main thread, and InterstitialListener then fills readyAd on
 * success or sets loadFailed. show posts the display to the main thread and, 1500 ms later,
 * finishes the pending activity unless onAdDisplayed has already taken it. The fields are
 * package-private because the listener and the tasks read and write them directly.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.InMobiInterstitial;
import com.welrenex.postitial.CoreValues;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterstitialHolder {
private final String accountId;
private final String placementId;
private final Context context;

private static final Logger logger = LoggerFactory.getLogger(InterstitialHolder.class);

InMobiInterstitial loadingAd;
InMobiInterstitial readyAd;
boolean loadFailed;

public InterstitialHolder(Context context, final String accountId, final String placementId) {
	this.context = context;
	this.placementId = placementId;
	this.accountId = accountId;

}

public void loadAd(final Activity activity)
{
	Handler handler = new Handler(Looper.getMainLooper());

	// One request per holder: once loadingAd is set, further calls do nothing, and a null activity
	// also does nothing.
	if(activity != null && loadingAd == null)
	{
		
		logger.debug("inmobi configure " + accountId + " " + placementId);
		
				loadingAd = new InMobiInterstitial(activity, Long.parseLong(placementId), new InterstitialListener(this));
			
				Map<String, String> extras = new HashMap<String, String>();
				 extras.put("tp", "c_welrenex");
				 extras.put("tp-ver", String.valueOf(CoreValues.getCV()));
				 loadingAd.setExtras(extras);
				
		handler.post(new LoadInterstitialTask(this));
		
	}
}

public void dispose() {
	cleanup();
}

private void cleanup() {
	
}

public boolean isReady() {
	return readyAd != null;
}

AdLoaderManager.RewardListener listener = new InMobiNoOpRewardListener(this); 

public void setListener(AdLoaderManager.RewardListener listener) {
	this.listener = listener;
}

Activity pendingActivity = null;

public void show(Activity activity) {
	// Without a ready ad nothing is posted and the activity is not finished here.
	if(readyAd != null) {
		logger.debug("Showing ad 3");

		pendingActivity = activity;
		MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

		handler.post(new ShowInterstitialTask(this));
		handler.postDelayed(new FinishPendingTask(this), 1500);
	}
}

public boolean hasFailed() {
	return loadFailed;
}

}
