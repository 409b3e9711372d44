/*
 * Runnable posted by FinishListener.onReward that reports the reward flag to the presentation
 * listener as videoCompleted, and does nothing when no listener is set.
 */
package welrenex;

class FinishDispatch implements Runnable {
    
    final FinishListener listener;
    final boolean completed;
    
    FinishDispatch(FinishListener listener, boolean completed) {
        this.listener = listener;
        this.completed = completed;
    }
    
    @Override
    public void run() {
        if (listener.parent.host.listener != null) {
            listener.parent.host.listener.videoCompleted(completed);
        }
    }
}
