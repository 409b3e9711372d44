/*
 * Runnable that InMobiRefreshable posts to the main thread to build and start one banner request.
 * It reads the static current activity and the refresher's placement id, and hands the outcome to
 * a BannerListener that pushes into the given provider.
 */
package welrenex;

import com.inmobi.ads.InMobiBanner;
import com.welrenex.postitial.CoreValues;

import java.util.HashMap;
import java.util.Map;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class BannerLoader implements Runnable {
BannerLoader(InMobiRefreshable inMobiRefreshable, Map params,
		DefaultPushProvider resourceProvider) {
	refresher = inMobiRefreshable;
	this.params = params;
	provider = resourceProvider;
}
final InMobiRefreshable refresher;
final Map params;
final DefaultPushProvider provider;
@Override
public void run() {
	 // A non-numeric placement id throws here, before any listener is set, so nothing is pushed
	 // and the waiting refresh runs until its timeout.
	 InMobiBanner banner = new InMobiBanner(InMobiRefreshable.currentActivity, Long.parseLong(refresher.placementId));
	 Map<String, String> extras = new HashMap<String, String>();
	 extras.put("tp", "c_welrenex");
	 extras.put("tp-ver", String.valueOf(CoreValues.getCV()));
	 banner.setExtras(extras);
     //Setting the listener
     banner.setListener(new BannerListener(this, banner));
     //Disabling the auto refresh
     banner.setEnableAutoRefresh(false);
     // Setting the size of the ad
     banner.setBannerSize(320, 50);
     //Making a ad request
     banner.load();
}	
}
