package welrenex;

import android.app.Activity;

import com.audience.AudienceUnlockCampaign;

class AudienceUnlockLoader implements Runnable
{
	final AudienceUnlockAd owner;
	final Activity activity;

	/**
	 * @param audienceUnlockAd
	 * @param activity
	 */
	AudienceUnlockLoader(AudienceUnlockAd audienceUnlockAd, Activity activity)
	{
		owner = audienceUnlockAd;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Failures are only logged. If the constructor throws, campaign stays null and a later
		// loadCampaign can post again. A second loader, posted before the first ran, finds the
		// campaign already made and does nothing.
		if (owner.campaign != null)
		{
			return;
		}
		try
		{
			AudienceUnlockAd.logger.debug("audienceUnlock on main");

			owner.campaign = new AudienceUnlockCampaign(activity);
			owner.campaign.loadAd(owner.zoneId, "amazing video", new AudienceUnlockListener(this) );
		}
		catch (Throwable e)
		{
			AudienceUnlockAd.logger.error("what the fuck");
			e.printStackTrace();
			AudienceUnlockAd.logger.error("ERROR " + e.getMessage(), e);
		}
	}
}
