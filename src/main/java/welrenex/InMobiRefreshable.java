/*
 * Produces one ad per refresh call from settings packed into the partner account string of the
 * control object's TerminationType. The static activity set through setActivity is read under a
 * shared lock, and the first refresh that finds one initialises the InMobi SDK. Banners load on
 * the main thread and come back through an InMobiSyncPushProvider that the calling thread waits
 * on. Interstitials go through a reused AdLoaderManager that the calling thread polls. Both paths
 * block the caller for at most LOAD_TIMEOUT_MS.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.sdk.InMobiSdk;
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

public class InMobiRefreshable implements Refreshable {
	
	/**
	 * Package-private so that BannerListener, BannerStartCallback, LaunchCallback and
	 * InMobiShowAdCallback log through it.
	 */
	final static Logger logger = LoggerFactory.getLogger(InMobiRefreshable.class);

	private final Context context;
	private final PostitialControlObject controlObject;
	/**
	 * accountId and placementId are overwritten on every refresh, and BannerLoader reads
	 * placementId from this instance when it builds its request.
	 */
	private String accountId = null;
	final WelreNexContext adContext;

	/**
	 * Created on the first interstitial refresh and reused after that; InMobiShowAdCallback reads
	 * it to show the ad.
	 */
	public AdLoaderManager interstitialManager;
	
	/**
	 * Static, so SDK initialisation happens once for all instances; it is read and set only under
	 * lock.
	 */
	private static boolean init = false;
	
	public InMobiRefreshable(Context context,
							 WelreNexContext adContext,
							 PostitialControlObject controlObject) {

		this.controlObject = controlObject;
		this.context = context;
		this.adContext = adContext;
	}
	
	  /**
	   * lock guards currentActivity and init. setActivity also holds the class monitor because it
	   * is static synchronized.
	   */
	  private static final Object lock = new Object();
	    static Activity currentActivity;

	  public static synchronized void setActivity(final Activity activity) {
	        synchronized (lock) {
	            currentActivity = activity;
	        }
	    }
	  
	  /**
	   * Splits "k=v" pairs on ';'. Example: "INMOBI_ACCOUNT_ID=a;INMOBI_PLACEMENT_ID=7" gives two
	   * entries. Parts without '=' are skipped, a repeated key keeps its last value, "a=b=c"
	   * stores "b=c", and "a=" stores an empty value.
	   */
	  private static Map<String, String> parseParams(String value) {
			logger.info("parsing params " + value);
			Map<String, String> ret = new HashMap<String, String>();
			// A null account string throws here, and refresh turns that into InMobiErrorNoAd.
			String[] parts = value.split(";");
			for(String part : parts) {
				if(part.contains("=")) {
					String[] splits = part.split("=", 2);
					String key = splits[0];
					String val = splits[1];
					ret.put(key,  val);
					logger.debug("key = " + key);
					logger.debug("value = " + val);
				}
			}
			return ret;
		}
	  
	  String placementId = null;

	/**
	 * Never throws. Any Throwable, and any spec other than the three handled, ends in InMobiErrorNoAd.
	 */
	@SuppressWarnings({"unused", "rawtypes"})
	@Override
	public RefreshedAd refresh(
			AdSpec newSpec,
			Map<String, String> additionalParams) {
		
		try {

		// A provider value that is not a TerminationType throws ClassCastException here, which
		// also ends in InMobiErrorNoAd.
		Map<String, String> params = parseParams(((TerminationType)controlObject.getMagicStringProvider().provide()).getPartnerAdSourceAccountId());
		
		accountId = params.get("INMOBI_ACCOUNT_ID");
		placementId = params.get("INMOBI_PLACEMENT_ID");
		
		// Only a missing key fails this check; "INMOBI_ACCOUNT_ID=" gives an empty id that passes.
		if(accountId == null || placementId == null) {
			logger.debug("no ZONE_ID or APP_ID " + accountId + " " + placementId);
			return new NoAdMissingIds(this);
		}
		
		Activity activity;
		synchronized(lock) {
			activity = currentActivity;
		}
		
		if(activity == null) {
			logger.debug("activity null 1");
			return new InMobiNoActivityNoAd(this);
        }else {	
        	
        	// init is checked and set under the same lock, so two concurrent refreshes cannot both
        	// initialise the SDK; the activity seen first is the one used.
        	synchronized(lock) {
				if(!init) {
					init = true;
					InMobiSdk.init(activity, accountId);

				}
			}
			
        	logger.debug("ZONE_ID APP_ID " + accountId + " " + placementId);
        	switch(newSpec) {
			case STATIC_BANNER: {
		        
		        logger.info("static banner type");
		        
		        // The waiting thread and the main-thread BannerListener meet in this provider,
		        // because pushSync notifies its monitor and the loop below waits on that monitor.
		        final DefaultPushProvider<Refreshable.RefreshedAd> resourceProvider = new InMobiSyncPushProvider(this);
		        
		        final DefaultPushProvider<Highlander.AdLoading> loadProvider = new DefaultPushProvider<Highlander.AdLoading>();
		        final DefaultPushProvider<Boolean> stopProvider = new DefaultPushProvider<Boolean>();
		        stopProvider.push(false);

		        Activity activityFinal = currentActivity;
		        
		        if (activityFinal == null) {
					logger.info("activity null returning no ad");

		            return new NoAdBannerNoActivity(this);
		        }
		        
		        MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
		        
		        // BannerLoader builds and loads the banner on the main thread, while this thread
		        // only waits for the pushed result.
		        handler.post(new BannerLoader(this, params, resourceProvider));
		     
		     // The default wait is 3500 ms. LOAD_TIMEOUT_MS overrides it and must parse as a long,
		     // or the outer catch returns InMobiErrorNoAd.
		     long timeout = 3500;
		     
		     if(params.containsKey("LOAD_TIMEOUT_MS")) {
		        	timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
		        }
		     
		     // Polls after each notify or 20 ms wait and checks the elapsed time after every wait.
		     // With the default 3500, a banner pushed after about 3.52 s is missed, because the
		     // loop has already given up.
		     boolean noResult = true;
	        	StopWatch time = new StopWatch();
	        	time.start();
		     synchronized (resourceProvider) {
	        	while (true) {

	    			if (resourceProvider.provide() != null) {
	    				noResult = false;
	    				break;
	    			}
	    			boolean shouldBreak = false;
	    			try {
	    				resourceProvider.wait(20);	    				
	    			} catch (InterruptedException e) {
	    				shouldBreak = true;
	    			}   	    			
	    			if(timeout < time.getTime() ) {
	    				logger.info("TIMEOUT EXPIRED");
	    				shouldBreak = true;
	    			}
	    			if(shouldBreak) {
	    				break;
	    			}   			
	    		}
	    		// noResult stays true only when the loop ended by interrupt or timeout with nothing
	    		// pushed.
	    		if (noResult) {
	    			// Marks the load as stopped and cancels any AdLoading published in
	    			// loadProvider before returning a NoAd.
	    			stopProvider.push(true);
	    			Highlander.AdLoading loading = loadProvider.provide();
	    			if (loading != null) {
	    				loading.cancel();
	    			}    			
	    			logger.error("Interrupted during refresh");
	        		return new NoAdBannerInterrupted(this);
	    		}				
				
	    		Refreshable.RefreshedAd ad = resourceProvider.provide();
				logger.debug("returning ad unit " + ad);
	    		// The result is either the LoadedAdImpl or one of the NoAds that BannerListener
	    		// pushed.
	    		return resourceProvider.provide();
	        }
		        
			}
			// On the first refresh the manager has no stored activity, so setActivity's loadAd
			// starts the request. On later refreshes createHolder starts it with the previous
			// activity, and setActivity's loadAd then does nothing because loadingAd is already
			// set.
			case STATIC_INTERSTITIAL:
			case VIDEO: {
				
				if(interstitialManager == null) {
					interstitialManager = new AdLoaderManager(context, accountId, placementId);
				}
				
				interstitialManager.destroyHolder();
				interstitialManager.createHolder();

				interstitialManager.setActivity(activity);
				
				StopWatch time = new StopWatch();
	        	time.start();
	        	
	        	long timeout = 3500;
			     
			     if(params.containsKey("LOAD_TIMEOUT_MS")) {
			        	timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
			        }
			     
				// Each pass sleeps 100 ms, so the default 3500 allows about 35 checks. The loop
				// returns as soon as the holder has a ready ad and exits once the failed flag is
				// seen.
				while(interstitialManager == null || !interstitialManager.isReady()) {
					
					if(interstitialManager != null && interstitialManager.hasLoadedAd()) {
						// The view is an empty FrameLayout; the ad is displayed through
						// InMobiShowAdCallback and the holder instead.
						FrameLayout layout = new FrameLayout(context);
						LaunchCallback launchCallback = new LaunchCallback(this);
						return new LoadedInterstitialAd(System.currentTimeMillis(), launchCallback, new ViewWrapper(adContext, layout),
								new HashMap<String, String>(params), new InterstitialContainerEvents(this), new InMobiShowAdCallback(this), interstitialManager.getHolder());
						
					}
					
					try {
						Thread.sleep(100);
					}catch(InterruptedException e) {
						return new InMobiInterstitialInterruptedNoAd(this);
					}
					
				   if(timeout < time.getTime() ) {
			    	   return new InMobiInterstitialTimeoutNoAd(this);
			       }
			     
				}
				
				// Reached when the holder's failed flag is seen at the top of the loop before a
				// ready ad was found.
				return new NoAdLoadFailed(this);
				
			}

			}
		}
	
		} catch(Throwable t) {
			logger.error("ERROR:", t);
		}
		return new InMobiErrorNoAd(this);
	}

}
