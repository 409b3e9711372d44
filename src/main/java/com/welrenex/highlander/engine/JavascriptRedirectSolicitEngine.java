/*
 * Loads an ad by sending the schema's solicit request, then passing the response properties to a
 * web view that the context creates, and blocking the calling thread until that web view reports
 * back through a callback. The callback pushes its result into a push provider and notifies on it.
 * The waiting loop re-checks the provider on each notify or every 10 ms. Only a result flagged as
 * loaded becomes an ad, built from the web view's render engine and the original solicit response
 * properties.
 */
package com.welrenex.highlander.engine;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.beans.SolicitSchema;
import com.welrenex.highlander.engine.render.RenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineLoadedAd;
import com.welrenex.highlander.engine.render.RenderEngineProvider;
import com.welrenex.highlander.exception.HighlanderException;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.data.resource.provider.DefaultPushProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavascriptRedirectSolicitEngine extends DefaultSolicitEngine<SolicitSchema> {

	private static final Logger logger = LoggerFactory.getLogger(JavascriptRedirectSolicitEngine.class);
			
	public static final String OAUTH_ACCESS_TOKEN_PARAM = "OAUTH_ACCESS_TOKEN";
	public static final String OAUTH_TOKEN_EXPIRES_PARAM = "OAUTH_TOKEN_EXPIRES";
	public static final String OAUTH_TOKEN_REFRESH_PARAM = "OAUTH_TOKEN_REFRESH";
	public static final String OAUTH_TOKEN_TYPE_PARAM = "OAUTH_TOKEN_TYPE";
	
	public JavascriptRedirectSolicitEngine(
			WelreNexContext contextIn, 
			Map<String, String> propertiesIn,
			RenderEngineProvider renderEngineProviderIn,
			SolicitSchema schemaIn, 
			ExecutorService bulkThreads
	) {
		super(contextIn, propertiesIn, renderEngineProviderIn, schemaIn, bulkThreads);
		logger.debug("JAVASCRIPTREDIRECTSOLICITENGINE constructor");
	}

	/**
	 * Throws HighlanderException in three cases: the response has a non-empty ERROR_NO_ADS value,
	 * the wait is interrupted, or the web view reports not loaded. A present but empty
	 * ERROR_NO_ADS counts as having ads.
	 */
	@Override
	public DefaultLoadedAd loadAd(
			SolicitSchema schema,
			EngineListener engineListener
	) throws IllegalArgumentException, HighlanderException {
		logger.debug("JAVASCRIPTREDIRECTSOLICITENGINE loadad");
		
		Map<String, String> loadedProps = doSolicitRequest(schema.getRequest(), getProperties());
		
		String noAds = loadedProps.get("ERROR_NO_ADS");
		
		if (noAds != null && !noAds.isEmpty()) {
			throw new HighlanderException("NO ADS");
		}
				
		// This provider is the hand-off between the callback and this method; the loop below
		// treats null from provide() as no result yet.
		final DefaultPushProvider<JavascriptLoadedAd> loadedProvider = new DefaultPushProvider<JavascriptLoadedAd>();

		context.createRequestingWebView(
				context,
				loadedProps, 
				engineListener, 
				new Callback<Void, JavascriptLoadedAd>() {

					@Override
					public Void call(JavascriptLoadedAd loaded) {
						loadedProvider.push(loaded);

						// Pushing before notifying means a woken loop finds the value. Notifying
						// under the provider's own monitor wakes the loop early instead of leaving
						// it to the 10 ms timeout.
						synchronized (loadedProvider) {
							loadedProvider.notifyAll();
						}
						
						return null;
					}
				}
		);

		// poll until the web view reports its result
		while (loadedProvider.provide() == null) {
			// The timed wait caps each sleep at 10 ms, so a notify that lands between the null
			// check and the wait costs at most one extra interval. There is no overall limit, so
			// the method blocks until the callback runs.
			synchronized (loadedProvider) {
				try {
					loadedProvider.wait(10l);
				} catch (InterruptedException e) {
					logger.error("interrupted", e);
					// The interrupt flag is restored and the caller gets an exception.
					Thread.currentThread().interrupt();
					throw new HighlanderException("interrupted", e);
				}
			}
		}
		
		// Reads the pushed result again after the loop sees it non-null.
		JavascriptLoadedAd loaded = loadedProvider.provide();
		
		if (!loaded.isLoaded()) {
			throw new HighlanderException("no ad");
		}
		
		// The ad pairs the web view's render engine with loadedProps from the solicit response,
		// not with any properties from the web view.
		RenderEngine renderEngine = loaded.getRenderEngine();
		
		return new RenderEngineLoadedAd(renderEngine, loadedProps);
	}

	/**
	 * Result the web view hands to the callback: a loaded flag and the render engine to use when
	 * it is true.
	 */
	public static class JavascriptLoadedAd {
		
		private final boolean loaded;
		private final RenderEngine renderEngine;
		
		public JavascriptLoadedAd(boolean loadedIn, RenderEngine renderEngineIn) {
			loaded = loadedIn;
			renderEngine = renderEngineIn;
		}
		
		public RenderEngine getRenderEngine() {
			return renderEngine;
		}
		
		public boolean isLoaded() {
			return loaded;
		}
	}
}
