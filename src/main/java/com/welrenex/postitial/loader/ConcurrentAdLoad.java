/*
 * Starts one background ad load as soon as it is constructed and lets callers poll for the result
 * against a deadline. The constructor parses partner parameters from the termination type, picks a
 * timeout and then submits a task. That task resolves the ad module and runs
 * PriorityAdLoaderEngine.doRefreshCall on the first priority entry, writing the volatile loaded
 * field. getLoaded returns that value, NoAd once the timeout passes with nothing loaded, or null
 * before then; terminate interrupts the task.
 */
package com.welrenex.postitial.loader;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.postitial.configuration.module.HighlanderRefreshable;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.AdLoad;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.NoAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import llc.ufwa.data.resource.loader.ResourceLoader;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrentAdLoad {

	private static final Logger logger = LoggerFactory.getLogger(ConcurrentAdLoad.class);
	
	private final Map<String, String> params;
	private final long timeout;
	private final ExecutorService service;
	private final Map<String, String> systemParams;
	private final ResourceLoader<TerminationType, AdModule> moduleLoader;
	private final TerminationType typeToLoad;
	private final Future<?> submitted;
	private final StopWatch started;
	
	private volatile PriorityAdLoaderEngine.AdLoad loaded;
	

	
	public ConcurrentAdLoad(WelreNexContext context, 
			final TerminationType typeToLoad,
			final ResourceLoader<TerminationType, AdModule> moduleLoader, 
			final Map<String, String> systemParams,
			final ExecutorService service) {
		params = HighlanderRefreshable.parseParams(typeToLoad.getPartnerAdSourceAccountId());
		this.service = service;
		this.systemParams = systemParams;
		this.moduleLoader = moduleLoader;
		this.typeToLoad = typeToLoad;

		started = new StopWatch();
		started.start();
				
		// -1 marks an unknown version; a non-numeric string such as a dotted release fails to
		// parse and leaves it at -1.
		int osVersion = -1;
		final String operatingSystem = context.getDeviceOperatingSystem();
		
		if (operatingSystem != null && operatingSystem.equalsIgnoreCase("android")) {
			final String osVersionString = context.getDeviceOSVersion();
			if (osVersionString != null) {
				try {
				osVersion = Integer.parseInt(osVersionString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			
		// Parsed Android versions below 20 prefer LOAD_TIMEOUT_KITKAT_BELOW_MS, then
		// LOAD_TIMEOUT_MS, then 2500 ms; e.g. version 19 with only LOAD_TIMEOUT_MS=4000 gets 4000,
		// while an unknown version skips the first key.
		if (osVersion != -1 && osVersion < 20) {
			if (params.containsKey("LOAD_TIMEOUT_KITKAT_BELOW_MS")) {
				timeout = Long.parseLong(params.get("LOAD_TIMEOUT_KITKAT_BELOW_MS"));
			} else if (params.containsKey("LOAD_TIMEOUT_MS")) {
				timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
			} else {
				timeout = 2500;
			}
		} else {
			if (params.containsKey("LOAD_TIMEOUT_MS")) {
				timeout = Long.parseLong(params.get("LOAD_TIMEOUT_MS"));
			} else {
				timeout = 2500;
			}
		}
		
		
		final Runnable runnable = new Runnable(){

			@Override
			public void run() {
				try {					
					final AdModule module = moduleLoader.get(typeToLoad);
					final Refreshable refreshable = module.getRefreshable();
					final List<Integer> adTypePriority = typeToLoad.getAdTypePriority();
					if (adTypePriority.size() > 0) {
						// The first priority is removed and tried, and the remaining list is
						// passed on as fallbacks; an empty list gives NoAd.
						final Integer newType = adTypePriority.remove(0);
						loaded = PriorityAdLoaderEngine.doRefreshCall(refreshable, newType, typeToLoad, adTypePriority, systemParams);
					} else {
						loaded = new NoAd();
					}
				} catch (Throwable t) {
					// Any throwable settles as NoAd rather than leaving loaded null, so pollers
					// stop waiting.
					logger.error("ERROR",t);
					loaded = new NoAd();
				}
			}
		};
		submitted = service.submit(runnable);
		
	}

	
	
	public AdLoad getLoaded() {
		// Null means still loading within the timeout; past the deadline a fresh NoAd is returned
		// without stopping the task, so a late result can still show up on a later call.
		if (loaded == null && isTimedOut()) {
			return new NoAd();
		}
		
		return loaded;
	}
	
	
	public void terminate() {
		submitted.cancel(true);
	}
	
	private boolean isTimedOut() {
		return started.getTime() > timeout;
	}
	
}
