/*
 * Runnable posted by CompletionListener.onResult that reports the rewarded ad's result flag to the
 * presentation listener as videoCompleted, if a listener is set.
 */
package welrenex;

class CompletionDispatch implements Runnable {
    
    final CompletionListener listener;
    final boolean completed;
    
    CompletionDispatch(CompletionListener listener, boolean completed) {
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
