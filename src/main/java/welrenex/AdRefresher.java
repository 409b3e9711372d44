/*
 * Turns a refresh request into either a loaded Audience Unlock ad or a NoAd result that names the
 * reason. refresh parses a ';'-separated key=value string from the control object's termination
 * type. It needs an AUDIENCE_UNLOCK_PLACEMENT_ID entry and an activity set earlier through the
 * static setActivity. It then reuses one AudienceUnlockManager per refresher and polls it every
 * 100 ms until its ad loads, closes or times out. Any exception inside refresh is logged and
 * yields NoAdError.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;

import java.util.HashMap;
import java.util.Map;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdRefresher implements Refreshable
{

	static final Logger logger = LoggerFactory.getLogger(AdRefresher.class);
	private static Activity currentActivity;
	private static final Object lock = new Object();
	private final Context context;
	private final PostitialControlObject controlObject;
	private final WelreNexContext iqContext;
	/**
	 * Created on the first VIDEO or STATIC_INTERSTITIAL refresh and reused afterwards.
	 * AudienceShowAdCallback reads it when showing, so a later refresh changes which ad a pending
	 * show reaches.
	 */
	public AudienceUnlockManager audienceManager;

	public AdRefresher(final Context context, WelreNexContext iqContext, final PostitialControlObject controlObject)
	{
		this.controlObject = controlObject;
		this.context = context;
		this.iqContext = iqContext;
	}

	/**
	 * The stored activity is static and shared by every refresher. A null activity makes later
	 * refreshes that have a zone id return NoAdNoActivity.
	 */
	public static synchronized void setActivity(Activity currentActivity)
	{
		synchronized (lock)
		{
			AdRefresher.currentActivity = currentActivity;
		}
	}

	/**
	 * Splits on ';' and then on '='. Example: "A=1;B=2;x" gives {A=1, B=2}, and "x" is skipped
	 * because it has no '='. A repeated key keeps its last value. "k=a=b" stores "a=b". "k=" stores
	 * an empty value.
	 */
	private static Map<String, String> parseParams(String accountId)
	{
		logger.info("parsing params " + accountId);
		Map<String, String> params = new HashMap<>();
		for (String s : accountId.split(";"))
		{
			if (s.contains("="))
			{
				String[] keyAndVal = s.split("=", 2);
				String key = keyAndVal[0];
				String value = keyAndVal[1];
				params.put(key, value);
				logger.debug("key = " + key);
				logger.debug("value = " + value);

			}
		}
		return params;
	}

	@Override
	public RefreshedAd refresh(AdSpec spec, Map<String, String> overrideParams)
	{
		try
		{
			final TerminationType termType = controlObject.getMagicStringProvider().provide();
			final Map<String, String> params = parseParams(termType.getPartnerAdSourceAccountId());
			final String zoneId = params.get("AUDIENCE_UNLOCK_PLACEMENT_ID");
			if (zoneId == null)
			{
				logger.debug("no ZONE_ID or APP_ID " + zoneId);
				return new NoAdMissingId(this);
			}

			Activity localActivity;
			// Copies the static activity once under the lock, so the rest of the call uses one
			// value even if setActivity runs at the same time.
			synchronized (lock)
			{
				localActivity = currentActivity;
			}
			if (localActivity == null)
			{
				logger.debug("activity null 1");
				return new NoAdNoActivity(this);

			}
			logger.debug("ZONE_ID APP_ID " + zoneId);

			switch (spec)
			{
			case VIDEO:
			case STATIC_INTERSTITIAL:
			{

				if(audienceManager == null)
				{
					audienceManager = new AudienceUnlockManager(context, zoneId);
				}
				// Release comes before load because loadAd only creates an ad when none is held,
				// so each refresh gets a fresh AudienceUnlockAd. bindActivity then hands that ad
				// the activity its campaign loads with.
				audienceManager.releaseAd();
				audienceManager.loadAd();
				audienceManager.bindActivity(localActivity);
				final StopWatch stopWatch = new StopWatch();
				stopWatch.start();

				// The loop exits when the manager's ad reports closed, which its listener sets on
				// a failed load. That path returns NoAdCached.
				while (audienceManager == null || !audienceManager.isReady())
				{
					if (audienceManager != null && audienceManager.isLoaded())
					{
						final FrameLayout viewFrame = new FrameLayout(context);
						final Map<String, String> paramsDup = new HashMap<>(params);
						final Callback<Void, AdLaunchType> logLaunch = new LaunchLogCallback(this);
						return new AudienceLoadedAd(System.currentTimeMillis(), logLaunch,
								new ViewWrapper(iqContext, viewFrame), paramsDup, new AudienceContainerEvents(
										this), new AudienceShowAdCallback(this), audienceManager.getAudienceAd());
					}
					else
					{
						try
						{
							Thread.sleep(100);
							
						}
						catch (InterruptedException e)
						{
							return new NoAdInterrupted(this);
						}

						// Example: the default 3500 ms with 100 ms sleeps gives about 35 polls. A
						// non-numeric LOAD_TIMEOUT_MS throws NumberFormatException, which the
						// outer catch turns into NoAdError.
						long timeout = 3500;

						if (params.containsKey("LOAD_TIMEOUT_MS"))
						{
							timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
						}
						if (stopWatch.getTime() > timeout)
						{
							return new NoAdTimeout(this);
						}

					}
				}
				return new NoAdCached(this);
			}
			default:
				return new NoAdError(this);
			}
		}
		catch (Throwable e)
		{
			logger.error("ERROR:", e);
		}
		return new NoAdError(this);
	}

}
