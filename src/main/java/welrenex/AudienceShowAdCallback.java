/*
 * Activity callback that shows the Audience Unlock ad held by the refresher's manager at the
 * moment of the call, not an ad captured earlier, and does nothing unless that ad is loaded. call
 * casts its argument to Activity and always returns null.
 */
package welrenex;

import android.app.Activity;

import llc.ufwa.concurrency.Callback;

class AudienceShowAdCallback implements Callback
{
	private final AdRefresher owner;

	/**
	 * @param adRefresher
	 */
	AudienceShowAdCallback(AdRefresher adRefresher)
	{
		owner = adRefresher;
	}

	public Void showAd(Activity act)
	{
		AdRefresher.logger.debug("Showing ad " + owner.audienceManager);

		if (owner.audienceManager != null && owner.audienceManager.isLoaded())
		{
			AdRefresher.logger.debug("Showing ad2 " + owner.audienceManager);

			owner.audienceManager.detachActivity(act);
		}

		return null;
	}

	@Override
	public Object call(Object parameter) {
		return showAd((Activity) parameter);
	}
}
