/*
 * Turns AdMarvel banner view callbacks into results pushed to a push provider. A received view
 * becomes a LoadedAdImpl, and a failure becomes a BannerViewNoAd. The click, request, expand and
 * close callbacks do nothing.
 */
package welrenex;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;

import java.util.Map;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class BannerViewListener implements AdMarvelView.AdMarvelViewListener {

	
	final Map params;
	final AdMarvelRefreshable owner;
	final DefaultPushProvider pushProvider;
	
	
	BannerViewListener(AdMarvelRefreshable owner,  Map params, DefaultPushProvider pushProvider) {
		this.owner = owner;
		this.params=params;
		this.pushProvider = pushProvider;
	}
	
	@Override
	public void onClickAd(AdMarvelView view, String url) {
		
	}

	@Override
	public void onReceiveAd(AdMarvelView view){
		AdMarvelRefreshable.log.debug("created not null");
		

		StartCallback onStartCallback = new StartCallback(this);
		long timestamp = System.currentTimeMillis();
		// The timestamp is taken at receipt. LoadedAdImpl copies params, so later changes to this
		// map do not reach the pushed ad.
		LoadedAdImpl wrapper = new LoadedAdImpl(timestamp, onStartCallback, new ViewWrapper(owner.iqContext, view), params, new ContainerEventsHandler(this));
		
		pushProvider.push(wrapper);
		
	}

	
	@Override
	public void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason reason) {
		AdMarvelRefreshable.log.debug("Failed "+reason);
		
		// The error code and reason are only logged; the pushed no-ad carries just this listener.
		pushProvider.push(new BannerViewNoAd(this));
	}

	
	@Override
	public void onRequestAd(AdMarvelView view) {
		
	}

	@Override
	public void onExpand(AdMarvelView view) {
		
	}

	@Override
	public void onClose(AdMarvelView view) {
		
	}
	
}
