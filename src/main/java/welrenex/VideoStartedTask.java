/*
 * Runnable that reports videoStarted to the listener of the PropertyUpdateListener's presentation.
 */
package welrenex;

class VideoStartedTask implements Runnable {
    final PropertyUpdateListener owner;
    
    VideoStartedTask(PropertyUpdateListener o){
        owner = o;
    }
    
    @Override
    public void run() {
        owner.presentation.listener.videoStarted();
    }
}
