/*
 * Runnable that destroys the owner's rewarded ad, using the owner's context, when run.
 */
package welrenex;

class DestroyRunnable implements Runnable
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	DestroyRunnable(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void run()
	{
		owner.rewardedAd.destroy(owner.context);
	}
}
