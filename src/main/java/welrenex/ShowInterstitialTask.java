/*
 * Runnable posted by InterstitialHolder.show that displays the holder's ready ad on the main
 * thread.
 */
package welrenex;

class ShowInterstitialTask implements Runnable {
ShowInterstitialTask(InterstitialHolder interstitialHolder) {
	holder = interstitialHolder;
}
final InterstitialHolder holder;
@Override
public void run() {
	holder.readyAd.show();
}
}
