/*
 * Default reward listener that ignores every result and only references its interstitial.
 */
package welrenex;

class NoOpRewardListener implements InterstitialManager.RewardListener {

	final AdMarvelInterstitial owner;
	NoOpRewardListener(AdMarvelInterstitial owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(boolean hasReward) {
		
	}
}
