/*
 * Runnable that pauses the owner's rewarded ad, using the owner's context, when run.
 */
package welrenex;

class PauseRunnable implements Runnable
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	PauseRunnable(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void run()
	{
		owner.rewardedAd.pause(owner.context);
	}
}
