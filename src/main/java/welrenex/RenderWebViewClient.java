package welrenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.welrenex.highlander.utils.TrackingUtil;

import java.util.regex.Pattern;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class RenderWebViewClient extends WebViewClient {
	
	final WebRenderEngine engine;
	final DefaultPushProvider<View> viewProvider;
	/**
	 * Lets CLICK_LAUNCHES open only the first ordinary link externally; later ones fall through to
	 * the default handling.
	 */
	private boolean launchedOnce;
	
	RenderWebViewClient(WebRenderEngine engine, DefaultPushProvider<View> viewProvider) {
		this.engine = engine;
		this.viewProvider = viewProvider;
	}
	
	/**
	 * Together with engine.clicked, limits the full-size relayout to the first navigation seen by
	 * any client of the engine.
	 */
	private boolean navigationHandled;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
		try {
			WebRenderEngine.logger.debug("should override " + urlNewString);
			// When this flag is set, adClicked fires on every navigation, unlike the once-only
			// relayout below.
			if (("true".equals(engine.getProperties().get("SHOULD_OVERRIDE_CLICK_TRACK")))) {
				engine.listener.adClicked();
			}
			if (!navigationHandled && !engine.clicked) {
				engine.clicked = true;
				navigationHandled = true;
				if (("true".equals(engine.getProperties().get("CLICK_FREELY")))) {
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					((RelativeLayout) viewProvider.provide()).updateViewLayout(engine.webView,params);
				}
			}
			// Click URLs are pinged on every intercepted navigation, not only the first.
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(engine.activityContext),
					engine.trackingUrls.getClickUrls());
			WebRenderEngine.logger.debug("should overriding url: " + urlNewString);
			boolean isDeepLink=false;
			Pattern deepLinkRegex = Pattern.compile(".*?:\\/\\/");
			if(deepLinkRegex.matcher(urlNewString).find() && !urlNewString.startsWith("http")) isDeepLink = true;
			WebRenderEngine.logger.debug("isDeepLink " + isDeepLink);
			if (urlNewString.contains("intent://")) {
				String[] theInentString = urlNewString.split(";");
				for (String intentFragment : theInentString) {
					if (intentFragment.startsWith("package=")) {
						final String pkgName = intentFragment.replace("package=",
								"");
						final String webPageString = "market://details?id="
								+ pkgName;
						try {
							WebRenderEngine.logger.debug("marketURL url: "
									+ webPageString);
							final Intent theGPIntent = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(webPageString));

							theGPIntent.addCategory(Intent.CATEGORY_BROWSABLE);
							theGPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							// A centered ProgressBar is added while the external activity opens;
							// nothing here removes it, and ContainerDismissListener's
							// removeAllViews clears it.
							LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.CENTER_IN_PARENT);
							((RelativeLayout) viewProvider.provide()).addView(new ProgressBar(engine.activityContext),
									params);
							engine.activityContext.startActivity(theGPIntent);
						} catch (ActivityNotFoundException a) {

							WebRenderEngine.logger.error("ERROR:", a);
						}

						// Only the first package fragment is used.
						break;
					}
				}
			} else if (urlNewString.contains("play.google")
					|| urlNewString.contains("market://") || isDeepLink) {
				try {
					WebRenderEngine.logger.debug("overriding url: "
							+ urlNewString);
					final Intent theGPIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(urlNewString));
					
					theGPIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					theGPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					((RelativeLayout) viewProvider.provide()).addView(new ProgressBar(engine.activityContext),
							params);
					
					engine.activityContext.startActivity(theGPIntent);
				} catch (ActivityNotFoundException a) {
					WebRenderEngine.logger.error("ERROR:", a);
				}
			} else if (urlNewString.contains("mailto:")) {
				String[] theEmail  = urlNewString.split(":");
                final Intent theIntent = new Intent(
                        Intent.ACTION_SENDTO,Uri.fromParts(
                                "mailto",theEmail[1], null));
                theIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                engine.activityContext.startActivity(Intent.createChooser(
                        theIntent, "Send email..."));
                return true;
			} else {
				if (("true".equals(engine.getProperties().get("CLICK_LAUNCHES")))) {
					if (!launchedOnce) {
						launchedOnce = true;
						final Intent theGPIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlNewString));
						
						theGPIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						theGPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						
						((RelativeLayout) viewProvider.provide()).addView(new ProgressBar(engine.activityContext),
								params);
						engine.activityContext.startActivity(theGPIntent);
						// Returning false also lets the WebView load the URL while the external
						// activity opens.
						return false;
					} else {
						// The default handling lets the WebView load the link itself.
						return super.shouldOverrideUrlLoading(view,
								urlNewString);
					}
				} else {
					return super.shouldOverrideUrlLoading(view, urlNewString);

				}

			}
			// true tells the WebView not to load the URL, since it was handled by an external
			// activity.
			return true;
		} catch (Throwable t) {
			WebRenderEngine.logger.error("ERROR", t);
		}
		// After any error, false is returned, so the WebView loads the URL itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
