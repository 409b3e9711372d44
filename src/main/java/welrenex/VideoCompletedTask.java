/*
 * Runnable that reports videoCompleted(true) to the listener of the PropertyUpdateListener's
 * presentation.
 */
package welrenex;

class VideoCompletedTask implements Runnable {
    final PropertyUpdateListener owner;
    
    VideoCompletedTask(PropertyUpdateListener o){
        owner = o;
    }
    
    @Override
    public void run() {
        owner.presentation.listener.videoCompleted(true);
    }
}
