/*
 * Runnable posted by PlaybackListener.onClosed that passes the close flag to the presentation
 * listener as videoCompleted, and skips the call when no listener is set.
 */
package welrenex;

class PlaybackCompletedDispatch implements Runnable {
    
    final PlaybackListener listener;
    final boolean completed;
    
    PlaybackCompletedDispatch(PlaybackListener listener, boolean completed) {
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
