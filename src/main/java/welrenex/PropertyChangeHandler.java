/*
 * Reacts to property updates for a banner. For four known keys whose old value was "true", it sets
 * up expand-on-click, allows expansion on click, unblocks expansion, or reports dismissal to the
 * owner's listener. Other keys are ignored, and any Throwable is logged.
 */
package welrenex;

import com.welrenex.android.WelreNexBannerView;
import com.welrenex.android.configuration.PropertyStatesListener;
import com.welrenex.android.configuration.Refreshable;

class PropertyChangeHandler implements PropertyStatesListener {
	
	final BannerPresentation owner;
	final Refreshable.LoadedAd loadedAd;
	
	PropertyChangeHandler(BannerPresentation owner, Refreshable.LoadedAd loadedAd) {
		this.owner = owner;
		this.loadedAd = loadedAd;
	}
	
	@Override
	public void updated(String key, String oldVal, String newVal) {
		try {
			// The test is on oldVal, so CLICK_TO_EXPAND going from "true" to "false" sets up
			// expansion, while "false" to "true" does not; only the first matching branch runs.
			if ("CLICK_TO_EXPAND".equals(key) && "true".equals(oldVal)) {
				WelreNexBannerView.expandOnClick(owner.bannerView, loadedAd);
			} else if ("CLICK_TO_ALLOW_EXPAND".equals(key) && "true".equals(oldVal)) {
				WelreNexBannerView.allowExpandOnClick(owner.bannerView, loadedAd);
			} else if ("ALLOW_EXPAND_ON_INTERACTION".equals(key) && "true".equals(oldVal)) {
				WelreNexBannerView.setExpandBlocked(owner.bannerView, false);
			} else if ("ON_DISMISSED".equals(key) && "true".equals(oldVal)) {
				owner.listener.adDismissed();
			}
		} catch (Throwable t) {
			WelreNexBannerView.getLogger().error("ERROR:",t);
		}
	}
}
