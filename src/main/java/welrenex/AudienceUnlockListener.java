/*
 * Receives campaign events for the AudienceUnlockAd reached through its loader (owner.owner). A
 * completed load sets loaded. A failure sets closed, which makes the manager report ready and ends
 * AdRefresher's wait with NoAdCached. Video start reports onStarted, completion reports
 * onClosed(false) and dismissal reports onClosed(true).
 */
package welrenex;

import com.audience.listener.AuAdListener;

class AudienceUnlockListener implements AuAdListener
{
	private final AudienceUnlockLoader owner;

	/**
	 * @param audienceUnlockLoader
	 */
	AudienceUnlockListener(AudienceUnlockLoader audienceUnlockLoader)
	{
		owner = audienceUnlockLoader;
	}

	public void onAdLoaded()
	{
		owner.owner.loaded = true;
	}

	public void onAdFailed()
	{
		owner.owner.closed = true;
	}

	public void onAdShown()
	{ 
		
	}

	public void onVideoStarted()
	{
		AudienceUnlockManager.AdEventCallback cb = owner.owner.callback;
		
		if(cb != null)
		{
			cb.onStarted();
		}
	}

	public void onVideoPaused()
	{ 
		
	}

	public void onVideoCompleted()
	{
		AudienceUnlockManager.AdEventCallback cb = owner.owner.callback;
		
		if(cb != null)
		{
			cb.onClosed(false);
		}
	}

	public void onAdDismissed()
	{
		AudienceUnlockManager.AdEventCallback cb = owner.owner.callback;
		
		if(cb != null)
		{
			cb.onClosed(true);
		}
	}
}
