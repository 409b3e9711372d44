/*
 * Main-thread runnable from PlaybackListener.onStarted that reports videoStarted to the
 * presentation listener when one is set.
 */
package welrenex;

class PlaybackStartedDispatch implements Runnable {
    
    final PlaybackListener listener;
    
    PlaybackStartedDispatch(PlaybackListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (listener.parent.host.listener != null) {
            listener.parent.host.listener.videoStarted();
        }
    }
}
