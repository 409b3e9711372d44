/*
 * Produces ads from a partner account string on each refresh request, and shares one static
 * YuMeAdManager across all instances. refresh parses the params, creates and initialises the
 * manager under the class lock, then blocks until a prefetched ad is ready or a timeout passes. It
 * wraps a fresh frame layout in a loaded ad whose impression starts polling. setActivity passes
 * the current activity to the manager, or, when the module disables the SDK, clears it and queues
 * a shutdown on a single background thread.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.postitial.configuration.module.HighlanderRefreshable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.NeverCrashingExecutor;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YuMeRefresher implements Refreshable {
	private final WelreNexContext iqContext;
	private final Context context;
	private final PostitialControlObject control;

	public YuMeRefresher(Context context, WelreNexContext con,
			PostitialControlObject control) {
		super();
		this.control = control;
		this.context = context;
		this.iqContext = con;
	}

	final static Logger logger = LoggerFactory.getLogger(YuMeRefresher.class);


	/**
	 * Taken after the class lock in setActivity and in the poller, so activity changes and
	 * availability checks do not interleave.
	 */
	final static Object activityLock = new Object();
	private static Activity activity;
	private static String domain;
	private static String configId;
	private static boolean yumeDisabled;
	private static boolean yumeReady;
	
	/**
	 * When adManager is null the activity is still stored, and refresh later passes it to the
	 * manager it creates.
	 */
	public static synchronized void setActivity(Activity act) {
		logger.debug("YuMe setting activity " + yumeDisabled + " " + yumeReady + act);
		if (HighlanderRefreshable.disableYUME) {
			logger.debug("disable yume");
			YuMeRefresher.activity = null;
			executor.execute(new YuMeShutdownTask());
		} else {
			synchronized (activityLock) {
				if (act != null && adManager != null) {
					YuMeRefresher.activity = act;
					adManager.setActivity(act);
				} else {
					logger.debug("YuMe activity null");
					YuMeRefresher.activity = act;
					if(adManager != null)
					{
						adManager.clearActivity();
					}
				}
			}
		}
	}

	/**
	 * Example: "YUME_DOMAIN=a;LOAD_TIMEOUT_MS=2000;junk" gives two entries. Parts without "=" are
	 * dropped, and only the first "=" splits, so "k=a=b" maps k to "a=b". A later duplicate key
	 * overwrites an earlier one. A null account id throws, which refresh reports as YuMeErrorAd.
	 */
	private static Map<String, String> parseParams(String partnerAdSourceAccountId) {

		logger.info("parsing params " + partnerAdSourceAccountId);

		Map<String, String> toRet = new HashMap<>();
		
		String[] parts = partnerAdSourceAccountId.split(";");
		for(String part:parts)
		{
			if(part.contains("="))
			{
				String[] pieces = part.split("=", 2);
				String key = pieces[0];
				String value = pieces[1];
				
				toRet.put(key, value);
				
				logger.debug("key = "+key);
				logger.debug("value = "+value);
			}
		}
		
		
		return toRet;

	}

	
	/**
	 * A single thread, so queued shutdowns run one at a time and in order.
	 */
	private static final Executor executor = new NeverCrashingExecutor(Executors.newSingleThreadExecutor());
	
	public static YuMeAdManager adManager;

	@Override
	public RefreshedAd refresh(final  AdSpec type, Map<String, String> map) {
		
		try {

			TerminationType ad = control.getMagicStringProvider().provide();

			RefreshedAd toRet = null;
			
			final Map<String, String> params = parseParams(ad.getPartnerAdSourceAccountId());
			
			// domain and configId are static, so each refresh overwrites the values that all
			// instances see.
			domain = params.get("YUME_DOMAIN");
			configId = params.get("YUME_CONFIG_ID");

			if (domain == null || configId == null) {

				logger.debug("YuMe no domain or configID");
				return new YuMeNoConfigAd(this);
			} else {

				// Class lock, as the shutdown task and the poller take it, so the manager cannot
				// be cleared between the check and its use.
				synchronized (YuMeRefresher.class) {
					if (adManager == null) {
						adManager = new YuMeAdManager(context, configId, domain);
					}
				
				
					adManager.initSdk();
				
					if(activity != null)
					{
						adManager.setActivity(activity);
					}
				}

				StopWatch sw = new StopWatch();

				sw.start();

				// Poll until the SDK reports a prefetched ad or the load timeout passes
				YuMeAdManager polled;
				// The field is read into a local on each pass, because the shutdown task can set
				// adManager to null meanwhile; a null manager counts as not ready. The timeout is
				// 3500 ms unless LOAD_TIMEOUT_MS is set; for example, 2000 gives up after about
				// twenty 100 ms sleeps. The check runs only after a sleep, and a non-numeric value
				// throws, which ends in YuMeErrorAd.
				while ((polled = adManager) == null || !polled.isAdAvailable(false)) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return new YuMeInterruptedAd(this);
					}

					long timeout = 3500;

					if (params.containsKey("LOAD_TIMEOUT_MS")) {
						timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
					}

					if (sw.getTime() > timeout) {
						return new YuMeTimeoutAd(this);
					}
				}

				// Each loaded ad gets its own container, and the poller later shows the ad in it.
				final TouchFrameLayout banner = new TouchFrameLayout(context);
				
				Callback<Void, AdLaunchType> loaded = new YuMeLaunchCallback(this, type, params, banner);

				logger.debug("returning ad");
				 
				toRet = new YuMeLoadedAd(System.currentTimeMillis(), loaded, 
						new ViewWrapper(iqContext, banner), new HashMap<>(params), new YuMeContainerEvents(this));
			}

			// toRet is always assigned on this path, because the no-config branch returns early.
			return toRet;
		} catch (Throwable t) {
			logger.error("ERROR:", t);
			return new YuMeErrorAd(this);
		}

	}

}
