package com.welrenex.highlander.utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.NeverCrashingExecutor;
import llc.ufwa.exception.FourOhOneException;
import llc.ufwa.util.WebUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A tracking utility for later back pinging.
 * 
 */
public class TrackingUtil {

	/**
	 * Logger for the class.
	 */
	private static final Logger logger = LoggerFactory.getLogger(TrackingUtil.class);
	/**
	 * All impressions are pinged on the same background thread.
	 */
	private static final Executor trackingThreads = new NeverCrashingExecutor(Executors.newSingleThreadExecutor());

	/**
	 * Do a blocking ping to the provided URL for tracking.
	 * 
	 * @param url
	 *            The URL to ping for tracking.
	 * @return The body of the response to the ping.
	 * @throws MalformedURLException
	 *             If the provided URL isn't a URL.
	 * @throws IOException
	 *             If there is an IO problem.
	 * @throws FourOhOneException
	 *             If the URL requires authentication.
	 */
	public static String ping(String url) throws MalformedURLException, IOException, FourOhOneException {
		// Null is rejected before any connection is attempted.
		if(url == null) {
			throw new IllegalArgumentException("Url must not be null.");
		}

		// Close the connection when we're done.
		Map<String, String> headers = new HashMap<>();
		// Asks the server not to keep the connection alive after this request.
		headers.put("Connection", "close");

		return WebUtil.doGet(new URL(url), headers);
	}

	/**
	 * Asynchronously ping each of the provided URLs for tracking, waiting until the network is connected.
	 * 
	 * @param networkConnected
	 *            Tells whether the network is currently connected.
	 * @param urls
	 *            The URLs to ping.
	 */
	public static void pingOnBackgroundThread(final Callback<Boolean, Void> networkConnected, List<String> urls) {

		// A null list is ignored. An empty list logs 0 and queues nothing.
		if(urls == null) {
			return;
		}
		logger.debug("tracking " + urls.size());

		for(final String url : urls) {

			// One task per URL, all on the single tracking thread, so pings run one at a time.
			trackingThreads.execute(new Runnable() {

				@Override
				public void run() {
					// Polls every 5 seconds. While this waits, it holds the only tracking thread,
					// so every later ping is delayed, including single-URL ones.
					while(!networkConnected.call(null)) {
						try {
							Thread.sleep(5000);
						} catch(InterruptedException e) {
							// An interrupt is logged and polling goes on.
							logger.error("ERROR:", e);
						}
					}

					logger.debug("ping " + url);
					try {
						String response = ping(url);
						logger.debug("ping response " + response);
					} catch(Exception e) {
						logger.error("FAILED TRACKING " + url, e);
					}
				}
			});
		}

	}

	/**
	 * Asynchronously ping to the provided URL for tracking.
	 * 
	 * @param url
	 *            The URL to ping.
	 */
	public static void pingOnBackgroundThread(final String url) {

		// No connectivity check here; the ping runs as soon as the thread is free. A null URL ends
		// as a logged IllegalArgumentException.
		trackingThreads.execute(new Runnable() {

			@Override
			public void run() {

				logger.debug("ping " + url);
				try {
					String response = ping(url);
					logger.debug("ping response " + response);
				} catch(Exception e) {
					logger.error("FAILED TRACKING " + url, e);
				}
			}
		});

	}
}
