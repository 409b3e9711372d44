/*
 * Loads an ad that needs an OAuth access token. When the engine's properties already hold a token,
 * it goes straight to the normal solicit request. Otherwise it first sends the schema's OAuth
 * request, merges the returned properties over a copy of the engine properties, and uses that
 * merged map for the normal request. The normal request rejects no-ads responses, copies four
 * token fields from the request properties into the response, and builds a render engine through
 * the shared provider.
 */
package com.welrenex.highlander.engine;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.beans.OAuthSolicitSchema;
import com.welrenex.highlander.engine.render.RenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineLoadedAd;
import com.welrenex.highlander.engine.render.RenderEngineProvider;
import com.welrenex.highlander.exception.HighlanderException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OAuthSolicitEngine extends DefaultSolicitEngine<OAuthSolicitSchema> {

	private static final Logger logger = LoggerFactory.getLogger(OAuthSolicitEngine.class);
			
	public static final String OAUTH_ACCESS_TOKEN_PARAM = "OAUTH_ACCESS_TOKEN";
	public static final String OAUTH_TOKEN_EXPIRES_PARAM = "OAUTH_TOKEN_EXPIRES";
	public static final String OAUTH_TOKEN_REFRESH_PARAM = "OAUTH_TOKEN_REFRESH";
	public static final String OAUTH_TOKEN_TYPE_PARAM = "OAUTH_TOKEN_TYPE";
	
	public OAuthSolicitEngine(
			WelreNexContext contextIn, 
			Map<String, String> propertiesIn,
			RenderEngineProvider renderEngineProviderIn,
			OAuthSolicitSchema schemaIn, 
			ExecutorService bulkThreads
	) {
		super(contextIn, propertiesIn, renderEngineProviderIn, schemaIn, bulkThreads);
	}

	@Override
	public DefaultLoadedAd loadAd(
			OAuthSolicitSchema schema,
			EngineListener listener
			) throws IllegalArgumentException, HighlanderException {
	
		// This method never writes into this map; the OAuth branch merges into a copy, so this
		// method does not store a fetched token back here.
		Map<String, String> properties = getProperties();
		
		String oAuthTokenBeforeRequest = properties.get(OAUTH_ACCESS_TOKEN_PARAM);

		DefaultLoadedAd ad;
		
		// we have an oauth code to request
		if (oAuthTokenBeforeRequest != null) {
			
			ad = doNormalRequest(schema, listener, properties);
			
			// we need to get an oauth code
		} else {
			
			Map<String, String> oAuthPropertiesToAddToNormalRequest = doSolicitRequest(schema.getoAuthRequest(), properties);

			String oAuthToken = oAuthPropertiesToAddToNormalRequest.get(OAUTH_ACCESS_TOKEN_PARAM);
			
			// Only the access token is required from the OAuth response; type, expiry and refresh
			// may be absent.
			if (oAuthToken == null) {
				throw new HighlanderException("Failed to load OAUTH");
			}

			// putAll lets OAuth response values override same-named engine properties: engine
			// {A=1} plus response {A=2, OAUTH_ACCESS_TOKEN=t} gives {A=2, OAUTH_ACCESS_TOKEN=t}.
			Map<String, String> secondRequestProperties = new HashMap<String, String>(properties);

			secondRequestProperties.putAll(oAuthPropertiesToAddToNormalRequest);
			
			ad = doNormalRequest(schema, listener, secondRequestProperties);
		}
		
		return ad;
	}
	
	/**
	 * Sends schema.getRequest() with the given properties and throws "NO ADS" when ERROR_NO_ADS is
	 * non-empty; otherwise returns the response wrapped with a new render engine.
	 */
	private DefaultLoadedAd doNormalRequest(OAuthSolicitSchema schema, EngineListener listener, Map<String, String> requestProperties) throws HighlanderException {
		Map<String, String> responseProperties = doSolicitRequest(schema.getRequest(), requestProperties);
		
		String noAds = responseProperties.get("ERROR_NO_ADS");
		
		if (noAds != null && !noAds.isEmpty()) {
			throw new HighlanderException("NO ADS");
		}
		
		// Token values are copied from the request properties so the render engine and loaded ad
		// carry them.
		responseProperties.put(OAUTH_ACCESS_TOKEN_PARAM, requestProperties.get(OAUTH_ACCESS_TOKEN_PARAM));
		// A token field absent from the request properties is put with a null value, replacing any
		// same-named value the response returned.
		responseProperties.put(OAUTH_TOKEN_TYPE_PARAM, requestProperties.get(OAUTH_TOKEN_TYPE_PARAM));
		responseProperties.put(OAUTH_TOKEN_EXPIRES_PARAM, requestProperties.get(OAUTH_TOKEN_EXPIRES_PARAM));
		responseProperties.put(OAUTH_TOKEN_REFRESH_PARAM, requestProperties.get(OAUTH_TOKEN_REFRESH_PARAM));

		// Which kind of render engine is built depends on the provider's configured type, not on
		// this engine.
		RenderEngine renderEngine = renderEngineProvider.createRenderEngine(responseProperties, listener);
		
		return new RenderEngineLoadedAd(renderEngine, responseProperties);
	}
}
