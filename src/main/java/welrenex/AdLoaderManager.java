/*
 * Keeps at most one InterstitialHolder for a fixed account and placement, and every access to it
 * goes through the instance lock. InMobiRefreshable calls destroyHolder, createHolder and
 * setActivity in that order, then polls hasLoadedAd and isReady. The remembered activity lets a
 * holder created later start loading at once.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdLoaderManager {

	private static final Logger logger = LoggerFactory.getLogger(AdLoaderManager.class);

	private final Context context;
	private final String accountId;
	private final String placementId;
	private InterstitialHolder holder;

	private Activity activity;
	
	private boolean disabled;

	/**
	 * Clears the holder after showing it, so a later call shows nothing until createHolder runs
	 * again.
	 */
	public synchronized void showAndRelease(Activity activity) {

		if (holder != null) {
			holder.show(activity);
			holder = null;
		}
		
	}

	/**
	 * Returns the holder's load-failed flag, or false when there is no holder; the interstitial
	 * wait in refresh stops on this.
	 */
	public synchronized boolean isReady() {
		InterstitialHolder h = holder;
		if(h != null) {
			return h.hasFailed();
		}
		return false;
	}

	public AdLoaderManager(final Context context,
					   final String accountId, 
					   final String placementId) {
		this.context = context;
		this.accountId = accountId;
		this.placementId = placementId;
	
	}
	
	public synchronized InterstitialHolder getHolder() {
		return holder;
	}

	public synchronized void createHolder() {
		if(holder == null && !disabled) {
			holder = new InterstitialHolder(context, accountId, placementId);
			if(activity != null) {
				holder.loadAd(activity);
			}
		}
	}

	public synchronized void destroyHolder() {
		if(holder != null) {
			holder.dispose();
			holder = null;
		}
	}

	public synchronized void setActivity(Activity activity) {
		this.activity = activity;
		if(holder !=null) {
			holder.loadAd(activity);
		}
	}

	public static interface RewardListener {
		public void onReward(boolean success);
	}

	public synchronized boolean hasLoadedAd() {
		InterstitialHolder h = holder;
		if(h != null) {
			return h.isReady();
			
		}
		return false;
	}

}
