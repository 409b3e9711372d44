/*
 * Runnable posted by InterstitialHolder.loadAd to start the holder's request; it relies on
 * loadingAd already being set.
 */
package welrenex;

class LoadInterstitialTask implements Runnable {
LoadInterstitialTask(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}
final InterstitialHolder holder;
@Override
public void run() {
	holder.loadingAd.load();
}
}
