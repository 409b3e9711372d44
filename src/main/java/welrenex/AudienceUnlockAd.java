/*
 * Wraps one AudienceUnlockCampaign for a zone id. loadCampaign posts an AudienceUnlockLoader to
 * the main looper, which creates the campaign with a listener that sets loaded, sets closed on
 * failure, and forwards playback events to callback. isReady needs all four conditions: not
 * closed, loaded, a campaign, and the campaign's own readiness.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.audience.AudienceUnlockCampaign;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudienceUnlockAd
{
	static final Logger logger = LoggerFactory.getLogger(AudienceUnlockAd.class);
	
	final String zoneId;
	
	private final Context context;
	
	AudienceUnlockCampaign campaign;
	
	boolean loaded;
	
	boolean closed;
	
	/**
	 * Starts as a no-op so listener events that arrive before setCallback have a target.
	 * setCallback(null) is tolerated because the listener checks for null.
	 */
	AudienceUnlockManager.AdEventCallback callback = new NoOpAdCallback(this);

	public AudienceUnlockAd(Context context, final String zoneId)
	{
		this.context = context;
		this.zoneId = zoneId;
	}
	
	public void loadCampaign(Activity act)
	{
		final Handler handler = new MainThreadHandler(Looper.getMainLooper());

		if(act != null && campaign == null)
		{
			logger.debug("audienceUnlock configure " + zoneId);

			handler.post(new AudienceUnlockLoader(this, act));
		}
	}
	
	public void close()
	{
		reset();
	}

	private void reset()
	{
	}

	public boolean isReady()
	{
		return !closed && loaded && campaign != null && campaign.isReady();
	}

	public void setCallback(AudienceUnlockManager.AdEventCallback adEventCallback)
	{
		this.callback = adEventCallback;
	}
	
	public void show(Activity act)
	{
		if(campaign != null)
		{
			campaign.show();
		}
	}

	public boolean isClosed()
	{
		return closed;
	}
}
