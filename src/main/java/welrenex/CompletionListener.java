/*
 * Reward listener for rewarded ads, set by AdPresentTask. The first onResult posts a
 * CompletionDispatch to the main thread, and later results are ignored.
 */
package welrenex;

class CompletionListener implements RewardedEvents.RewardListener {
    
    final AdPresentTask parent;
    boolean finished;
    
    CompletionListener(AdPresentTask parent) {
        this.parent = parent;
        this.finished = false;
    }
    
    @Override
    public void onResult(boolean done) {
        if (!finished) {
            finished = true;
            parent.host.sdk.getMainThreadHandler().post(new CompletionDispatch(this, done));
        }
    }
    
    
}
