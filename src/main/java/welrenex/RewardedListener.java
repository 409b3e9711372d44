/*
 * Passes rewarded video SDK events to AdMobLoader: load success and failure only set the loader's
 * flags, open and start report onStarted, and reward, close and leaving the app report onClosed to
 * the loader's current listener.
 */
package welrenex;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedListener implements RewardedVideoAdListener
{

	final RewardedLoadRunnable outer;

	RewardedListener(final RewardedLoadRunnable outer)
	{
		this.outer = outer;
	}

	@Override
	public void onRewarded(RewardItem item)
	{
		// The listener is read at each event, so a setListener call made after loading still takes
		// effect.
		final AdSession.AdEventCallback listener = outer.outer.listener;

		if (listener != null)
		{
			// A granted reward reports onClosed(false), while close and leaving the app report
			// true, so a reward followed by a close gives two onClosed calls.
			listener.onClosed(false);
		}
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		final AdSession.AdEventCallback listener = outer.outer.listener;

		if (listener != null)
		{
			listener.onClosed(true);
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		outer.outer.rewardedFailed = true;
	}

	@Override
	public void onRewardedVideoAdLeftApplication()
	{
		final AdSession.AdEventCallback listener = outer.outer.listener;

		if (listener != null)
		{
			listener.onClosed(true);
		}
	}

	@Override
	public void onRewardedVideoAdLoaded()
	{
		outer.outer.rewardedLoaded = true;
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
		final AdSession.AdEventCallback listener = outer.outer.listener;

		if (listener != null)
		{
			listener.onStarted();
		}
	}

	@Override
	public void onRewardedVideoStarted()
	{
		final AdSession.AdEventCallback listener = outer.outer.listener;

		if (listener != null)
		{
			listener.onStarted();
		}
	}

}
