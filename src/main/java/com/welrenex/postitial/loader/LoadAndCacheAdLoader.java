/*
 * Loads one ad in the background, stores it and tells an AdCachedListener, through the executor,
 * once a result is ready. loadAndCache starts doLoads with a single-entry delay list. Each run
 * waits for the client state machine to initialize, then records NoAd if ads are disabled or calls
 * attemptLoad, retrying while delay entries remain. An expiring ad schedules a timed cancel;
 * consumeAdLoad hands out the stored result and cancels the loader, after which loadAndCache
 * throws.
 */
package com.welrenex.postitial.loader;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.postitial.client.AdClientImpl.AdClientStateMachine;
import com.welrenex.postitial.launcher.AdStatesMachine;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.AdLoad;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.LoadedAd;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.NoAd;
import com.welrenex.postitial.loader.PriorityAdLoaderEngine.SkippedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import llc.ufwa.data.resource.loader.ResourceLoader;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadAndCacheAdLoader {

	private static final Logger logger = LoggerFactory.getLogger(LoadAndCacheAdLoader.class);
	
	private final WelreNexContext context;
	private final AdStatesMachine adStatesMachine;
	private final ExecutorService threads;
	private final AdClientStateMachine adClientStateMachine;
	private final AdLoaderListener loaderListener;
	private final ResourceLoader<TerminationType, AdModule> adModules;

	private volatile Future<?> loading;
	private volatile Future<?> refreshing;
	private volatile AdLoad loadedAd;
	private volatile boolean cancelled;
	
	public LoadAndCacheAdLoader(WelreNexContext context, ExecutorService threads, AdLoaderListener loaderListener,
			AdClientStateMachine adClientStateMachine,
			AdStatesMachine adStatesMachine, ResourceLoader<TerminationType, AdModule> adModules) {
		
		
		this.adClientStateMachine = adClientStateMachine;
		this.adStatesMachine = adStatesMachine;
		this.context = context;
		this.threads = threads;
		this.loaderListener = loaderListener;
		this.adModules = adModules;
		
	}
	
	public AdStatesMachine getAdStatesMachine() {
		return adStatesMachine;
	}

	public synchronized void loadAndCache(final AdCachedListener adCachedListener) {
		
		if (cancelled) {throw new IllegalStateException("loader was cancelled");}
		
		// Only the first call starts work; later calls are ignored while a load exists, and their
		// listener is never notified.
		if (loading == null) {
			
			// Each entry is a delay in seconds before one attempt; [0] means one immediate
			// attempt, and a failure then ends in NoAd.
			final List<Integer> times = new ArrayList<Integer>();
			times.add(0);
			
			doLoads(times, adCachedListener);
		}
	}
	
	
	private synchronized void doLoads(final List<Integer> times, final AdCachedListener adCachedListener) {
		// When doLoads is called from a running task, oldLoading is that task, so cancelling it
		// only interrupts that thread just before the task ends.
		final Future<?> oldLoading = loading;
		loading = threads.submit(new Runnable() {

			@Override
			public void run() {
				
				if (times.size() > 0) {
					final int myTime = times.remove(0);
					try {
						StopWatch watch = new StopWatch();
						watch.start();
						// Polls every 100 ms with no upper bound until the client state machine
						// reports that it is initialized.
						while (!adClientStateMachine.isInitialized()) {
							Thread.sleep(100);
						}

						if (!adClientStateMachine.isAdsEnabled()) {
							loaderListener.adFailedDueToBadConfigs();
							synchronized (LoadAndCacheAdLoader.this) {
								loadedAd = new NoAd();

							}
							threads.execute(new Runnable() {

								@Override
								public void run() {
									adCachedListener.adCached();
								}
							});
						} else {
							if (myTime > 0) {
								Thread.sleep(myTime * 1000);
							}
							AdLoad adLoad = attemptLoad();
							
							logger.debug("loadAttempt " + adLoad);
							
							// Any result that is neither loaded nor skipped moves on to the next
							// delay entry, or to the final NoAd when no entries remain.
							if (!(adLoad instanceof LoadedAd) && 
								!(adLoad instanceof SkippedAd)) {
								doLoads(times,adCachedListener);
							} else { 
								
								if (adLoad instanceof LoadedAd){
									LoadedAd myLoadedAd = (LoadedAd) adLoad;
									final TerminationType terminationType = myLoadedAd.getTerminationType();
									if (myLoadedAd.getRefreshedAd().expires()) {
										// The refresh interval is in seconds; e.g. 30 becomes a
										// 30000 ms timer.
										final long refreshIntervalMillis = terminationType.getRefreshInterval() * 1000;
										expireLoaded(refreshIntervalMillis, adCachedListener);
									}
								}
								
								synchronized(LoadAndCacheAdLoader.this) {
									loadedAd = adLoad;
								}
								
	
								threads.execute(new Runnable() {
	
									@Override
									public void run() {
										adCachedListener.adCached();
									}
								});
							}
						}
					} catch (InterruptedException interupt) {
						logger.error("ERROR:",interupt);
					}
				} else {
					
					// Retries are exhausted, so NoAd is recorded and the listener is still
					// notified, which keeps the caller from waiting forever.
					synchronized(LoadAndCacheAdLoader.this) {
						loadedAd = new NoAd();
					}

					threads.execute(new Runnable() {

						@Override
						public void run() {
							adCachedListener.adCached();
						}
					});
				}
			}
		});
		if (oldLoading != null) {
			oldLoading.cancel(true);
		}
	}

	private synchronized void expireLoaded(final long refreshIntervalMillis,
			final AdCachedListener adCachedListener) {
		logger.debug("expire load");
		// A zero or negative interval means the ad never expires by timer; otherwise, once the
		// interval passes, the whole loader is cancelled and its executor is shut down.
		if (refreshIntervalMillis > 0) {
			refreshing = threads.submit(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(refreshIntervalMillis);
						cancel(true);
					} catch (InterruptedException e) {
						logger.warn("interrupted 1", e);
					}
				}
			});
		}
	}
	
	private AdLoad attemptLoad() {
		logger.debug("attempt ad load");
		final AdLoad load;
		try {
			// A new engine is built for each attempt; an AdLoadException is reported as bad
			// configuration and turned into NoAd, so it counts as a failed attempt.
			PriorityAdLoaderEngine loader = new PriorityAdLoaderEngine(context, loaderListener, adClientStateMachine, adStatesMachine, adModules );
			load = loader.loadAd();
		} catch (AdLoadException e) {
			loaderListener.adFailedDueToBadConfigs();
			logger.error("couldn't load ad", e);

			return new NoAd();
		}
		return load;
	}

	public synchronized AdLoad consumeAdLoad() {
		logger.debug("consume ad load");
		// The result is read before cancel marks the loader cancelled while keeping its executor,
		// so once a load has started, further loadAndCache calls throw.
		final AdLoad myAd = loadedAd;
		cancel(false);
		
		return myAd;
	}

	public synchronized boolean isLoaded() {
		// NoAd counts as not loaded, and so does any stored ad once the loader is cancelled.
		return loadedAd != null && !cancelled &&!(loadedAd instanceof NoAd);
	}
	
	public synchronized void cancel(boolean shutdownThreads) {
		logger.debug("cancel called");
		
		try {
			if (loading != null) {
				loading.cancel(true);
				if (refreshing != null) {
					refreshing.cancel(true);
				}
				cancelled = true;
				
				StopWatch timed = new StopWatch();
				timed.start();
				
				if (shutdownThreads) {
					threads.execute(new Runnable() {
						
						@Override
						public void run() {
							threads.shutdownNow();
						}
					});
				}
				
			}
		} catch (Throwable t) {
			logger.debug("failed cancel",t);
		}

	}
	
	public interface AdCachedListener {
		void adCached();
	}
	
}
