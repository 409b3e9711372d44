/*
 * Default AudienceUnlockAd callback whose started and closed handlers do nothing, so events that
 * arrive before setCallback are dropped.
 */
package welrenex;

class NoOpAdCallback implements AudienceUnlockManager.AdEventCallback
{
	private final AudienceUnlockAd owner;

	/**
	 * @param audienceUnlockAd
	 */
	NoOpAdCallback(AudienceUnlockAd audienceUnlockAd)
	{
		owner = audienceUnlockAd;
	}

	@Override
	public void onStarted()
	{ 
		
	}

	@Override
	public void onClosed(boolean complete)
	{ 
		
	}
}
