/*
 * Main-thread runnable from AdInteractionListener.onAdPlaying that reports videoStarted to the
 * presentation listener when one is set.
 */
package welrenex;

class VideoStartedDispatch implements Runnable {
    final AdInteractionListener parent;
    
    VideoStartedDispatch(AdInteractionListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.parent.host.listener != null) {
            parent.parent.host.listener.videoStarted();
        }
    }
}
