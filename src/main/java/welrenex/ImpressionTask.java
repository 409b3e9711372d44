/*
 * Posted by AdPresentTask after an ad is presented; it reports adImpression to the presentation
 * listener when one is set.
 */
package welrenex;

class ImpressionTask implements Runnable {
    
    final AdPresentTask parent;
    
    ImpressionTask(AdPresentTask parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        if (parent.host.listener != null) {
            parent.host.listener.adImpression();
        }
    }
}
