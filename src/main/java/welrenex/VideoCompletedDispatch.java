/*
 * Runnable posted by AdInteractionListener.onAdEnded that reports the YuMe completion flag to the
 * presentation listener as videoCompleted, when a listener is set.
 */
package welrenex;

class VideoCompletedDispatch implements Runnable {
    final AdInteractionListener parent;
    final boolean completed;
    
    VideoCompletedDispatch(AdInteractionListener parent, boolean completed) {
        this.parent = parent;
        this.completed = completed;
    }
    
    @Override
    public void run() {
        if (parent.parent.host.listener != null) {
            parent.parent.host.listener.videoCompleted(completed);
        }
    }
}
