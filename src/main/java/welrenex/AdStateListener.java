/*
 * Relays AdListener events to the owning AdMobLoader. A completed load sets its rewardedLoaded
 * flag and a failed load sets rewardedFailed. Closing the ad or leaving the app reports
 * onClosed(true) to the owner's listener, if one is set.
 */
package welrenex;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	AdStateListener(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void onAdClosed()
	{
		AdSession.AdEventCallback listener = owner.listener;
		if(listener != null)
		{
			listener.onClosed(true);
		}
	}

	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();
		owner.rewardedLoaded = true;
	}

	@Override
	public void onAdOpened()
	{
		super.onAdOpened();
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
		owner.rewardedFailed = true;
	}

	@Override
	public void onAdLeftApplication()
	{
		super.onAdLeftApplication();
		AdSession.AdEventCallback listener = owner.listener;
		if(listener != null)
		{
			listener.onClosed(true);
		}
	}
}
