/*
 * Loads an ad by sending the schema's solicit request. Unless the response sets SKIP_REDIRECT to
 * "true", it fetches the URL in the REDIRECT property with an HTTP GET and stores the body as
 * REDIRECT_RESPONSE. It then runs a conditional engine over all properties and merges that
 * engine's output back in. The resulting map goes to the render engine provider, and the returned
 * ad wraps both the engine and the map. URL, 401 and I/O failures are logged and rethrown as
 * HighlanderException.
 */
package com.welrenex.highlander.engine;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.beans.SolicitSchema;
import com.welrenex.highlander.conditional.ConditionalEngine;
import com.welrenex.highlander.engine.render.RenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineLoadedAd;
import com.welrenex.highlander.engine.render.RenderEngineProvider;
import com.welrenex.highlander.exception.HighlanderException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import llc.ufwa.exception.FourOhOneException;
import llc.ufwa.util.WebUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedirectSolicitEngine extends DefaultSolicitEngine<SolicitSchema> {

	private static final Logger logger = LoggerFactory.getLogger(RedirectSolicitEngine.class);
			
	public static final String OAUTH_ACCESS_TOKEN_PARAM = "OAUTH_ACCESS_TOKEN";
	public static final String OAUTH_TOKEN_EXPIRES_PARAM = "OAUTH_TOKEN_EXPIRES";
	public static final String OAUTH_TOKEN_REFRESH_PARAM = "OAUTH_TOKEN_REFRESH";
	public static final String OAUTH_TOKEN_TYPE_PARAM = "OAUTH_TOKEN_TYPE";
	
	public RedirectSolicitEngine(
			WelreNexContext contextIn, 
			Map<String, String> propertiesIn,
			RenderEngineProvider renderEngineProviderIn,
			SolicitSchema schemaIn, 
			ExecutorService bulkThreads
	) {
		super(contextIn, propertiesIn, renderEngineProviderIn, schemaIn, bulkThreads);
	}

	@Override
	public DefaultLoadedAd loadAd(
			SolicitSchema schema,
			EngineListener listener
	) throws IllegalArgumentException, HighlanderException {
		// This response map is changed in place below, and the same map instance ends up in the
		// render engine and the ad.
		Map<String, String> responseProperties = doSolicitRequest(schema.getRequest(), getProperties());
		
		String noAds = responseProperties.get("ERROR_NO_ADS");
		
		if (noAds != null && !noAds.isEmpty()) {
			throw new HighlanderException("NO ADS");
		}
		
		try {
			// Only the exact string "true" skips the fetch; "TRUE", "yes" or an absent key all
			// fetch the redirect.
			if (!"true".equals(responseProperties.get("SKIP_REDIRECT"))) {
				Map<String, String> headers = new HashMap<String, String>();
				// The standard HTTP Connection: close header asks the server to drop the
				// connection after this single response.
				headers.put("Connection", "close");

				// The fetch happens after the no-ads check, so a no-ads response never triggers
				// it. The body is stored before the conditional engine runs, so it is already in
				// the map that engine receives.
				String redirectResponse = WebUtil.doGet(new URL(responseProperties.get("REDIRECT")), headers);
		
				responseProperties.put("REDIRECT_RESPONSE", redirectResponse);

				String delimiter;
				
				// A CONDITIONAL_DELIMITER from the response, even an empty one, replaces the
				// default pattern.
				if (responseProperties.containsKey("CONDITIONAL_DELIMITER")) {
					delimiter = responseProperties.get("CONDITIONAL_DELIMITER");
				} else {
					delimiter = "<-!.*?->";
				}
				
				for (Map.Entry<String, String> entry : responseProperties.entrySet()) {
					logger.debug("INPUT PROPERTY: " + entry.getKey() + " : " + entry.getValue());
				}
				
				// The engine gets the key REDIRECT_IDENTIFIERS, the full property map and the
				// delimiter. Its output then overrides same-named properties.
				ConditionalEngine engine = new ConditionalEngine("REDIRECT_IDENTIFIERS", responseProperties, delimiter);
				Map<String,String> processed =engine.process();
				
				responseProperties.putAll(processed);

				for (Map.Entry<String, String> entry : responseProperties.entrySet()) {
					logger.debug("POST REDIRECT CONDITIONAL PROPERTY: " + entry.getKey() + " : " + entry.getValue());
				}

			}
			
			// Reached both after the redirect branch and when it was skipped; when skipped, the
			// properties are the solicit response unchanged.
			RenderEngine renderEngine = renderEngineProvider.createRenderEngine(responseProperties, listener);
		
			return new RenderEngineLoadedAd(renderEngine, responseProperties);
			
		} catch (MalformedURLException e) {
    		// MalformedURLException extends IOException, so this clause must stay ahead of the
    		// IOException one. In each clause the cause is only logged; the thrown
    		// HighlanderException carries just a message.
    		logger.error("ERROR:", e);
			throw new HighlanderException("malformed");
		} catch (FourOhOneException e) {
    		logger.error("ERROR:", e);
			throw new HighlanderException("FourOhOneException");
		} catch (IOException e) {
    		logger.error("ERROR:", e);
			throw new HighlanderException("FourOhOneException 2");
		}
	}
}
