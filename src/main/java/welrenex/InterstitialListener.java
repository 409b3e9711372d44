/*
 * Receives interstitial events for one holder and writes the outcome into its fields. A success
 * stores the ad as readyAd, a failure sets loadFailed, and a completed reward calls the holder's
 * reward listener with false. On display it takes the pending activity and posts a
 * FinishActivityTask to finish it on the main thread. The other events are ignored.
 */
package welrenex;

import android.app.Activity;
import android.os.Looper;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

class InterstitialListener implements InMobiInterstitial.InterstitialAdListener2 {
InterstitialListener(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}
final InterstitialHolder holder;
@Override
public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
	
	holder.loadFailed = true;
}

@Override
public void onAdReceived(InMobiInterstitial ad) {
	
}

@Override
public void onAdLoadSucceeded(InMobiInterstitial ad) {
	
	holder.readyAd = ad;
	
}

@Override
public void onAdRewardActionCompleted(InMobiInterstitial ad,
		Map<Object, Object> rewards) {
	
	AdLoaderManager.RewardListener rlistener = holder.listener;
	
	if(rlistener != null) {
		rlistener.onReward(false);
	}
	
}

@Override
public void onAdDisplayFailed(InMobiInterstitial ad) {
	
}

@Override
public void onAdWillDisplay(InMobiInterstitial ad) {
	
}

@Override
public void onAdDisplayed(InMobiInterstitial ad) {
	
	Activity a = holder.pendingActivity;
	// Clearing the field first keeps the delayed FinishPendingTask from finishing the same
	// activity again.
	holder.pendingActivity = null;
	
	if(a != null) {
		MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

		handler.post(new FinishActivityTask(this, a));
	}

}

@Override
public void onAdInteraction(InMobiInterstitial ad,
		Map<Object, Object> params) {
	
}

@Override
public void onAdDismissed(InMobiInterstitial ad) {
	
}

@Override
public void onUserLeftApplication(InMobiInterstitial ad) {
	
}
}
