/*
 * Runnable that shows the owner's rewarded video ad when run.
 */
package welrenex;

class ShowVideoRunnable implements Runnable
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	ShowVideoRunnable(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void run()
	{
		owner.rewardedAd.show();
	}
}
