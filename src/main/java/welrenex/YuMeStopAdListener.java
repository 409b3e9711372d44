/*
 * Listener installed during shutdown; all its callbacks do nothing, and it replaces the caller's
 * listener.
 */
package welrenex;

class YuMeStopAdListener implements YuMeAdManager.YuMeAdListener {
	final YuMeAdManager manager;

	YuMeStopAdListener(YuMeAdManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdEnded(boolean force) {

	}

	@Override
	public void onAdPlaying() {
	}
}
