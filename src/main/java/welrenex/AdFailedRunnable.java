/*
 * Runnable that calls adFailedToLoad on the owner's listener when run.
 */
package welrenex;

class AdFailedRunnable implements Runnable {
	final BannerPresentation owner;

	AdFailedRunnable(BannerPresentation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.listener.adFailedToLoad();
	}
}
