/*
 * Posted to the main looper by AdMobLoader to create the rewarded ad, resume it with the activity
 * and attach RewardedListener before the request, so load callbacks already have a listener.
 */
package welrenex;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

class RewardedLoadRunnable implements Runnable
{

	final AdMobLoader outer;

	final Activity activity;

	RewardedLoadRunnable(final AdMobLoader outer, Activity activity)
	{
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		outer.rewardedAd = MobileAds.getRewardedVideoAdInstance(activity.getApplicationContext());
		outer.rewardedAd.resume(activity);
		outer.rewardedAd.setRewardedVideoAdListener(new RewardedListener(this));
		outer.requestRewarded();
	}

}
