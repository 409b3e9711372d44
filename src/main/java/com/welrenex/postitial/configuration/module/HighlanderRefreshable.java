/*
 * Turns a request for an ad type into either a loaded ad or a NoAd. It reads a semicolon-separated
 * parameter string from the control object, filters by device class, and chooses a schema for this
 * build. It then loads that schema through a static loader and hands it to a Highlander engine.
 * refresh expands CV_RANGE_ keys into per-build SCHEMA_ entries, picks SCHEMA_<cv> or
 * DEFAULT_SCHEMA, loads the ad on the calling thread and posts view creation to the main thread.
 * Engine callbacks then update the returned HighlanderRefreshableLoadedAd through its property
 * states. The schema loader and disableYUME are static and shared by every instance.
 */
package com.welrenex.postitial.configuration.module;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexContext;
import com.welrenex.context.WelreNexView;
import com.welrenex.context.WelreNexViewGroup;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.highlander.CachedSchemaParserFactory;
import com.welrenex.highlander.Highlander;
import com.welrenex.highlander.HighlanderListener;
import com.welrenex.highlander.beans.Schema;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.DefaultLoadedAd;
import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.highlander.utils.TrackingUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.SerialExecutor;
import llc.ufwa.data.exception.ResourceException;
import llc.ufwa.data.resource.loader.ResourceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HighlanderRefreshable implements Refreshable {
	
	/**
	 * refresh sets this from DISABLE_YUME=true or ENABLE_YUME=true in the parameters. Because it
	 * is static, the value stays set for later refreshes and for every instance.
	 */
	public static boolean disableYUME = false;

	private static final Logger logger = LoggerFactory.getLogger(HighlanderRefreshable.class);
	
	/**
	 * Ad types accepted on non-tablet devices unless IGNORE_TABLET_CONDITION is present; the
	 * static block below fills it once.
	 */
	private static Set<AdSpec> REGULAR_AD_TYPES = Collections.synchronizedSet(new HashSet<AdSpec>());
	/**
	 * Ad types accepted on tablets. The leaderboard and skyscraper entries are added twice below,
	 * which the set absorbs.
	 */
	private static Set<AdSpec> TABLET_AD_TYPES = Collections.synchronizedSet(new HashSet<AdSpec>());

	private final ExecutorService bulkThreads;
	private final WelreNexContext context;
	private final PostitialControlObject controlObject;
	private final String cv;
	private final int pi;
	static
	{
		REGULAR_AD_TYPES.add(AdSpec.VIDEO);
		REGULAR_AD_TYPES.add(AdSpec.RICH_MEDIA_GENERIC);
		REGULAR_AD_TYPES.add(AdSpec.STATIC_MED_RECT);
		REGULAR_AD_TYPES.add(AdSpec.RICH_MEDIA_BANNER);
		REGULAR_AD_TYPES.add(AdSpec.RICH_MEDIA_MED_RECT);
		REGULAR_AD_TYPES.add(AdSpec.STATIC_BANNER);
		REGULAR_AD_TYPES.add(AdSpec.STATIC_INTERSTITIAL);
		REGULAR_AD_TYPES.add(AdSpec.RICH_MEDIA_INTERSTITIAL);
		REGULAR_AD_TYPES.add(AdSpec.STATIC_INTERSTITIAL_LANDSCAPE);
		REGULAR_AD_TYPES.add(AdSpec.RICH_MEDIA_INTERSTITIAL_LANDSCAPE);
		
		TABLET_AD_TYPES.add(AdSpec.STATIC_LEADERBOARD);
		TABLET_AD_TYPES.add(AdSpec.STATIC_SKYSCRAPER);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_LEADERBOARD);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_SKYSCRAPER);

		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_GENERIC);
		TABLET_AD_TYPES.add(AdSpec.STATIC_MED_RECT);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_BANNER);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_MED_RECT);
		TABLET_AD_TYPES.add(AdSpec.STATIC_BANNER);
		
		TABLET_AD_TYPES.add(AdSpec.TABLET_STATIC_INTERSTITIAL_LANDSCAPE);
		TABLET_AD_TYPES.add(AdSpec.TABLET_STATIC_INTERSTITIAL);
		TABLET_AD_TYPES.add(AdSpec.TABLET_RICH_MEDIA_INTERSTITIAL);
		TABLET_AD_TYPES.add(AdSpec.TABLET_RICH_MEDIA_INTERSTITIAL_LANDSCAPE);
		
		
		TABLET_AD_TYPES.add(AdSpec.STATIC_LEADERBOARD);
		TABLET_AD_TYPES.add(AdSpec.STATIC_SKYSCRAPER);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_LEADERBOARD);
		TABLET_AD_TYPES.add(AdSpec.RICH_MEDIA_SKYSCRAPER);
		
		TABLET_AD_TYPES.add(AdSpec.VIDEO_TABLET);
	}
	private final Executor executor;
	
	
	public HighlanderRefreshable(WelreNexContext context, PostitialControlObject controlObject, String cv, int pi, final ExecutorService bulkThreads) {
		this.bulkThreads = bulkThreads;
		this.context = context;
		this.controlObject = controlObject;
		this.cv = cv;
		this.pi = pi;
		// The loader is static, so the class lock lets only the first constructed instance create
		// it, using that instance's context. Later instances reuse it.
		synchronized (HighlanderRefreshable.class) {
			if (schemaLoader == null)
			{
				schemaLoader = CachedSchemaParserFactory.getLoader(context);
			}
		}
		executor = new SerialExecutor(bulkThreads);
	}


	/**
	 * Splits "a=1;b=2" into {a=1, b=2}. Entries without "=" are dropped, "a=" keeps an empty value,
	 * and for "a=1=2" only "1" is kept. A repeated key keeps its last value.
	 */
	public static Map<String, String> parseParams(String magicString) {
		logger.info("parsing params " + magicString);
		Map<String, String> returnVals = new HashMap<String, String>();
		// Empty segments, such as those from ";;", fail the "=" test and are skipped.
		String[] split = magicString.split(";");
		for (String splitItem : split) {
			if (splitItem.contains("=")) {
				// The -1 limit keeps trailing empty strings, so "a=" gives ["a", ""] rather than a
				// one-element array whose index 1 would throw.
				String[] splitAgain = splitItem.split("=", -1);
				String key = splitAgain[0];
				String value = splitAgain[1];
				returnVals.put(key, value);
				logger.debug("key = "+ key);
				logger.debug("value = "+ value);
			}
		}
		return returnVals;
	}

	/**
	 * Assigned by the first constructor call under the class lock and read by every refresh.
	 */
	private static ResourceLoader<String, Map<AdSpec, Schema>> schemaLoader;
	
	
	@SuppressWarnings("unchecked")
	public RefreshedAd refresh(final AdSpec adType,
			Map<String, String> aParams) {
		logger.debug("Attempting refresh for " + adType);
		try {
			// The provided object is cast to TerminationType, and its partner account id is parsed
			// as the parameter string, for example "DEFAULT_SCHEMA=u;CV_RANGE_3_5=v".
			TerminationType terminationType = (TerminationType) controlObject.getMagicStringProvider().provide();
			Map<String, String> parsedParams = parseParams(terminationType.getPartnerAdSourceAccountId());
			Map<String,String> mappedCVRanges = new HashMap<String, String>();
			{
				Iterator<Map.Entry<String, String>> iterator = parsedParams.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					// A key such as CV_RANGE_3_5 with value v maps SCHEMA_3, SCHEMA_4 and SCHEMA_5
					// to v, and a start above the end adds nothing. A non-numeric bound or a
					// missing "_" throws a runtime exception out of refresh.
					if (key.startsWith("CV_RANGE_")) {
						key = key.replace("CV_RANGE_", "");
						String[] split = key.split("_");
						int startCV = Integer.parseInt(split[0]);
						int endCV = Integer.parseInt(split[1]);
						for (int i = startCV; i <= endCV; i++)
						{
							mappedCVRanges.put("SCHEMA_" + i, value);
						}
					}
				}
			}
			{
				// Range entries are merged only where no explicit SCHEMA_ key exists, so
				// SCHEMA_4=w beats CV_RANGE_3_5=v for build 4. Where ranges overlap, the HashMap
				// iteration order decides the winner.
				Iterator<Map.Entry<String, String>> iterator = mappedCVRanges.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					if (!parsedParams.containsKey(key))
					{
						parsedParams.put(key, value);
					}
				}
			}
			
			if ("true".equals(parsedParams.get("DISABLE_YUME"))) {
				disableYUME = true;
			}
			// This is checked after DISABLE_YUME, so if both are true the flag ends up false.
			if ("true".equals(parsedParams.get("ENABLE_YUME"))) {
				disableYUME = false;
			}
			
			boolean isTablet = context.isTablet();
			// Unless IGNORE_TABLET_CONDITION is present (with any value), the type must be in the
			// set for this device class. For example, STATIC_LEADERBOARD on a phone returns NoAd.
			if (!parsedParams.containsKey("IGNORE_TABLET_CONDITION")) {
				if (!isTablet) {
					if (!REGULAR_AD_TYPES.contains(adType)) {
						return new NoAd() {};
					}
				}
				else {
					if (!TABLET_AD_TYPES.contains(adType)) {
						return new NoAd() {};
					}
				}
			}

			// TABLET_ONLY and PHONE_ONLY are tested by key presence alone and apply even when
			// IGNORE_TABLET_CONDITION is set.
			if (!isTablet) {
				if (parsedParams.containsKey("TABLET_ONLY")) {
					return new NoAd() {};
				}
			}
			else {
				if (parsedParams.containsKey("PHONE_ONLY")) {
					return new NoAd() {};
				}
			}
			
			String schemaParam = null;
			
			// Removed before the merge below, so the parameter string can neither supply nor
			// override DEVICE_IP_ADDRESS; a value already in aParams is kept.
			parsedParams.remove("DEVICE_IP_ADDRESS");
	
			// A build-specific entry wins over DEFAULT_SCHEMA. With cv "4" and the range example
			// above, SCHEMA_4 yields v.
			if (parsedParams.containsKey("SCHEMA_" + cv)) {
				schemaParam = parsedParams.get("SCHEMA_" + cv);
			}
			else {
				schemaParam = parsedParams.get("DEFAULT_SCHEMA");
			}
			logger.debug("highlander provider loadAd " + schemaParam);
	
			if (schemaParam == null) {
				logger.info("schema null, can't load ad");
				return new NoAd() {};
			}
			
			String schemaURL = null;
			// For a value shaped like x!!!url!!!n, the middle segment is the URL and the first is
			// ignored. A plain value is used whole as the URL.
			if (schemaParam.contains("!!!")) {
				String[] split = schemaParam.split("!!!");
				schemaURL = split[1];
				// third part must be a number, otherwise the refresh fails
				Integer.parseInt(split[2]);
			}
			else {
				schemaURL = schemaParam;
			}
			
			Map<AdSpec, Schema> schema = null;
			try {
				// A loader failure and a null result both end in NoAd.
				schema = schemaLoader.get(schemaURL);
			} catch (ResourceException e) {
				logger.error("Couldn't load schema ", e);
				return new NoAd() {};

			}

			if (schema == null) {
				logger.error("Couldn't load schema, null from loader");
				return new NoAd() {};
			}
			
			// The order sets precedence: caller params first, then BUILD_CV and BUILD_PI, then the
			// parsed string. A string entry with the same key therefore overrides both earlier
			// sources.
			Map<String, String> params = new HashMap<String, String>(aParams);
			params.put("BUILD_CV", cv);
			params.put("BUILD_PI", String.valueOf(pi));
			params.putAll(parsedParams);

			logger.debug("creating highlander");
			
			try {
				final Highlander highlander = new Highlander(context, schema, params, bulkThreads);
				logger.debug("loading");
				
				// Any non-null BUNK, whether from the caller or from the string, skips loading and
				// returns NoAd.
				if (params.get("BUNK") == null) {
					final DefaultLoadedAd loadedAd = highlander.loadAd(adType);	
					final Map<String, String> responseProperties = loadedAd.getResponseProperties();
					try {
						final WelreNexViewGroup relative = context.createViewGroup();
						Callback<Void, AdLaunchType> onStart = new Callback<Void, AdLaunchType>()
						{
							public Void call(AdLaunchType aValue) {
								logger.debug("onStart");
								loadedAd.adViewShown();
								return null;
							}
						};
						// This timestamp becomes the load time that getLoadedParams reports for
						// this ad.
						long loadedTime = System.currentTimeMillis();
						// The loaded ad wraps the still-empty view group. The ad view is added to
						// it later on the main thread, so callers receive a container before it
						// has content.
						final HighlanderRefreshableLoadedAd loadedRefreshableAd = new HighlanderRefreshableLoadedAd (loadedTime, onStart, relative, responseProperties);
						highlander.setHighlanderListener(new HighlanderListener()
						{

							public void adClicked() {
								
							}

							public void adClosed() {
								if (loadedRefreshableAd != null)
								{
									loadedRefreshableAd.getPropertyStates().update("ON_DISMISSED", "true");
								}
							}

							
						});
						
						// These callbacks write flags into the loaded ad's property states.
						// startedFired and completeFired make VIDEO_STARTED and the completion
						// flags fire at most once for this ad.
						CreateAdCallback callback = new CreateAdCallback() {
							
							private boolean completeFired;
							
							boolean startedFired;
							
							// Stores the engine's container events so the loaded ad's dismiss
							// lifecycle forwards to them, then posts adding the view to the main
							// thread handler.
							public void onCreated(final WelreNexView createdView, AdContainerEvents listener) {
								loadedRefreshableAd.setListener(listener);
								logger.debug("onCreated");
								context.getMainThreadHandler().post(new Runnable()
								{

									@Override
									public void run() {
										logger.debug("running create on main thread");
										if (createdView != null)
										{
											logger.debug("created not null");
											relative.addView(createdView, null);
										}
										else
										{
											logger.error("refreshable view was null");
										}
									}});
							}

							
							public void onError(HighlanderException error) {
								logger.error("FAILED TO CREATE AD VIEW: " + error);
							}

							
							public void onDismissed() {
								logger.debug("onComplete videoStarted "
										+ loadedRefreshableAd);
								if (loadedRefreshableAd != null)
								{
									loadedRefreshableAd.getPropertyStates().update("ON_DISMISSED", "true");
								}
							}

							
							public void onVideoStarted() {
								if (!startedFired)
								{
									startedFired = true;
									logger.debug("onComplete videoStarted "
											+ loadedRefreshableAd);
									if (loadedRefreshableAd != null)
									{
										loadedRefreshableAd.getPropertyStates().update("VIDEO_STARTED", "true");
									}
								}
							}

							
							// Only an unskipped completion pings REWARDED_VIDEO_COMPLETION_URL
							// from the response properties; a skip just sets VIDEO_SKIPPED.
							public void onVideoComplete(boolean skipped) {
								if (!completeFired)
								{
									completeFired = true;
									if (loadedRefreshableAd != null)
									{
										if (skipped)
										{
											loadedRefreshableAd.getPropertyStates().update("VIDEO_SKIPPED", "true");
										}
										else
										{
											loadedRefreshableAd.getPropertyStates().update("VIDEO_DONE", "true");
											TrackingUtil.pingOnBackgroundThread(responseProperties.get("REWARDED_VIDEO_COMPLETION_URL"));
										}
									}
								}
							}

							
							public void expandIfPossible() {
								if (loadedRefreshableAd != null)
								{
									loadedRefreshableAd.getPropertyStates().update("ALLOW_EXPAND_ON_INTERACTION", "true");
								}
							}

							
							public void onVideoTrackerFired() {
								if (loadedRefreshableAd != null)
								{
									loadedRefreshableAd.getPropertyStates().update("VIDEO_TRACKED", "true");
								}
								
							}
							
						};
						
						
						// Because creation is posted, refresh returns the loaded ad before
						// createAdView runs. A failure there is only logged, and the container
						// stays empty.
						context.getMainThreadHandler().post(new Runnable() {
	
							
							public void run() {
								try {
									loadedAd.createAdView(callback);
								} catch (HighlanderException e) {
									logger.error("ERROR creating ad ", e);
								}
								
							}
						});
						
						return loadedRefreshableAd;
					}catch (Throwable e) {
						logger.error("ERROR:", e);
						return new NoAd (){};
					}
				}
				else {
					logger.info("#############################################BUNK#############################################");
					return new NoAd() {};
				}
			} catch (HighlanderException e) {
				logger.error("HighlanderException: ", e);
				return new NoAd() {};
			}
		} catch (ResourceException e) {
			logger.error("ERROR:", e);
		}
		return new NoAd() {
		};
	}


}
