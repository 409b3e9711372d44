/*
 * Runnable posted by AudienceListener.onClosed that passes the close flag to the presentation
 * listener as videoCompleted, and does nothing when no listener is set.
 */
package welrenex;

class AudienceCompletedDispatch implements Runnable {
    
    final AudienceListener listener;
    final boolean completed;
    
    AudienceCompletedDispatch(AudienceListener listener, boolean completed) {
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
