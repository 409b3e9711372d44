/*
 * Keeps at most one AudienceUnlockAd for a zone id, plus the activity it loads with, all under the
 * instance lock. loadAd makes a new ad only when none is held and the manager is not closed, so
 * AdRefresher calls releaseAd first to force a fresh one. detachActivity shows the held ad and
 * drops it. isLoaded mirrors the ad's isReady, while isReady mirrors its isClosed flag.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudienceUnlockManager
{
	public interface AdEventCallback
	{
		void onStarted();
		void onClosed(boolean complete);
	}
	
	private AudienceUnlockAd audienceAd;
	private boolean closed;
	private static final Logger logger = LoggerFactory.getLogger(AudienceUnlockManager.class);
	private final String zoneId;
	private Activity activity;
	private final Context context;
	
	public synchronized void detachActivity(Activity act)
	{
		if (audienceAd != null)
		{
			audienceAd.show(act);
			audienceAd = null;
		}
	}

	public synchronized boolean isReady()
	{
		if(audienceAd != null)
		{
			return audienceAd.isClosed();
		}
		return false;
	}
	
	public AudienceUnlockManager(final Context context, final String zoneId)
	{
		this.context = context;
		this.zoneId = zoneId;
	}

	public synchronized AudienceUnlockAd getAudienceAd()
	{
		return audienceAd;
	}
	
	public synchronized void loadAd()
	{
		if(audienceAd == null && !closed)
		{
			audienceAd = new AudienceUnlockAd(context, zoneId);
			if(activity != null)
			{
				audienceAd.loadCampaign(activity);
			}
		}
	}
	
	public synchronized void releaseAd()
	{
		if(audienceAd != null)
		{
			audienceAd.close();
			audienceAd = null;
		}
	}
	
	public synchronized void bindActivity(Activity activity)
	{
		this.activity = activity;
		// Loading starts here when loadAd ran before any activity was bound. A repeated
		// loadCampaign is absorbed by the campaign checks in AudienceUnlockAd and its loader.
		if(audienceAd != null)
		{
			audienceAd.loadCampaign(activity);
		}
	}
	
	public synchronized boolean isLoaded()
	{
		if(audienceAd != null)
		{
			return audienceAd.isReady();
		}
		return false;
	}
}
