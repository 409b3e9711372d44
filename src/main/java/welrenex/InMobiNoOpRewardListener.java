/*
 * Default reward listener of each InterstitialHolder; it ignores reward notifications until
 * setListener replaces it.
 */
package welrenex;

class InMobiNoOpRewardListener implements AdLoaderManager.RewardListener {
InMobiNoOpRewardListener(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}

final InterstitialHolder holder;
@Override
public void onReward(boolean success) {
	
}
}
