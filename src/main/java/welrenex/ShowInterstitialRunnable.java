/*
 * Runnable that shows the owner's interstitial ad when run, so showing can be queued as a task.
 */
package welrenex;

class ShowInterstitialRunnable implements Runnable
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	ShowInterstitialRunnable(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void run()
	{
		owner.interstitialAd.show();
	}
}
