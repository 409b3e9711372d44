/*
 * Produces one AdMob ad per refresh call from settings packed into the partner account id as
 * key=value pairs separated by semicolons. Video, tablet video and static interstitial specs reuse
 * a per-loader AdSession, poll it until it has loaded and wrap it in an InterstitialLoadedAd.
 * Static banners build an AdView, post its load to the main thread and block until
 * BannerAdListener pushes a result into a SynchronizedPushProvider. Failure paths return NoAd
 * types named after their cause, and any thrown error ends in FailedNoAd. A static registry of
 * weak session references lets updateActivity rebind or clear the activity on every live session.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.highlander.Highlander;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import llc.ufwa.data.resource.provider.DefaultPushProvider;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdLoader implements Refreshable
{

	final static Logger logger = LoggerFactory.getLogger(AdLoader.class);

	private final PostitialControlObject controlObject;
	private final Context context;
	final WelreNexContext iqContext;

	/**
	 * Weak references to each session that refresh creates, so updateActivity can reach live
	 * sessions without keeping them alive; guard every access with synchronized (adRefs).
	 */
	public static Set<WeakReference<AdSession>> adRefs = new HashSet<WeakReference<AdSession>>();

	/**
	 * Created on the first interstitial refresh and reused afterwards; ActivityCallback sets it
	 * back to null once a loaded session gives up its activity, so the following refresh creates a
	 * new one.
	 */
	public AdSession session;

	private static Activity currentActivity;
	private static final Object LOCK = new Object();

	/**
	 * Stores the activity and passes it to each live session, or clears their activity when given
	 * null. Entries whose session was garbage collected are gathered and removed after the loop,
	 * because removing them during the for-each over the HashSet would throw
	 * ConcurrentModificationException.
	 */
	public static synchronized void updateActivity(final Activity activity)
	{
		synchronized (LOCK)
		{
			currentActivity = activity;
			synchronized (adRefs)
			{

				Set<WeakReference<AdSession>> delete = new HashSet<WeakReference<AdSession>>();

				for (WeakReference<AdSession> current : adRefs)
				{
					AdSession ref = current.get();
					if (ref == null)
					{
						delete.add(current);
					} else
					{
						if ((activity != null) && (ref != null))
						{
							ref.bindActivity(activity);
						} else
						{
							logger.debug("YuMe activity null");

							if (ref != null)
							{
								ref.clearActivity();
							}
						}
					}
				}

				adRefs.removeAll(delete);
			}
		}
	}

	private String appId = null;

	private boolean testMode;

	public AdLoader(Context context, WelreNexContext iqContext,
			PostitialControlObject controlObject)
	{
		this.controlObject = controlObject;
		this.context = context;
		this.iqContext = iqContext;
	}

	/**
	 * Turns "A=1;B=2" into {A=1, B=2}. Segments without '=' are skipped, and a repeated key keeps
	 * its last value. "A=b=c" stores A=b=c. "A=" stores an empty value.
	 */
	private static Map<String, String> parseParams(String params)
	{
		logger.info("parsing params " + params);
		Map<String, String> ret = new HashMap<String, String>();
		String[] splits = params.split(";");
		for (String split : splits)
		{
			if (split.contains("="))
			{
				String[] su = split.split("=", 2);
				String key = su[0];
				String value = su[1];
				ret.put(key, value);
				logger.debug("key = " + key);
				logger.debug("value = " + value);
			}

		}

		return ret;
	}

	@Override
	public RefreshedAd refresh(AdSpec spec, Map<String, String> request)
	{
		try
		{
			TerminationType pojo = controlObject.getMagicStringProvider()
					.provide();
			String accountId = pojo.getPartnerAdSourceAccountId();
			Map<String, String> params = parseParams(accountId);

			appId = params.get("ADMOB_APP_ID");
			testMode = params.get("TEST_MODE") == null ? false : params.get(
					"TEST_MODE").equalsIgnoreCase("true");

			// Devices below this API level get no ad; without the key the floor is 19, so an
			// SDK_INT of 18 returns UnsupportedSdkNoAd while 19 goes on. A non-numeric value
			// throws and ends in FailedNoAd.
			String skipVersions = params.get("SKIP_VERSIONS_LESS_THAN");

			if (skipVersions == null)
			{
				skipVersions = "19";
			}

			if (Build.VERSION.SDK_INT < Integer.parseInt(skipVersions))
			{
				return new UnsupportedSdkNoAd(this);
			}

			if (appId == null)
			{
				logger.debug("no APP_ID " + appId);
				return new MissingAppIdNoAd(this);
			}

			switch (spec)
			{
				case VIDEO:
				case VIDEO_TABLET:
				case STATIC_INTERSTITIAL:
					// The session keeps the app id, test mode and params of the refresh that
					// created it; later refreshes reuse it unchanged.
					if (this.session == null)
					{
						this.session = new AdSession(context, appId, testMode,
								params);

						synchronized (adRefs)
						{
							adRefs.add(new WeakReference<AdSession>(this.session));
						}
					}

					// Releasing before loading drops whatever ad the reused session held, so every
					// refresh starts a new load.
					this.session.releaseAd();
					this.session.loadAd();

					if (currentActivity != null)
					{
						this.session.bindActivity(currentActivity);
					}

					// Default wait in milliseconds; LOAD_TIMEOUT_MS replaces it inside the loop,
					// so with 3500 and 100 ms sleeps about 35 checks pass before AdMobTimeoutNoAd
					// is returned.
					long timeout = 3500;

					StopWatch watch = new StopWatch();
					watch.start();

					// poll until the session has loaded or the timeout has passed
					while ((this.session == null || !this.session.isLoaded()))
					{
						try
						{
							Thread.sleep(100);
						} catch (InterruptedException e)
						{
							return new SleepInterruptedNoAd(this);
						}

						if (params.containsKey("LOAD_TIMEOUT_MS"))
						{
							timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
						}

						if (watch.getTime() > timeout)
						{
							return new AdMobTimeoutNoAd(this);
						}
					}

					if (this.session.isReady())
					{
						return new ExpiredNoAd(this);
					}

					final FrameLayout fl = new FrameLayout(this.context);

					AdMobStartingCallback callback = new AdMobStartingCallback(this);

					return new InterstitialLoadedAd(System.currentTimeMillis(),
							callback, new ViewWrapper(iqContext, fl),
							new HashMap<String, String>(params),
							new ContainerListener(this),
							new ActivityCallback(this), this.session);
				case STATIC_BANNER:
					// Receives the banner outcome from BannerAdListener; its push calls notifyAll
					// on the same monitor the wait loop below holds.
					final DefaultPushProvider<RefreshedAd> holder = new SynchronizedPushProvider(
							this);

					final DefaultPushProvider<Highlander.AdLoading> loadingHolder = new DefaultPushProvider<Highlander.AdLoading>();
					final DefaultPushProvider<Boolean> loadCancelHolder = new DefaultPushProvider<Boolean>();

					loadCancelHolder.push(false);

					AdView ad = new AdView(this.context);
					ad.setAdListener(new BannerAdListener(this, holder, ad, params));
					AdRequest.Builder builder = new AdRequest.Builder();
					if (testMode)
					{
						builder.addTestDevice(md5(
								Settings.Secure.getString(
										context.getContentResolver(),
										Settings.Secure.ANDROID_ID))
								.toUpperCase());
					}
					AdRequest req = builder.build();
					ad.setAdUnitId(appId);
					ad.setAdSize(AdSize.BANNER);
					// The load runs on the main looper while this thread waits below; if refresh
					// itself runs on the main thread, the posted load cannot start before this
					// call returns and the wait ends in a timeout.
					new MainThreadHandler(Looper.getMainLooper())
							.post(new AdLoadRunnable(this, ad, req));

					long bannerTimeout = 3500;

					if (params.containsKey("LOAD_TIMEOUT_MS"))
					{
						bannerTimeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
					}

					StopWatch sw = new StopWatch();
					sw.start();

					// wait for the banner listener to push a result, or give up on timeout/interrupt
					synchronized (holder)
					{
						while (holder.provide() == null)
						{
							boolean failed = false;

							try
							{
								// Short waits let the loop recheck the timeout even when no notify
								// arrives; a push wakes it early.
								holder.wait(20);
							} catch (InterruptedException e)
							{
								failed = true;
							}

							if (bannerTimeout < sw.getTime())
							{
								logger.info("TIMEOUT EXPIRED");
								failed = true;
							}

							// Timeout and interrupt both end here with RefreshInterruptedNoAd
							// after the load is marked cancelled.
							if (failed)
							{
								loadCancelHolder.push(true);
								Highlander.AdLoading load = loadingHolder.provide();
								if (load != null)
								{
									load.cancel();
								}

								logger.error("Interrupted during refresh");
								return new RefreshInterruptedNoAd(this);
							}
						}
					}

					RefreshedAd ret = holder.provide();

					logger.debug("returning ad unit " + ret);

					return holder.provide();
			}
		} catch (Throwable t)
		{
			// Any error, including missing settings and unparsable numbers, is logged and turned
			// into FailedNoAd.
			logger.error("failed to load admob ad "
					+ t.getLocalizedMessage());
			logger.error("ERROR: " + t.getMessage(), t);
		}

		return new FailedNoAd(this);
	}

	/**
	 * Lower-case hex of the MD5 of s in the platform default charset, two digits per byte: byte
	 * 0x0A gives 0a and byte -1 gives ff, so 16 bytes yield 32 characters. Returns an empty string
	 * if MD5 is unavailable.
	 */
	public static final String md5(final String s)
	{
		final String MD5 = "MD5";
		try
		{
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e)
		{
		}
		return "";
	}
}
