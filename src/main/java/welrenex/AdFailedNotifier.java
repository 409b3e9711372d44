/*
 * Runnable that reports a failed ad load to the owner's listener, if one is set.
 */
package welrenex;

class AdFailedNotifier implements Runnable {
	final BannerPresentation owner;

	AdFailedNotifier(BannerPresentation owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.adFailedToLoad();
		}
	}
}
