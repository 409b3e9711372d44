/*
 * Runnable that reports adDismissed to the listener of the presentation held by a
 * PropertyUpdateListener.
 */
package welrenex;

class AdDismissedTask implements Runnable {
    final PropertyUpdateListener owner;
    
    AdDismissedTask(PropertyUpdateListener o){
        owner = o;
    }
    
    @Override
    public void run() {
        owner.presentation.listener.adDismissed();
    }
}
