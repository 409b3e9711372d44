/*
 * Prepares an HTML ad from a parameter map and launches it while it is being constructed. The
 * constructor derives the content, stores the optional script and base-URL parameters, and picks
 * one of two paths. runUrlWebView builds a WebViewRenderEngine at once and hands it to the
 * callback as a successful JavascriptLoadedAd. runWebView posts a WebViewSetupTask, holding this
 * launcher and the callback, to the main looper. buildJsVariables turns selected parameters into
 * JavaScript variable declarations with escaped string values.
 */
package welrenex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.JavascriptRedirectSolicitEngine.JavascriptLoadedAd;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.imd.MraidInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebViewAdLauncher {
	/**
	 * Created under MraidInterface's name, so this class's log output appears under that class.
	 */
	static final Logger log = LoggerFactory.getLogger(MraidInterface.class);
	
	final WelreNexContext context;
	final ExecutorService executor;
	final RenderEngineListener listener;
	final Context androidContext;

	/**
	 * Only read here; on the URL path the same map is passed on to WebViewRenderEngine.
	 */
	final Map<String, String> params;
	final String content;
	final String frontJs;
	final String middleJs;
	final String backJs;
	final String baseUrl;
	WebView webView;
	private final String allowForwardToken;
	private final String forwardToUrlWebView;
	private boolean started = false;
	private boolean finished = false;
	
	public WebViewAdLauncher(final Context androidContext,
							 final WelreNexContext context, 
							 final Map<String, String> params,
							 final RenderEngineListener listener,
							 final ExecutorService executor,
							 final Callback<Void, JavascriptLoadedAd> loadedAdCallback) throws HighlanderException {
		this.context = context;
		this.executor = executor;
		this.listener = listener;
		this.androidContext = androidContext;
		this.params = params;
		// Unless DONT_ESCAPE_RAW is "true", every backslash is stripped: a\"b becomes a"b.
		// Without WEBVIEW_CONTENT there is nothing to render.
		if (params.get("WEBVIEW_CONTENT") == null) {
			// The exception leaves the constructor, so the caller gets no launcher and nothing is
			// launched.
			throw new HighlanderException("Nothing to render");
		}
		// The match is exact and case-sensitive, so "TRUE" still strips backslashes. The
		// replaceAll pattern is a regex matching one literal backslash.
		if ("true".equals(params.get("DONT_ESCAPE_RAW"))) {
			content = params.get("WEBVIEW_CONTENT");
		} else {
			content = params.get("WEBVIEW_CONTENT").replaceAll("\\\\", "");
		}
		
		log.debug("content = "+this.content);
		// These six values are null when their keys are absent; no default is applied.
		this.frontJs = params.get("FRONT_JAVASCRIPT_FOR_WEBVIEW");
		this.middleJs = params.get("MIDDLE_JAVASCRIPT_FOR_WEBVIEW");
		this.backJs = params.get("BACK_JAVASCRIPT_FOR_WEBVIEW");
		this.baseUrl = params.get("BASEURL_FOR_WEBVIEW");
		this.allowForwardToken = params.get("ALLOW_FORWARDING_TO_URLWEBVIEW_TOKEN");
		this.forwardToUrlWebView = params.get("FORWARD_TO_URLWEBVIEW");
		
		
		if ("dev".equals("")) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new WebViewDebugEnabler(this));
		}
		// && binds tighter than ||, so the URL path runs when the token is non-blank and either
		// the content contains it or FORWARD_TO_URLWEBVIEW equals "html" in any case. With token
		// "FWD" and content lacking it, "HTML" still selects that path. With a null or blank
		// token, the WebView path runs whatever FORWARD_TO_URLWEBVIEW says.
		if (allowForwardToken != null && !allowForwardToken.trim().isEmpty()
				&& (content.contains(allowForwardToken) || forwardToUrlWebView != null 
				&& forwardToUrlWebView.equalsIgnoreCase("html"))) {
			runUrlWebView(loadedAdCallback);
		} else {
			runWebView(loadedAdCallback);
		}
	}
	
	/**
	 * Runs on the caller's thread; any HighlanderException it throws propagates out of the
	 * constructor.
	 */
	public void runUrlWebView(final Callback<Void, JavascriptLoadedAd> loadedAdCallback) 
			throws HighlanderException {
		log.debug("DERPDERPDERP runURLWebView");
		final JavascriptLoadedAd loadedAd = new JavascriptLoadedAd(true,
						new WebViewRenderEngine(androidContext, context, params, listener, executor));
		loadedAdCallback.call(loadedAd);
	}
	/**
	 * Returns right after posting; setup happens later on the main thread, with the callback held
	 * by WebViewSetupTask.
	 */
	public void runWebView(final Callback<Void, JavascriptLoadedAd> loadedAdCallback) {
		log.debug("DERPDERPDERP about to run webview");
        
        final Looper mainLooper = Looper.getMainLooper();
        final Handler handler = new Handler(mainLooper);
        final WebViewSetupTask task = new WebViewSetupTask(this, loadedAdCallback);
        handler.post(task);
		log.debug("DERPDERPDERP ran webview");
	
	}
	/**
	 * Declares all 25 variables every time, using an empty string for each missing parameter.
	 */
	final String buildJsVariables() {
		final StringBuilder builder = new StringBuilder();
		final String tagqa = params.get("TAGQA_VARIABLE");
		final String playerId = params.get("PLAYERID_VARIABLE");
		final String playerContainerId = params.get("PLAYERCONTAINERID_VARIABLE");
		final String playerWidth = params.get("PLAYERWIDTH_VARIABLE");
		final String playerHeight = params.get("PLAYERHEIGHT_VARIABLE");
		final String controls = params.get("CONTROLS_VARIABLE");
		final String render = params.get("RENDER_VARIABLE");
		final String appName = params.get("APPNAME_VARIABLE");
		final String appVersion = params.get("APPVERSION_VARIABLE");
		final String bundleId = params.get("PACKAGE_NAME"); 
		// The store URL prefix is already percent-encoded; the bundle id is appended as it is, or
		// nothing is appended when PACKAGE_NAME is absent.
		final String appStoreUrl = "http%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D"+(bundleId == null ? "" : bundleId); 
		final String dnt = params.get("DNT_VARIABLE");
		String aid;
		// AND_ID takes precedence; ANDROID_ID is used only when AND_ID is absent.
		if (params.get("AND_ID") != null) {
			aid = params.get("AND_ID");
		} else {
			aid = params.get("ANDROID_ID");
		}
		String idfa = params.get("IDFA_VARIABLE");
		String latitude = params.get("LATITUDE_VARIABLE");
		String longitude = params.get("LONGITUDE_VARIABLE");
		String tracki = params.get("TRACKI_VARIABLE");
		String trackc = params.get("TRACKC_VARIABLE"); 
		String custom1 = params.get("CUSTOM1_VARIABLE");
		String custom2 = params.get("CUSTOM2_VARIABLE");
		String custom3 = params.get("CUSTOM3_VARIABLE");
		String videourl = params.get("VIDEOURL_VARIABLE");
		String viewMode = params.get("VIEWMODE_VARIABLE");
		String companionId = params.get("COMPANIONID_VARIABLE");
		String pubMacros  = params.get("PUBMACROS_VARIABLE");
		final Map<String, String> vars = new HashMap<String,String>();
		vars.put("tagqa", (tagqa == null ? "" : tagqa));
		vars.put("playerId", (playerId == null ? "" : playerId));
		vars.put("playerContainerId", (playerContainerId == null ? "" : playerContainerId));
		vars.put("playerWidth", (playerWidth == null ? "" : playerWidth));
		vars.put("playerHeight", (playerHeight == null ? "" : playerHeight));
		vars.put("controls", (controls == null ? "" : controls));
		vars.put("render", (render == null ? "" : render));
		vars.put("appname", (appName == null ? "" : appName));
		vars.put("appversion", (appVersion == null ? "" : appVersion));
		vars.put("bundleid", (bundleId == null ? "" : bundleId));
		vars.put("appstoreurl", (appStoreUrl == null ? "" : appStoreUrl));
		vars.put("dnt", (dnt == null ? "" : dnt));
		vars.put("aid", (aid == null ? "" : aid));
		vars.put("idfa", (idfa == null ? "" : idfa));
		vars.put("latitude", (latitude == null ? "" : latitude));
		vars.put("longitude", (longitude == null ? "" : longitude));
		vars.put("tracki", (tracki == null ? "" : tracki));
		vars.put("trackc", (trackc == null ? "" : trackc));
		vars.put("custom1", (custom1 == null ? "" : custom1));
		vars.put("custom2", (custom2 == null ? "" : custom2));
		vars.put("custom3", (custom3 == null ? "" : custom3));
		vars.put("videourl", (videourl == null ? "" : videourl));
		vars.put("viewMode", (viewMode == null ? "" : viewMode));
		vars.put("companionId", (companionId == null ? "" : companionId));
		vars.put("pubMacros", (pubMacros == null ? "" : pubMacros));		
		
		// HashMap iteration order is unspecified, so declaration order can vary. Each declaration
		// ends with its own semicolon, for example var dnt = '1';var aid = '';
		for (Map.Entry<String, String> entry : vars.entrySet()) {
			builder.append("var ").append(entry.getKey()).append(" = '").
				append(escapeJsString(entry.getValue())).append("';");
		}
		
		return builder.toString();
	}
	
	/**
	 * Replaces each backslash, single or double quote, <, >, &, control character below 0x20,
	 * U+2028 and U+2029 with a backslash-u escape of four lowercase hex digits. The result can
	 * then sit between single quotes in a script: an apostrophe becomes backslash-u0027 and a tab
	 * becomes backslash-u0009. Escaping <, > and & keeps a value from closing an enclosing script
	 * element. U+2028 and U+2029 end a line inside older JavaScript string literals. The value
	 * must not be null, which buildJsVariables ensures.
	 */
	private static String escapeJsString(final String value) {
		final StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

}
