/*
 * Forwards an impression to the listener reached through the BannerImpressionTask's owner, and
 * does nothing when that listener is null.
 */
package welrenex;

class ImpressionRunnable implements Runnable {
    final BannerImpressionTask owner;

    ImpressionRunnable(BannerImpressionTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.listener != null) {
            owner.owner.listener.adImpression();
        }
    }
}
