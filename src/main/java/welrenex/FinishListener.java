/*
 * Reward listener for LoadedInterstitialAd holders, set by AdPresentTask. Only the first onReward
 * posts a FinishDispatch to the main thread; later calls are dropped.
 */
package welrenex;

class FinishListener implements InterstitialEvents.RewardListener {
    
    final AdPresentTask parent;
    boolean finished;
    
    FinishListener(AdPresentTask parent) {
        this.parent = parent;
        this.finished = false;
    }
    
    @Override
    public void onReward(boolean done) {
        if (!finished) {
            finished = true;
            parent.host.sdk.getMainThreadHandler().post(new FinishDispatch(this, done));
        }
    }
}
