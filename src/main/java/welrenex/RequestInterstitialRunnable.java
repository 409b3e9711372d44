/*
 * Runnable that calls the owner's requestInterstitial when run, so the request can be queued as a
 * task.
 */
package welrenex;

class RequestInterstitialRunnable implements Runnable
{
	private final AdMobLoader owner;

	/**
	 * @param admobLoader
	 */
	RequestInterstitialRunnable(AdMobLoader admobLoader)
	{
		owner = admobLoader;
	}

	@Override
	public void run()
	{
		owner.requestInterstitial();
	}
}
