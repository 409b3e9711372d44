/*
 * Creates and configures the launcher's WebView, then loads the ad markup into it; creating a
 * WebView requires the main thread. Cookie policy, scrolling, the HTML prefix and postfix, and the
 * JS timeout all come from the launcher's string params. A JavaScript bridge carrying the callback
 * is registered as JSInterface, and its timeout timer may be started after loading. For VPAID ads
 * the page is assembled from JS fragments, ids and the wrapper. If pieces are missing, the
 * callback receives a failed JavascriptLoadedAd and nothing is loaded.
 */
package welrenex;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.JavascriptRedirectSolicitEngine;
import com.welrenex.imd.JSWebViewInterface;

import llc.ufwa.concurrency.Callback;

class WebViewSetupTask implements Runnable {
	final WebViewAdLauncher host;
	final Callback callback;
	
	WebViewSetupTask(WebViewAdLauncher host, Callback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Stored on the launcher first, because every later step configures the view through
		// host.webView.
		host.webView = new WebView(host.androidContext);
		// Only the exact string "true" enables an option; a missing key or "TRUE" leaves it off.
		if ("true".equals(host.params.get("ENABLE_COOKIES_GLOBAL"))) {
			final CookieManager cookieManager = CookieManager.getInstance();
			CookieManager.setAcceptFileSchemeCookies(true);
			cookieManager.setAcceptCookie(true);
			cookieManager.acceptCookie();
		}
		if ("true".equals(host.params.get("ENABLE_COOKIES"))) {
			// Third-party cookie control is applied only above KITKAT_WATCH, that is API 21 and
			// later.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
				CookieManager.getInstance().setAcceptThirdPartyCookies(host.webView, true);
			}
		}
		
		final WebSettings webSettings = host.webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		
		// JavaScript must be on for page script to reach the JSInterface bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		host.webView.setFocusable(true);
		
		host.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	
		
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		host.webView.setLayoutParams(params);

		final WebChromeClient wcc;
		try {
			// This setter does not exist before API 17; catching NoSuchMethodError lets older
			// devices continue with the default.
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		} catch (NoSuchMethodError e) {
		}

		// The bridge receives the WebView and the callback, and its timeout timer is the one
		// started after loading.
		final JSWebViewInterface jSWebViewInterface = new JSWebViewInterface(host.androidContext, host.context, host.params, host.listener, host.executor, host.webView, callback);
		host.webView.addJavascriptInterface(jSWebViewInterface, "JSInterface");

		// Build.VERSION.SDK is the API level as a string; plugins are turned on only at level 7 or
		// lower.
		if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() <= 7) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}

		webSettings.setUseWideViewPort(false);

		// Without "true", scroll bars are hidden and a move touch listener is attached instead of
		// scroll container mode.
		if ("true".equals(host.params.get("WEBVIEW_SCROLL_ENABLE"))) {
			WebViewAdLauncher.log.debug("SCROLL ENABLED");

			host.webView.setVerticalScrollBarEnabled(true);
			host.webView.setHorizontalScrollBarEnabled(true);

			host.webView.setScrollContainer(true);
		} else {
			host.webView.setVerticalScrollBarEnabled(false);
			host.webView.setHorizontalScrollBarEnabled(false);
			host.webView.setOnTouchListener(new WebViewSetupMoveTouchListener(this));
		}

		wcc = new LoaderChromeClient(this);
		host.webView.setWebChromeClient(wcc);

		host.webView.bringToFront();

		host.webView.requestFocus(View.FOCUS_DOWN);

		host.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		host.webView.setBackgroundColor(Color.BLACK);

		final String inPrefixHtml = host.params.get("AD_UNIT_HTML_PREFIX");
		final String inPostfixHtml = host.params.get("AD_UNIT_HTML_POSTFIX");
		String prefixHtml = null;
		String postfixHtml = null;
		// The prefix and postfix are used only when both are present. Backslashes are stripped
		// from each, so <div id=\"x\"> becomes <div id="x">.
		if ((inPrefixHtml != null) && (inPostfixHtml != null)) {

			postfixHtml = inPostfixHtml.replaceAll("\\\\", "");
			prefixHtml = inPrefixHtml.replaceAll("\\\\", "");

		}

		String htmlBase = host.content;

		// Front and back JS wrap the content only when both are non-blank; a backJs of only spaces
		// leaves the content unwrapped.
		if ((host.frontJs != null) && (!host.frontJs.trim().isEmpty()) && (host.backJs != null) && (!host.backJs.trim().isEmpty())) {
			htmlBase = host.frontJs + host.content + host.backJs;

		}

		// The prefix and postfix then wrap whatever htmlBase holds, whether plain content or
		// content with its JS.
		if ((prefixHtml != null) && (postfixHtml != null)) {
			WebViewAdLauncher.log.debug("htmlBase uses our prefix/postfix html");
			htmlBase = prefixHtml + htmlBase + postfixHtml;
		}
		// Read up front because both load paths start the bridge timer with it. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException after the page load has begun.
		String js_request_timeout = host.params.get("JS_REQUEST_TIMEOUT");
		if ("true".equals(host.params.get("IS_VPAID"))) {

			String pidValue = host.params.get("PID_VALUE");
			String sidValue = host.params.get("SID_VALUE");

			// VPAID needs PID_VALUE, SID_VALUE, the prefix and the postfix. If any is missing,
			// nothing loads and the callback gets a JavascriptLoadedAd built with false and null.
			if (pidValue != null && sidValue != null) {
				if ((prefixHtml != null) && (postfixHtml != null)) {
					// The VPAID page replaces the htmlBase built above with prefix, frontJs, the
					// launcher's JS variables, middleJs, the pid, "&sid=", the sid, backJs and
					// postfix. With pid 12 and sid 7, the middle reads middleJs + "12&sid=7".
					htmlBase = prefixHtml + host.frontJs + host.buildJsVariables() + host.middleJs + pidValue + "&sid=" + sidValue
							+ host.backJs + postfixHtml;

					// The markup loads with the launcher's baseUrl as its origin and a null
					// history URL.
					host.webView.loadDataWithBaseURL(host.baseUrl, htmlBase, "text/html", "UTF-8", null);

					if (js_request_timeout != null && !js_request_timeout.trim().isEmpty()) {

						// The timer starts only after loading and only for a non-blank timeout
						// value.
						jSWebViewInterface.timeoutTimerStart(callback, Integer.parseInt(js_request_timeout));
					}

					// The final markup is logged in two halves split at half its length, so 101
					// characters log as 50 and then 51.
					int cut = htmlBase.length() / 2;

					WebViewAdLauncher.log.debug("htmlBase final content:\n\t " + htmlBase.substring(0, cut));
					WebViewAdLauncher.log.debug(htmlBase.substring(cut, htmlBase.length()));
				} else {
					callback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(false, null));
				}
			} else {
				callback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(false, null));
			}
		} else {
			// Non-VPAID ads load the htmlBase assembled above unchanged, followed by the same
			// timer and logging steps as the VPAID path.
			host.webView.loadDataWithBaseURL(host.baseUrl, htmlBase, "text/html", "UTF-8", null);
			if (js_request_timeout != null && !js_request_timeout.trim().isEmpty()) {

				jSWebViewInterface.timeoutTimerStart(callback, Integer.parseInt(js_request_timeout));
			}
			int cut = htmlBase.length() / 2;

			WebViewAdLauncher.log.debug("htmlBase final content:\n\t " + htmlBase.substring(0, cut));
			WebViewAdLauncher.log.debug(htmlBase.substring(cut, htmlBase.length()));
		}
	}
}
