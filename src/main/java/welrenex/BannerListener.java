/*
 * Receives banner load results and turns each one into a single RefreshedAd pushed to the loader's
 * provider, which wakes the refresh thread waiting on it. A non-null success becomes a
 * LoadedAdImpl that wraps the banner view, and a null ad or a failed load becomes a NoAd. The
 * display, dismiss, interaction, leave and reward callbacks are ignored.
 */
package welrenex;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

class BannerListener implements InMobiBanner.BannerAdListener {
BannerListener(BannerLoader bannerLoader, InMobiBanner banner) {
	parent = bannerLoader;
	this.banner = banner;
}
final BannerLoader parent;
final InMobiBanner banner;
@Override
public void onAdLoadSucceeded(InMobiBanner ad) {
	
	InMobiRefreshable.logger.info("loaded success");
	
	if(ad != null) {
		InMobiRefreshable.logger.debug("created not null");

	    BannerStartCallback callback = new BannerStartCallback(this);
		// Stamps the ad with the current time and uses the loader's params as its parameters. The
		// ViewWrapper holds the banner this listener was built with, not the callback argument.
		LoadedAdImpl added = new LoadedAdImpl(System.currentTimeMillis(),
										 callback,
										 new ViewWrapper(parent.refresher.adContext, banner),
										 parent.params,
										 new BannerContainerEvents(this));
	    
		parent.provider.push(added);
		} else {
			InMobiRefreshable.logger.info("ad null returning no ad");
			parent.provider.push(new NoAdBannerNull(this));
		}
		
}
@Override
public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
	InMobiRefreshable.logger.info("onAdLoadFailed " + status.getMessage());
	parent.provider.push(new NoAdBannerFailed(this));
}

@Override
public void onAdDisplayed(InMobiBanner ad) {
	
}

@Override
public void onAdDismissed(InMobiBanner ad) {
	
}

@Override
public void onAdInteraction(InMobiBanner ad, Map<Object, Object> params) {
	
}

@Override
public void onUserLeftApplication(InMobiBanner ad) {
	
}

@Override
public void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards) {
	
}

}
