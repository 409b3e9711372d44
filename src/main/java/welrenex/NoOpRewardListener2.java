package welrenex;

/**
 * Default reward listener that ignores rewards, so holder.listener starts non-null.
 */
class NoOpRewardListener2 implements AdLoaderManager.RewardListener {
NoOpRewardListener2(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}

final InterstitialHolder holder;
@Override
public void onReward(boolean success) {
	
}
}
