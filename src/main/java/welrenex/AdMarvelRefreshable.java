/*
 * Loads AdMarvel ads for two ad specs after reading the partner id, the site id and an optional
 * zone list from the partner account string. A static banner is requested on a new AdMarvelView.
 * Its native and banner listeners push a result into a shared provider, and refresh waits on that
 * provider until a result arrives or the timeout passes. A static interstitial needs an Activity
 * recorded by setActivity. It reuses one InterstitialManager and polls it until the manager is
 * ready, has failed, or the timeout passes.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelView;
import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.highlander.Highlander;

import java.util.HashMap;
import java.util.Map;

import llc.ufwa.data.resource.provider.DefaultPushProvider;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMarvelRefreshable implements Refreshable {
	
	static final Logger log = LoggerFactory.getLogger(AdMarvelRefreshable.class);
	
	private final PostitialControlObject controlObject;
	private final Context context;

	final WelreNexContext iqContext;
	
	/**
	 * Created on the first interstitial refresh and reused, so it keeps the ids and values of that
	 * first call.
	 */
	public InterstitialManager session;
	private String partnerId = null;
	private String siteId = null;
	
	/**
	 * Static, so every instance shares it and every refresh overwrites it, including refreshes
	 * that then return AdMarvelZoneMissingNoAd.
	 */
	private static String zones = null;
	private static final Object lock = new Object();
	/**
	 * Guarded by lock; interstitial loads return AdMarvelNoActivityNoAd while it is null.
	 */
	private static Activity activity;

	public AdMarvelRefreshable(Context context, WelreNexContext iqContext, PostitialControlObject controlObject) {
		this.controlObject = controlObject;
		this.context = context;
		this.iqContext = iqContext;
	}
	
    public static synchronized void setActivity(Activity activity) {
        synchronized (lock) {
            AdMarvelRefreshable.activity = activity;
        }
    }
	
	// Parses "key=value;key=value" pairs.
	private static Map<String, String> parseParams(final String paramString) {
		log.info("parsing params " + paramString);
		// "a=1;b;c=2" gives {a=1, c=2}, and "k=a=b" keeps "a=b". A null string throws
		// NullPointerException, which refresh catches and turns into AdMarvelErrorNoAd.
		Map<String, String> toReturn = new HashMap<String, String>();
		for (String keyValue : paramString.split(";")) {
			if (keyValue.contains("=")) {
				String[] chunks = keyValue.split("=", 2);
				String key = chunks[0];
				String value = chunks[1];
				toReturn.put(key, value);
				log.debug("key = " + key);
				log.debug("value = " + value);
			}
		}
		return toReturn;
	}

	@Override
	public RefreshedAd refresh(AdSpec type, Map<String,String> paramaters) {
		
		try {
			
			TerminationType terminationType = controlObject.getMagicStringProvider().provide();
			String params = terminationType.getPartnerAdSourceAccountId();
			Map<String,String> values = parseParams(params); 
			
			// "ADMARVEL_PARTNER_ID=p;ADMARVEL_SITE_ID=s" sets both ids and leaves zones null.
			// zones is optional and is only passed to InterstitialManager.
			partnerId = values.get("ADMARVEL_PARTNER_ID");
			siteId = values.get("ADMARVEL_SITE_ID");
			zones = values.get("ADCOLONY_ZONES");
			
			if (partnerId == null || siteId == null) {
				log.debug("no ZONE_ID or APP_ID " + partnerId + " " + siteId + " " + zones);
				return new AdMarvelZoneMissingNoAd(this);
			}
			log.debug("ZONE_ID APP_ID " + partnerId + " " + siteId + " " + zones);
			
			// An AdSpec other than these two falls through to AdMarvelErrorNoAd.
			switch (type) {
				case STATIC_BANNER: {
					
					DefaultPushProvider<RefreshedAd> ad = new SyncPushProvider(this);
					DefaultPushProvider<Highlander.AdLoading> returner = new DefaultPushProvider<Highlander.AdLoading>();
					DefaultPushProvider<Boolean> cancelled = new DefaultPushProvider<Boolean>();
					// cancelled starts false and becomes true only when refresh gives up waiting.
					cancelled.push(false);
					
					AdMarvelView adView = null;
						
						Map<String, String> extraParams = new HashMap<String, String>();
						if (values.containsKey("ADMARVEL_KEYWORDS")) {
							extraParams.put("KEYWORDS", values.get("ADMARVEL_KEYWORDS"));
						}
						if (values.containsKey("ADMARVEL_APP_VERSION")) {
							extraParams.put("APP_VERSION", values.get("ADMARVEL_APP_VERSION"));
						}
					
						adView = new AdMarvelView(context);
					
						// Both listeners are set before requestNewAd, so a result delivered during
						// the request still reaches ad.
						adView.setAdMarvelNativeAdListener(new AdMarvelNativeListener(this, adView, values, ad));

						adView.setListener(new BannerViewListener(this, values, ad));


						adView.requestNewAd(extraParams, partnerId, siteId);
						
						
						// The banner timeout is 3500 ms by default. A non-numeric LOAD_TIMEOUT_MS
						// throws, and refresh ends in AdMarvelErrorNoAd.
						long max = 3500;
						if (values.containsKey("LOAD_TIMEOUT_MS")) {
							max = Long.parseLong(values.get("LOAD_TIMEOUT_MS"));	
						}
						
						StopWatch stopWatch = new StopWatch();
						stopWatch.start();
						
						boolean shouldBreak = false;
						// Wait until one of the listeners pushes a result or the timeout passes.
						synchronized (ad) {
							
							// Each wait(20) releases ad's monitor for up to 20 ms, so the check
							// for a result repeats about every 20 ms, roughly 175 passes with the
							// 3500 ms default. An interrupt ends the loop like a timeout.
							while (ad.provide() == null) {
								try {
									ad.wait(20);
								} catch (InterruptedException e) {
									shouldBreak = true;
								}
								
								if (max < stopWatch.getTime()) {
									log.info("TIMEOUT EXPIRED");
									shouldBreak = true;
								}
								
								if (shouldBreak) {
									break;
								}
							}
							
							// On giving up, marks the load cancelled and cancels any loading in
							// progress before returning AdMarvelBannerCancelledNoAd.
							if (shouldBreak) {
								cancelled.push(true);
								Highlander.AdLoading loading = returner.provide();
								if (loading != null) {
									loading.cancel();
								}
								log.error("Interrupted during refresh");
								return new AdMarvelBannerCancelledNoAd(this);
							}

							
							// Reached only when ad holds a result: either a loaded ad or a
							// listener's NoAd.
							RefreshedAd adUnit = ad.provide();
							log.debug("returning ad unit " + adUnit);
							return ad.provide();
						}
				}
				case STATIC_INTERSTITIAL: {
					
					// The Activity is copied once under lock, so the rest of this load uses a
					// single value even if setActivity runs in the meantime.
					final Activity currentActivity;
					synchronized (lock) {
						currentActivity = activity;
					}
					if (currentActivity == null) {
						return new AdMarvelNoActivityNoAd(this);
					}
					if (session == null) {
						session = new InterstitialManager(context, partnerId, siteId, zones, values);
					}
					session.release();
					session.load();
					session.attach(currentActivity);
					StopWatch watch = new StopWatch();
					watch.start();
					// A ready session returns a RewardedLoadedAd at once. If the session reports
					// a failed load first, the loop exits with AdMarvelLoadFailedNoAd.
					while (session == null || !session.isFailed()) {
						// Checked only while the manager has not failed, so a manager that is both
						// failed and ready returns AdMarvelLoadFailedNoAd.
						if (session != null && session.isReady()) {
							FrameLayout layout = new FrameLayout(context);
							final StartingCallback launchEvents = new StartingCallback(this);
							return new RewardedLoadedAd(System.currentTimeMillis(), launchEvents, new ViewWrapper(iqContext, layout), new HashMap<String,String>(values), new ContainerEventsAdapter(this), new ShowAdCallback(this, values), session.getAd());
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return new AdMarvelInterruptedNoAd(this);
						}
						// With a 10 ms sleep and the 3500 ms default, readiness and failure are
						// checked about 350 times before AdMarvelInterstitialTimeoutNoAd is
						// returned.
						long maxTime = 3500;
						if (values.containsKey("LOAD_TIMEOUT_MS")) {
							maxTime = Long.parseLong(values.get("LOAD_TIMEOUT_MS"));
						} 
						if (watch.getTime() > maxTime) {
							return new AdMarvelInterstitialTimeoutNoAd(this);
						}
					}
					return new AdMarvelLoadFailedNoAd(this);
				}
			}
			
		} catch (Throwable e) {
			// The exception is logged and refresh falls through to AdMarvelErrorNoAd.
			log.error("ERROR:", e);
		}
		return new AdMarvelErrorNoAd(this);
	}
}
