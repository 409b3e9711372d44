/*
 * Counterpart to VideoCompletedTask: it reports videoCompleted(false) to the listener of the
 * PropertyUpdateListener's presentation.
 */
package welrenex;

class VideoIncompleteTask implements Runnable {
    final PropertyUpdateListener owner;
    
    VideoIncompleteTask(PropertyUpdateListener o){
        owner = o;
    }
    
    @Override
    public void run() {
        owner.presentation.listener.videoCompleted(false);
    }
}
