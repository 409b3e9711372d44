/*
 * Handles navigation and page-load events for a WebAd's WebView. Every non-null URL it is asked
 * about first fires the ad's click trackers, unless a property turns that off. After that, mraid:
 * URLs are parsed and sent to WebAd.handleMraidCommand, store links open as external VIEW intents,
 * mailto links open an email chooser, and anything else gets the default handling. When a page
 * finishes loading, the overlay is removed, creation may be reported to the callback, and scripts
 * from the ad properties may be injected.
 */
package welrenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.utils.TrackingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

class AdWebViewClient extends WebViewClient {

	final WebAd ad;

	final CreateAdCallback callback;

	AdWebViewClient(WebAd webAd, CreateAdCallback callback) {
		super();
		ad = webAd;
		this.callback = callback;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		try {
			WebAd.log.debug("should override " + url);

			if (url != null) {
				// Any value under this key turns click tracking off, since only its presence is
				// checked. Without it, every navigation counts as a click, mraid commands
				// included.
				if (ad.getProperties().get("DONT_FIRE_CLICK_TRACKERS_MRAID") == null) {
					// We need to fire the click URL.
					TrackingUtil.pingOnBackgroundThread(
							new NetworkCheckCallback(ad.context),
							ad.trackingUrls.getClickUrls());
				}

				// On a syntax error uri stays null, so the mraid branch is skipped but the store
				// and mailto checks below still run on the raw string.
				URI uri;
				try {
					uri = new URI(url);
				} catch (URISyntaxException e) {
					// Fall back to the default handling below.
					uri = null;
					WebAd.log.error("URIException:", e);
				}
				if (uri != null) {
					String scheme = uri.getScheme();
					String host = uri.getHost();
					String path = uri.getPath();
					if ("mraid".equals(scheme)) {
						// This is a MRAID command we need to handle. Handle it accordingly
                        Map<String, String> params = new HashMap<String, String>();
						try {
							Map<String, String> tempParams = WebAd.parseParams(uri, ad.encoding);
                            if (tempParams != null) {
                                params.putAll(tempParams);
                            }
						} catch (UnsupportedEncodingException e) {
							WebAd.log.error("ERROR:", e);
						}
						WebAd.handleMraidCommand(ad, host, ad.context, params);
						// Returning true stops the WebView from trying to load the mraid URL
						// itself.
						return true;
					}
				}
				// These are substring tests, so a match anywhere in the URL sends it to the store
				// intent.
				if (url.contains("play.google") || url.contains("market://")) {
					try {
						WebAd.log.debug("overriding url: " + url);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// NEW_TASK is needed because ad.context need not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ad.context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						WebAd.log.error("ERROR:", e);
					}
					// Returns true even when no activity could take the intent, so the WebView
					// never loads store links itself.
					return true;
				} else if(url.contains("mailto:")){
					final String[] uriArray = url.split(":");
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",uriArray[1], null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ad.context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
					return true;
				} else {
					return super.shouldOverrideUrlLoading(webView, url);
				}
			}
		} catch (Throwable t) {
			WebAd.log.error("ERROR:", t);
		}
		// Reached for a null URL or after a caught throwable; returning false lets the WebView
		// load the URL normally.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {			
			// Remove the overlay now that the page has loaded.
			ad.webView.removeView(ad.overlay);
			// Only the exact string "true" triggers the callback here.
			if ("true".equals(ad.getProperties().get("CREATE_ON_LOADED"))){
				callback.onCreated(new ViewWrapper(ad.welrenexContext, ad.rootLayout), ad.events);
			}
			// The script passes the first video element's src to MraidInterface.loadVideo and
			// pauses that video, or calls noVideoFound if there is none. It then hides the first
			// LM_spinner element.
			if (ad.getProperties().containsKey("JAVASCRIPT_INJECTION_ON_PAGE_FINISHED")) {
				String script =
						"(function () {" +
								"var videos = document.getElementsByTagName('video');" +
								"if (videos.length > 0) {" +
									"window.MraidInterface.loadVideo(videos[0].src, click_url);" +
									"videos[0].pause();" +
								"} else {" +
									"window.MraidInterface.noVideoFound();" +
								"} " +
								"var loadings = document.getElementsByClassName('LM_spinner');" +
								"if (loadings.length > 0) {" +
									"loadings[0].style.display = 'none';" +
								"}" +								
							"})()";
				JavascriptInjector.injectJavascript(
						script,
						ad.webView);
				
			}
			// This value is injected verbatim, after the built-in script above if both keys are
			// set.
			if (ad.getProperties().containsKey("JAVASCRIPT_INJECTION_ON_PAGE_FINISHED_VALUE")) {
				JavascriptInjector.injectJavascript(
						(String) ad.getProperties().get("JAVASCRIPT_INJECTION_ON_PAGE_FINISHED_VALUE"),
						ad.webView);
			}
		} catch (Throwable t) {
			WebAd.log.error("ERROR:", t);
		}
	}

}
