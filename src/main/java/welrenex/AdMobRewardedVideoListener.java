/*
 * Forwards rewarded-video events from the AdMob SDK to the AdSession.AdEventCallback in the owning
 * AdMobLoader's listener field, and ignores both load success and load failure. Each handler reads
 * that listener once into a local, so the null check and the call use the same reference even if
 * the field is replaced in between.
 */
package welrenex;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdMobRewardedVideoListener implements RewardedVideoAdListener
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	AdMobRewardedVideoListener(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}
	
	@Override
	public void onRewardedVideoAdLoaded() { }

	@Override
	public void onRewardedVideoAdOpened()
	{
		AdSession.AdEventCallback temp = owner.listener;
		if(temp != null)
		{
			temp.onStarted();
		}
	}

	@Override
	public void onRewardedVideoStarted()
	{
		AdSession.AdEventCallback temp = owner.listener;
		if(temp != null)
		{
			temp.onStarted();
		}
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		AdSession.AdEventCallback temp = owner.listener;
		if(temp != null)
		{
			temp.onClosed(true);
		}
	}

	@Override
	public void onRewarded(RewardItem reward)
	{
		AdSession.AdEventCallback temp = owner.listener;
		if(temp != null)
		{
			// A granted reward reports onClosed(false), while closing the ad or leaving the app
			// reports onClosed(true).
			temp.onClosed(false);
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication()
	{
		AdSession.AdEventCallback temp = owner.listener;
		if(temp != null)
		{
			temp.onClosed(true);
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) { }
}
