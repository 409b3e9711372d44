/*
 * Renders a web ad in a supplied WebView. The constructor reads the tracking URLs and pings
 * impressions at once when IMPRESSIONS_ON_LOAD is "true". createAdView installs the navigation
 * client, sizes the WebView from properties, wraps it in a new RelativeLayout, queues
 * AdShownRunnable and hands the view and a dismissal listener to the callback. adViewShown flushes
 * that queue and schedules the close-button hide; the package-level fields are read by the helper
 * classes.
 */
package welrenex;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.DefaultRenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.utils.TrackingUtil;

import java.util.Map;
import java.util.concurrent.Executor;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebRenderEngine extends DefaultRenderEngine {

	static final Logger logger = LoggerFactory.getLogger(WebRenderEngine.class);

	/**
	 * Set by RenderWebViewClient on the first navigation and shared by every client created for
	 * this engine.
	 */
	boolean clicked = false;

	private final WelreNexContext welrenexContext;
	private final DeferredExecutor jobQueue;

	private final RelativeLayout container;

	final Context activityContext;
	final RenderEngineListener listener;

	WebView webView;

	TrackingUrls trackingUrls;

	private CreateAdCallback createCallback;

	public WebRenderEngine(final Context activityContext,
			final WelreNexContext welrenexContext,
			final Map<String, String> propertyMap,
			final RenderEngineListener listener, final Executor service,
			final WebView webView) {
		super(propertyMap);
		this.jobQueue = new DeferredExecutor(service);
		this.welrenexContext = welrenexContext;
		this.listener = listener;
		this.activityContext = activityContext;
		this.webView = webView;
		trackingUrls = new TrackingUrls(propertyMap);
		container = (RelativeLayout) new ContainerFactory(activityContext)
				.createView();
		container.setBackgroundColor(Color.BLACK);

		// When this is set, impressions are pinged here and AdShownRunnable skips them.
		if ("true".equalsIgnoreCase(getProperties().get(
				"IMPRESSIONS_ON_LOAD"))) {
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(
					activityContext), trackingUrls.getImpressionUrls());
		}

	}

	public CreateAdCallback getCreateCallback() {
		return createCallback;
	}

	@Override
	public void createAdView(final CreateAdCallback callback) {
		this.createCallback = callback;
		for (Map.Entry<String, String> s : getProperties().entrySet()) {
			logger.debug("render prop " + s.getKey() + " " + s.getValue());
		}

		DefaultPushProvider<View> viewProvider = new DefaultPushProvider<View>();
		
		RelativeLayout.LayoutParams params;

		logger.debug("DERPDERP BEFORE WEBVIEWCLIENT");
		// EMPTY_WEBVIEWCLIENT "true" keeps the WebView's existing client, so none of
		// RenderWebViewClient's click routing applies.
		if (!"true".equals(getProperties().get("EMPTY_WEBVIEWCLIENT"))) {
			webView.setWebViewClient(new RenderWebViewClient(this, viewProvider));
		}
		logger.debug("DERPDERP AFTER SET WEBCHROMECLIENT");
		// The default is full size, centered unless NOT_CENTERED is "true".
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (!"true".equals(getProperties().get("NOT_CENTERED"))) {
			logger.debug("DERPDERP CENTERED IN PARENT");
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		// Any non-null WEBVIEW_SIZE_MEASURED replaces the full-size params with the ad unit size,
		// falling back to the ad space size per dimension; the new params carry no centering rule.
		if (getProperties().get("WEBVIEW_SIZE_MEASURED") != null) {
			logger.debug("DERPDERP IN WEBVIEW SIZE MEASURED");
			String adContentWidth = getProperties().get("AD_UNIT_SIZE_WIDTH");
			String adContentHeight = getProperties()
					.get("AD_UNIT_SIZE_HEIGHT");
			if (adContentWidth == null) {
				adContentWidth = getProperties().get("AD_SPACE_WIDTH");
			}
			if (adContentHeight == null) {
				adContentHeight = getProperties().get("AD_SPACE_HEIGHT");
			}
			logger.info(" ad content width " + adContentWidth);
			logger.info("ad content height " + adContentHeight);

			// Width stays WRAP_CONTENT when no value is found or it fails to parse; " 320 " is
			// trimmed and converted from 320 dp to pixels.
			int width = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (adContentWidth != null) {
				try {
					width = DensityUtil.dpToPx(
							activityContext.getResources(),
							Integer.parseInt(adContentWidth.trim()));
				} catch (NumberFormatException e) {
					logger.error("ERROR:", e);
				}
			}

			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (adContentHeight != null) {
				try {
					height = DensityUtil.dpToPx(
							activityContext.getResources(),
							Integer.parseInt(adContentHeight.trim()));
				} catch (NumberFormatException e) {
					logger.error("ERROR:", e);
				}
			}
			params = new RelativeLayout.LayoutParams(width,
					height);
			logger.debug("DERPDERP BEFORE WEBVIEW SIZE WRAP");

		}

		// Checked last, so WEBVIEW_SIZE_WRAP_CONTENT overrides both the measured and the full-size
		// params.
		if (getProperties().get("WEBVIEW_SIZE_WRAP_CONTENT") != null) {
			logger.debug("wrapping content");
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		
		logger.debug("DERPDERP AFTER SIZING SHIT");
		// A new layout is built on each call and pushed into viewProvider, so RenderWebViewClient
		// adds its views to this same layout.
		RelativeLayout layout = new RelativeLayout(activityContext);
		layout.addView(webView,params);
		viewProvider.push(layout);
		
		logger.debug("DERPDERP BEFORE ONCOMPLETE");
		jobQueue.schedule(new AdShownRunnable(this));
		// The same layout goes to ContainerDismissListener, which empties it on dismissal.
		callback.onCreated(new ViewWrapper(welrenexContext, viewProvider.provide()),
				new ContainerDismissListener(this, layout));
	}

	@Override
	public void adViewShown() {
		// Flushes the job queue, where createAdView placed AdShownRunnable.
		jobQueue.flush();
		CloseButtonHelper.scheduleCloseHide(webView, getProperties());
	}
}
