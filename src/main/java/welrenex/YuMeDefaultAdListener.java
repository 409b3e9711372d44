/*
 * The wrapper starts with this listener, whose callbacks do nothing, so events that arrive before
 * setListener are dropped.
 */
package welrenex;

class YuMeDefaultAdListener implements YuMeAdManager.YuMeAdListener {
	final YuMeSdkWrapper wrapper;

	YuMeDefaultAdListener(YuMeSdkWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdEnded(boolean success) {
	}

	@Override
	public void onAdPlaying() {
	}
}
