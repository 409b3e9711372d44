/*
 * Handles the moment an ad is shown. It injects the configured start-ad script and on-shown script
 * into the engine's WebView, then pings the impression URLs on a background thread. The impression
 * ping is skipped when IMPRESSIONS_ON_LOAD is "true", because the WebRenderEngine constructor
 * already pinged them then.
 */
package welrenex;

import com.welrenex.highlander.utils.TrackingUtil;

class AdShownRunnable implements Runnable {

	final WebRenderEngine engine;

	AdShownRunnable(WebRenderEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		WebRenderEngine.logger.debug("DERPDERP ADVIEWSHOWN");
		final String startAdEvent = engine.getProperties().get("START_AD_EVENT");
		// A null or blank START_AD_EVENT injects nothing, so starting the ad is left to
		// visibility.
		if (startAdEvent == null || startAdEvent.trim().isEmpty()) {
			WebRenderEngine.logger
					.debug("Start Ad Event is empty, must start on visibility.");
		} else {
			WebRenderEngine.logger.debug("start ad event: " + startAdEvent);
			JavascriptInjector.injectJavascript(startAdEvent, engine.webView);
		}
		String onShownJS = engine.getProperties().get("ON_SHOWN_JS");
		if (onShownJS != null) {
			JavascriptInjector.injectJavascript(onShownJS, engine.webView);
		}
		// This is the inverse of the constructor's check, so impressions are pinged either at
		// construction or here, never both.
		if (!"true".equalsIgnoreCase(engine.getProperties().get("IMPRESSIONS_ON_LOAD"))) {
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(
					engine.activityContext), engine.trackingUrls.getImpressionUrls());
		}
	}
}
