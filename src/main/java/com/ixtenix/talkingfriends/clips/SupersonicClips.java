package com.ixtenix.talkingfriends.clips;

import android.app.Activity;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Rewarded video clip provider backed by the Supersonic mediation SDK. Clip availability is polled
 * from the SDK rather than signalled by a callback.
 */
public class SupersonicClips extends ClipProvider<SupersonicClips.GridParams> implements RewardedVideoListener {

	private static final String TAG = "SupersonicClipProvider";
	
	private int nSetup;
	private Supersonic mSuperSonic;
	private int mRewardAmount;
	private String appId;
	
	@Override
	public String getProviderID() {
		return "SupersonicClips";
	}

    @Override
    public String getIAPUID() {
        return getProviderID();
    }

    @Override
	public String getO7CallProviderID() {
		return "supersonic-clips";
	}
    
    @Override
	public synchronized boolean showClip() {
		boolean shown = false;
		
		if (hasClip) {
			// Cleared before the SDK check, so a held clip is used up even when the SDK has no
			// video to show. Returns true only when showRewardedVideo was called.
			hasClip = false;
	    	 shown = mSuperSonic.isRewardedVideoAvailable();
	         if(shown){
	        	 getAdManager().checkIfInterstitialWillBeShown(getProviderID());
	        	 mSuperSonic.showRewardedVideo();
	         }
		}
		 return shown;
	} //showClip()

	@Override
	public synchronized void setup(){
		// Resolved on every call. The grid value defaults to AdParams.Supersonic.appId, so null
		// here means the grid set it null explicitly.
		if( isInTestMode() ){
			appId = AdParams.Supersonic.appIdTest;
		} else {
			appId = getGridParams().appId;
		}
		if (appId == null) {
			throw new MissingAdProviderIdException(this);
		}
		// Only the first call initializes the SDK, using the advertiser ID as the user ID.
		if (nSetup++ <= 0) {
			super.setup();
	        	    	
	    	Logger.debug(TAG, "");
	        mSuperSonic = SupersonicFactory.getInstance();
	        mSuperSonic.setRewardedVideoListener(this);

	        String userId = mSuperSonic.getAdvertiserId(getActivity());
	        
	        mSuperSonic.initRewardedVideo(getActivity(), appId, userId);
		}
	} //setup()
	
	@Override
	public synchronized void onResume() {
		Logger.debug(TAG, "");
		if( mSuperSonic!=null ){
			mSuperSonic.onResume(getActivity());
		}
	} //onResume()
	
	@Override
	public synchronized void onPause() {
		Logger.debug(TAG, "");
		if( mSuperSonic!=null ){
			mSuperSonic.onPause(getActivity());
		}
	} //onPause()
	
	@Override
	public boolean loadClip() {
		boolean result = false;
		Logger.debug(TAG, "");
		
	    if (checkPointsOnLoadClip){
	    	checkPoints();
	    }        
	    
		// Returns false until setup has created the SDK instance.
		if(mSuperSonic != null){
			if(!hasClip){			
				long startTime = System.currentTimeMillis();
				// Polls up to 3 times, sleeping one second after each miss, so a caller can block
				// about 3 s. Stops early if stopLoading was called after submitTime or timeout has
				// elapsed. With timeout 1500, the third pass, about 2 s in, exits before querying
				// the SDK.
				for(int i = 0; i < 3; i++){
					if(!hasClip){
						if (clipManager.getTmStopLoading() > submitTime){
							// exit - stopLoading() has been called
							break;
						} else {
							long now = System.currentTimeMillis();
							if ((now - startTime) > timeout){
								// exit - timeout
								break;
							}														
						}
						if (mSuperSonic.isRewardedVideoAvailable() == true){
							hasClip = true;
							result = true;
							break;
						}
						else {
							try{
								Thread.sleep(1000);
							}catch(InterruptedException e){
								
							}
						}
					} else {
						result = true;
						break;
					}
				}
			} else {
				result = true;
			}
		} 
		return result;
	} //loadClip()

	@Override
	protected int getPoints() {
		return 0;
	}


	@Override
	protected boolean spendPoints(Activity main, int points) {
		return true;
	}

	/**
	 * Invoked when initialization of the RewardedVideo has been completed successfully.
	 */
	@Override
	public void onRewardedVideoInitSuccess() {
		Logger.debug(TAG, "");
	}


	/**
	 * Invoked when init RewardedVideo failed
	 *  
	 * @param se      reflects the reason of the rewarded video initialization failure.
	 */
	@Override
	public void onRewardedVideoInitFail(SupersonicError se) {
		Logger.debug(TAG, se.toString());
		se.getErrorCode();
		se.getErrorMessage();
	}
	
	/**
	 * Invoked when showing the rewarded video failed.
	 * @param se      reflects the reason of the failure in show rewarded video .
	 */
	@Override
	public void onRewardedVideoShowFail(SupersonicError se) {
		Logger.debug(TAG, se.toString());		
	}
	
	/**
	 * Invoked when the RewardedVideo ad view has opened. 
	 */
	@Override
	public void onRewardedVideoAdOpened() {
		Logger.debug(TAG, "");
	}
	
	/** Invoked when the RewardedVideo ad view has closed.
	 */
	@Override 
	public void onRewardedVideoAdClosed() {	
		Logger.debug(TAG, "");		
		// Pays the amount stored by onRewardedVideoAdRewarded, or zero if no reward came. It is
		// reset only after the preload is started.
		videoCompleted(mRewardAmount, false); // send watch video reward		
		
		preloadVideo();

		mRewardAmount = 0;
	}
		
	/**
	 * Invoked when there is a change in the ad availability status.
	 * 
	 * @param available	whether a rewarded video is available
	 */
	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		Logger.debug(TAG, "available: "+available);		
	}
	
	/** Invoked when the video ad starts playing.
	 */
	@Override 
	public void onVideoStart() {
		Logger.debug(TAG, "");
	}
	
	/** Invoked when the video ad finishes playing.
	 */
	@Override 
	public void onVideoEnd() {
		Logger.debug(TAG, "");
	}
		
	/** Invoked when the user completed the video.
	 *  should use this event to reward the user.
	 */
	
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		Logger.debug(TAG, placement.toString());		
		// The placement's reward name and amount are read, but the stored reward comes from
		// getAmount().
		String rewardName = placement.getRewardName();
		int rewardAmount = placement.getRewardAmount();		
		
		mRewardAmount = getAmount();
	}
	
	@Override
	protected GridParams newGridParams() {
		return new GridParams();
	}
	
	public static class GridParams extends BaseAdManager.GridParams implements NonObfuscatable{
		public String appId = AdParams.Supersonic.appId;

		@Override
		protected String getParams() {
			return "appId="+appId;
		}
	}
	
}
