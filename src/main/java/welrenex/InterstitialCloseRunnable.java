/*
 * Closes an interstitial screen: an ad not flagged by isYuMeAd has its controller closed and its
 * activity finished, while a flagged ad only clears the activity of the shared YuMeRefresher
 * manager. Each step catches and logs its own errors, so the activity is finished even when
 * closing throws, and AdColonyRefreshable's activity is cleared in every case.
 */
package welrenex;

import com.welrenex.activities.InterstitialActivity;

public class InterstitialCloseRunnable implements Runnable
{
	final InterstitialActivity activity;

	public InterstitialCloseRunnable(InterstitialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (!InterstitialActivity.isYuMeAd(this.activity))
		{
			try
			{
				InterstitialActivity.getController(this.activity).close();
			} catch (Throwable e)
			{
				InterstitialActivity.getLogger().error("ERROR:", e);
			}

			this.activity.finish();
		} else
		{
			try
			{
				YuMeAdManager manager = YuMeRefresher.adManager;
				if (manager != null)
				{
					manager.clearActivity();
				}
			} catch (Throwable e)
			{
				InterstitialActivity.getLogger().error("ERROR:", e);
			}
		}

		try
		{
			AdColonyRefreshable.setActivity(null);
		} catch (Throwable e)
		{
			InterstitialActivity.getLogger().error("ERROR:", e);
		}

	}
}
