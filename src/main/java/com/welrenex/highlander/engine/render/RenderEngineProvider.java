/*
 * Builds the render engine for a loaded ad. First, when the properties carry a rewarded-video
 * completion URL header, it adds a REWARDED_VIDEO_COMPLETION_URL property. Then a switch on the
 * type fixed at construction picks a context factory, or TypeDetectionRenderEngine, to create the
 * engine. An unknown type is not rejected at construction; it throws a RuntimeException on every
 * createRenderEngine call.
 */
package com.welrenex.highlander.engine.render;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.EngineListener;
import com.welrenex.highlander.exception.HighlanderException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RenderEngineProvider {

	private final WelreNexContext context;
	/**
	 * Read on every createRenderEngine call; only values 1 to 6 are handled.
	 */
	private final int renderEngineType;
	
	public RenderEngineProvider(WelreNexContext contextIn, int renderEngineTypeIn) {
		context = contextIn;
		renderEngineType = renderEngineTypeIn;
	}
	
	/**
	 * The caller's properties map is modified, since the completion URL is added before the engine
	 * is created, so the same map also gains that key.
	 */
	public RenderEngine createRenderEngine(Map<String, String> properties, EngineListener engineListener) throws HighlanderException {

		createMopubRewardedCompletionURL(properties);

		RenderEngine returnVal;
		
		switch (renderEngineType) {
			case 1:
				returnVal = context.createURLWebRenderEngine(context, properties, engineListener);
			break;
			// Types 2 and 6 both produce the URL video render engine.
			case 2:
				returnVal = context.createURLVideoRenderEngine(context, properties, engineListener);
			break;
			case 3:
				returnVal = context.createVastRenderEngine(context, properties, engineListener);
			break;
			case 4:
				returnVal = new TypeDetectionRenderEngine(context, properties, engineListener);
			break;
			case 5:
				returnVal = context.createImageViewRenderEngine(context, properties, engineListener);
			break;
			case 6:
				returnVal = context.createURLVideoRenderEngine(context, properties, engineListener);
				break;
		default:
			throw new RuntimeException("render type not useable" +renderEngineType);
		} 
		
		return returnVal;
	}

	/**
	 * Appends fixed query parameters to the header URL B. Example: name "Gold Coins" and amount
	 * "5" give B + "&customer_id=&rcn=Gold+Coins&rca=5" followed by the fixed nv and v parameters.
	 * Nothing is added when the header is missing or empty.
	 */
	private void createMopubRewardedCompletionURL(Map<String, String> properties) {

		String rewardedCompletionURL = properties.get("RESPONSE_HEADER_x-rewarded-video-completion-url");

		if (rewardedCompletionURL != null && !rewardedCompletionURL.isEmpty()) {

			String rewardName = properties.get("RESPONSE_HEADER_x-rewarded-video-currency-name");
			String rewardAmount = properties.get("RESPONSE_HEADER_x-rewarded-video-currency-amount");

			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(rewardedCompletionURL);
			stringBuilder.append("&customer_id=");
			stringBuilder.append("&rcn=");

			// A missing name or amount leaves its parameter with an empty value. UTF-8 is a
			// charset every Java platform must support, so this catch is not expected to run.
			if (rewardName != null) {
				try {
					stringBuilder.append(URLEncoder.encode(rewardName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			stringBuilder.append("&rca=");

			if (rewardAmount != null) {
				try {
					stringBuilder.append(URLEncoder.encode(rewardAmount, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			stringBuilder.append("&nv=4.8.0");
			stringBuilder.append("&v=1");

			properties.put("REWARDED_VIDEO_COMPLETION_URL", stringBuilder.toString());
		}
	}
}
