/*
 * Renders an MRAID ad. createAdView configures a WebView from string properties, wraps the ad
 * markup in an HTML page, and passes the ad layout to the create callback, either at once or after
 * the content loads. Page scripts reach native code through an object named MraidInterface, and
 * handleCommand turns command names into close, vibrate, resize, expand, video and open actions.
 * The engine keeps its MRAID state and sends every change to the page through setState. Show
 * handling is deferred: createAdView queues a ShownDispatcher, and adViewShown flushes that queue
 * so onAdViewShown runs on the main thread.
 */
package welrenex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.AdContainerEvents;
import com.welrenex.highlander.engine.render.DefaultRenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.highlander.mraid.MraidJavascript;
import com.welrenex.highlander.utils.TrackingUtil;
import com.welrenex.imd.MraidInterface;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Render engine that shows MRAID ads in a WebView.
 */
public class MraidRenderEngine extends DefaultRenderEngine {

    static final Logger logger = LoggerFactory.getLogger(MraidRenderEngine.class);
    /**
     * Ad web view. It is null until createAdView runs, and ContainerEventsListener and
     * MraidWebView reach it through this package-visible field.
     */
    WebViewContextPatcher webView;
    /**
     * Second web view, built by PlayVideoRunnable for video playback. It stays null until
     * playVideo has run.
     */
    WebView videoView;
    final Context context;
    private final DeferredExecutor deferredExecutor;

    final RenderEngineListener listener;

    TrackingUrls trackingUrls;

    /**
     * Current MRAID state. It is null until setState is first called. While null, resize passes
     * its guard but updates no layout; it only sets the state to RESIZED.
     */
    private State state;
    private final LayoutRects layoutRects;
    /**
     * Root view passed to the create callback. It holds the ad web view and, once a video plays,
     * the video view as well.
     */
    RelativeLayout adLayout;
    private CreateAdCallback createAdCallback;
    /**
     * Final page markup that createAdView builds and loadContent loads.
     */
    private String htmlContent;

    public enum State {
        LOADING, DEFAULT, RESIZED, EXPANDED, HIDDEN;

        public String value() {
            return this.toString().toLowerCase(Locale.US);
        }
    }

    public enum ClosePosition {
        TOP_LEFT(Gravity.LEFT | Gravity.TOP),
        TOP_CENTER(Gravity.CENTER_HORIZONTAL | Gravity.TOP),
        TOP_RIGHT(Gravity.RIGHT | Gravity.TOP),
        CENTER(Gravity.CENTER),
        BOTTOM_LEFT(Gravity.LEFT | Gravity.BOTTOM),
        BOTTOM_CENTER(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM),
        BOTTOM_RIGHT(Gravity.RIGHT | Gravity.BOTTOM);

        /**
         * Gravity flags that resize passes to Gravity.apply to place the close area inside the
         * resized rectangle.
         */
        private final int code;

        private ClosePosition(int code) {
            this.code = code;
        }
    };

    /**
     * Black container from ContainerFactory. onAdViewShown adds it into the web view when
     * CONSTRUCT_ON_SHOW is "true".
     */
    final RelativeLayout containerLayout;

    final WelreNexContext qzoneContext;

    private ExecutorService executorService;

    public MraidRenderEngine(Context context, WelreNexContext ctx, Map<String, String> properties, RenderEngineListener listener,
            ExecutorService executorService) {
        super(properties);
        // Work scheduled on this wrapper in createAdView is released by the flush in adViewShown.
        this.deferredExecutor = new DeferredExecutor(executorService);

        this.qzoneContext = ctx;
        this.executorService = executorService;
        if ("".equals("dev")) {
            new Handler(Looper.getMainLooper()).post(new WebDebugEnabler(this));
        }
        this.listener = listener;
        this.context = context;
        this.trackingUrls = new TrackingUrls(properties);
        // The cast assumes the factory returns a RelativeLayout. Any other view type throws
        // ClassCastException here.
        this.containerLayout = (RelativeLayout) new ContainerFactory(context).create();
        this.containerLayout.setBackgroundColor(Color.BLACK);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The density is passed so that LayoutRects can turn MRAID dp values into pixels in
        // resize.
        this.layoutRects = new LayoutRects(context, metrics.density);
        // Only the exact lower-case string "true" enables cookies here. The IMPRESSIONS_ON_LOAD
        // check below ignores case.
        if ("true".equals(getProperties().get("ENABLE_COOKIES_GLOBAL"))) {
            CookieManager cm = CookieManager.getInstance();
            CookieManager.setAcceptFileSchemeCookies(true);
            cm.setAcceptCookie(true);
            cm.acceptCookie();
        }

        // Impressions fire either here at construction or later in onAdViewShown, never both,
        // because the two checks test the same property the opposite way.
        if ("true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(context), trackingUrls.getImpressionUrls());
        }
    }

    /**
     * Sets up the web view, builds htmlContent from WEBVIEW_CONTENT and the optional prefix and
     * postfix, then reports the ad view. It throws HighlanderException when WEBVIEW_CONTENT is
     * missing. The callback is stored first because loadContent passes it on to MraidInterface.
     */
    @Override
    public void createAdView(CreateAdCallback createAdCallback) throws HighlanderException {
        this.createAdCallback = createAdCallback;

        // Queued now and released from adViewShown. ShownDispatcher then posts onAdViewShown to
        // the main thread.
        deferredExecutor.schedule(new ShownDispatcher(this));

        logger.debug("creating mraid ad");
        adLayout = new RelativeLayout(context);
        adLayout.setBackgroundColor(Color.BLACK);

        // Assigned to the field before anything else uses it, because MraidWebView's attach and
        // detach hooks look up owner.webView.
        this.webView = new MraidWebView(this, context, executorService);

        if ("true".equals(getProperties().get("ENABLE_COOKIES")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptThirdPartyCookies(webView, true);
        }

        // Must exist before onCreated is called below, since the callback receives containerEvents
        // together with the view.
        this.containerEvents = createContainerEvents();
        webView.clearCache(true);
        webView.setFocusable(true);

        WebSettings ws = webView.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollContainer(true);
        if ("true".equals(getProperties().get("MIXED_CONTENT")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        try {
            // This setter is missing on older API levels. The NoSuchMethodError is logged and
            // setup continues.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        } catch (NoSuchMethodError e) {
            logger.info("NO SUCH METHOD SWALLOW", e);
        }

        if (Integer.valueOf(Build.VERSION.SDK) <= 7) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        webSettings.setUseWideViewPort(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new AdWebViewClient(this, createAdCallback));
        webView.setWebChromeClient(new AdWebChromeClient(this));

        // Checked only after the web view is configured. A missing WEBVIEW_CONTENT therefore
        // leaves webView set but the ad never reported.
        if (getProperties().get("WEBVIEW_CONTENT") == null) {
            throw new HighlanderException("HighlanderException<2>: mraid CONTENT_PROPERTY null");
        }

        String htmlBase;
        // By default every backslash is removed; for example, a backslash followed by a quote
        // becomes a bare quote. DONT_ESCAPE_RAW keeps the content exactly as given.
        if ("true".equals(getProperties().get("DONT_ESCAPE_RAW"))) {
            htmlBase = getProperties().get("WEBVIEW_CONTENT");
        } else {
            htmlBase = getProperties().get("WEBVIEW_CONTENT").replaceAll("\\\\", "");
        }

        String htmlPrefix = getProperties().get("AD_UNIT_HTML_PREFIX");
        String htmlPostfix = getProperties().get("AD_UNIT_HTML_POSTFIX");
        String useOwnHtml = getProperties().get("AD_UNIT_HTML_POSTFIX");
        // The prefix and postfix are used only as a pair. If either is missing, both are cleared;
        // otherwise both lose their backslashes, like the content.
        if (htmlPrefix != null && htmlPostfix != null) {
            htmlPrefix = htmlPrefix.replaceAll("\\\\", "");
            htmlPostfix = htmlPostfix.replaceAll("\\\\", "");
        } else {
            htmlPrefix = null;
            htmlPostfix = null;
        }

        if (useOwnHtml == null) {
            useOwnHtml = null;

        }

        // Only the exact lower-case tag <body> counts. A body tag that carries attributes is not
        // detected.
        boolean hasBodyTag = htmlBase.contains("<body>");
        // Three wrappings are possible: our prefix and postfix around the content; the inner body
        // of a full <html> page rewrapped when useOwnHtml is "true"; or, otherwise, a default
        // black-background page.
        if (htmlPrefix != null && htmlPostfix != null) {
            logger.debug("htmlBase uses our prefix/postfix html");
            htmlContent = htmlPrefix + htmlBase + htmlPostfix;
        } else if (htmlBase.contains("<html>") && useOwnHtml != null && useOwnHtml.equals("true")) {
            logger.debug("htmlBase uses its own html");
            if (hasBodyTag && htmlBase.contains("</body>")) {
                String prefix = null;
                String postfix = null;
                // Both htmlPrefix and htmlPostfix are null in this branch, because the first
                // branch was skipped and the pair is always cleared together. So the default
                // prefix and closing tags are the ones used.
                if (htmlPrefix == null) {
                    prefix = "<!DOCTYPE HTML><html><head><style type='text/css'>body{background: black}img{position:absolute; left:0; top:0; height: 100%; width: 100%;}div{max-width: 100%; max-height: 100%;}</style></head><body>";
                } else {
                    prefix = htmlPrefix;
                }
                if (htmlPostfix == null) {
                    postfix = "</body></html>";
                } else {
                    postfix = htmlPostfix;
                }
                // Takes the text between the first <body> and the next </body>; 6 is the length of
                // "<body>". For example, "<html><body>X</body></html>" gives start 12, end 13 and
                // the inner text "X".
                int start = htmlBase.indexOf("<body>");
                start += 6;
                int end = htmlBase.indexOf("</body>", start);
                htmlContent = prefix + htmlBase.substring(start, end) + postfix;
            } else {
                logger.debug("htmlbase untouched");
                htmlContent = htmlBase;
            }
        } else {
            logger.debug("htmlBase uses our html");
            // Adds body tags only when the content lacks its own, so a bare fragment such as an
            // img element ends up inside a full document.
            htmlContent = "<!DOCTYPE HTML><html><head><style type='text/css'>body{background: black}img{position:absolute; left:0; top:0; height: 100%; width: 100%;}div{max-width: 100%; max-height: 100%;}</style></head>" + (hasBodyTag ? "" : "<body>") + htmlBase + (hasBodyTag ? "" : "</body>") + "</html>";
        }

        logger.debug("before htmlbase");
        // With USE_HTMLBASE, htmlBase still holds the raw content, so the assignment below
        // replaces the wrapped page with that raw content.
        if ("true".equals(getProperties().get("USE_HTMLBASE"))) {
            logger.debug("use htmlbase");
        } else if ("true".equals(getProperties().get("UNESCAPE_SPECIAL"))) {
            htmlBase = htmlContent.replaceAll("u003d", "=");
            htmlBase = htmlBase.replaceAll("u0026", "&");
            // strip a leading CDATA[ and a trailing ]]>
            if (htmlBase.startsWith("CDATA[")) {
                htmlBase = htmlBase.substring("CDATA[".length(), htmlBase.length());
                if (htmlBase.endsWith("]]>")) {
                    htmlBase = htmlBase.substring(0, htmlBase.length() - "]]>".length());
                }
            }
        } else {
            htmlBase = htmlContent;
        }

        logger.debug("after htmlbase");
        htmlContent = htmlBase;
        logger.debug("htmlbase:" + htmlContent);

        webView.bringToFront();

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new FocusTouchListener(this));
        webView.setBackgroundColor(Color.BLACK);

        // With CONSTRUCT_ON_SHOW, the ad is reported at once and content loading waits for
        // onAdViewShown. Otherwise the content loads now, and the report is not made here if
        // either the page-finished injection or CREATE_ON_LOADED is set.
        if ("true".equals(getProperties().get("CONSTRUCT_ON_SHOW"))) {
            createAdCallback.onCreated(new ViewWrapper(qzoneContext, adLayout), containerEvents);
        } else {
            loadContent();
            if (!getProperties().containsKey("JAVASCRIPT_INJECTION_ON_PAGE_FINISHED") && !"true".equals(getProperties().get("CREATE_ON_LOADED"))) {
                createAdCallback.onCreated(new ViewWrapper(qzoneContext, adLayout), containerEvents);
            }
        }
    }

    /**
     * Loads htmlContent, injects the MRAID bridge script and any pre-interface script, exposes
     * MraidInterface to the page, and adds the web view to adLayout. It is called from
     * createAdView or, under CONSTRUCT_ON_SHOW, from onAdViewShown.
     */
    private void loadContent() {
        String baseUrl = getProperties().get("BASE_URL");
        // A blank or whitespace-only BASE_URL counts as absent, so the page loads with a null base
        // URL.
        if (baseUrl == null || baseUrl.trim().equals("")) {
            baseUrl = null;
        }
        final VideoDoneCallback videoDoneCallback = new VideoDoneCallback(this);
        webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);

        logger.debug("htmlbase = ");
        logger.debug(htmlContent);

        // The bridge script goes in before the native interface is added.
        // JAVASCRIPT_INJECTION_BEFORE_INTERFACE_ADDED runs between those two steps.
        JavascriptInjector.injectJavascript(MraidJavascript.FILTERED_JAVASCRIPT_SOURCE, webView);

        if (getProperties().containsKey("JAVASCRIPT_INJECTION_BEFORE_INTERFACE_ADDED")) {
            JavascriptInjector.injectJavascript(getProperties().get("JAVASCRIPT_INJECTION_BEFORE_INTERFACE_ADDED"), webView);
        }

        // Exposed to page scripts as window.MraidInterface, the same name that the video-start
        // script in onAdViewShown calls.
        webView.addJavascriptInterface(new MraidInterface(context, qzoneContext, createAdCallback, getProperties(), listener, videoDoneCallback,
                adLayout, executorService), "MraidInterface");

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The web view is added here rather than in createAdView. Under CONSTRUCT_ON_SHOW,
        // adLayout is therefore still empty when it is first reported.
        adLayout.addView(webView, rlp);
    }

    public static Map<String, String> parseQuery(URI uri, RenderEngineListener listener) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = uri.getQuery();

        logger.debug("query " + query + " " + uri.toString());

        if (uri.toString().equals("mraid://close")) {
            listener.adClosed();
        } else {
            // No query means an empty map, not null.
            if (query == null) return query_pairs;
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx < 0) {
                    query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                    continue;
                }
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return query_pairs;
    }

    /**
     * Lower-cases the command and takes the first substring match in a fixed order, so a command
     * containing both close and open counts as close. A null command does nothing. Bad resize
     * arguments, an unknown close position and the fail command all surface as
     * HighlanderException.
     */
    private void handleCommand(String command, Context context, Map<String,String> args) throws HighlanderException {
        if (command != null) {
            logger.debug("mraid command: " + command);
            command = command.toLowerCase(Locale.US);

            // A command that also contains usecustom skips the close branch and falls through to
            // the later checks.
            if (command.contains("close") && !command.contains("usecustom")) {
                listener.adClosed();
            } else if (command.contains("vibrate")) {
                try {
                    // Vibrates for 500 ms. Any exception, such as a missing vibrate permission, is
                    // logged rather than thrown.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(500);
                    }
                } catch (Exception e) {
                    logger.error("Missing permission for vibrate");
                }
            } else if (command.contains("fail")) {
                throw new HighlanderException("HighlanderException<1>: mraid failed to load");
            }

            else if (command.contains("resize")) {
                // width, height and offsets come from the url parameters
                resize(checkRange(parseInt(args.get("width")), 0, 100000), checkRange(parseInt(args.get("height")), 0, 100000), checkRange(parseInt(args.get("offsetX")), -100000, 100000),
                        checkRange(parseInt(args.get("offsetY")), -100000, 100000),
                        parseClosePosition(args.get("customClosePosition"), ClosePosition.TOP_RIGHT), parseBooleanOrDefault(args.get("allowOffscreen"), true));
            } else if (command.contains("expand")) {
                // An expand with a url is only logged. Without a url, the callback is asked to
                // expand and the state becomes EXPANDED, which then blocks any resize.
                if (args.containsKey("url")) {
                    Uri uri = Uri.parse(args.get("url"));
                    logger.debug("(unhandled)expand WITH uri = " + uri);
                } else {
                    logger.debug("expand just hit");
                    createAdCallback.expandIfPossible();
                    setState(MraidRenderEngine.State.EXPANDED);
                }
            }
            else if (command.contains("playvideo") && args.containsKey("uri")) {
                // playvideo runs only with a uri argument and open only with a url argument.
                // Without them, these commands match nothing and do nothing.
                logger.debug("the playvideo url =" + args.get("uri"));
                playVideo(args.get("uri"));
            } else if (command.contains("open") && args.containsKey("url")) {
                logger.debug("clicked mraid, opening url");
                listener.adClicked();
                // Any non-null value, not just "true", fires the click trackers here.
                if (getProperties().get("FIRE_CLICK_TRACKERS_MRAID_ON_OPEN") != null) {
                    TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(context), trackingUrls.getClickUrls());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(args.get("url")));
                // NEW_TASK is required to start an activity from a context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /*
     * parameters in dp
     */
    void resize(int w, int h, int offX, int offY, ClosePosition customClosePosition, boolean allowOffscreen) {

        // Refuses to resize before the web view exists or while the state is LOADING, HIDDEN or
        // EXPANDED. Each failure in this method only logs, leaving the layout and state unchanged.
        if (webView == null || state == State.LOADING || state == State.HIDDEN || state == State.EXPANDED) {
            logger.error("Unable to resize WebView");
            return;
        }

        // Arguments are in dp and are turned into pixels through LayoutRects before any
        // comparison.
        int widthInPixels = layoutRects.dpToPixels(w, context);
        int heightInPixels = layoutRects.dpToPixels(h, context);
        int offsetXInPixels = layoutRects.dpToPixels(offX, context);
        int offsetYInPixels = layoutRects.dpToPixels(offY, context);

        // Offsets are measured from the viewable rect's top-left corner. The result may lie partly
        // off screen until the check below.
        int left = offsetXInPixels + layoutRects.getViewableRect().left;
        int top = offsetYInPixels + layoutRects.getViewableRect().top;
        Rect resizeRect = new Rect(left, top, left + widthInPixels, top + heightInPixels);

        if (!allowOffscreen) {
            Rect contentRect = layoutRects.getContentRect();

            // With allowOffscreen false, a rect larger than the content rect is rejected, and one
            // that fits is slid back inside it. For example, with content 0..1080 wide, a 400 px
            // rect at left 900 moves to left 680.
            if ((resizeRect.width() > contentRect.width()) || (resizeRect.height() > contentRect.height())) {
                logger.error("resizeProperties specified a size that can't fit in the max size");
                return;
            }

            // Try to move the specified rect to a new location that fits on screen.
            resizeRect.offsetTo(clamp(contentRect.left, resizeRect.left, contentRect.right - resizeRect.width()),
                    clamp(contentRect.top, resizeRect.top, contentRect.bottom - resizeRect.height()));
        }

        // The close area is the 50 dp square that MRAID sets, placed at the close position.
        Rect c = new Rect();
        int closeSize = layoutRects.dpToPixels(50, context);
        // Aligns a closeSize square inside resizeRect according to the close position and writes
        // it into c. For example, TOP_RIGHT on (100,100,500,400) with a 100 px square gives
        // (400,100,500,200).
        Gravity.apply(customClosePosition.code, closeSize, closeSize, resizeRect, c);

        // The close area must lie inside both the content rect and the resized rect. Otherwise
        // nothing changes.
        if (!layoutRects.getContentRect().contains(c)) {
            logger.error("resizeProperties specified a size that can't fit in the max size 2");
        } else if (!resizeRect.contains(c)) {
            logger.error("resizeProperties specified a size that can't fit in the max size 3");
        } else {
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(resizeRect.width(), resizeRect.height());

            // The margins turn the absolute rect into an offset from the content rect's top-left
            // corner.
            lParams.leftMargin = resizeRect.left - layoutRects.getContentRect().left;
            lParams.topMargin = resizeRect.top - layoutRects.getContentRect().top;

            // The layout is updated only from DEFAULT or RESIZED. Any other state that reaches
            // this point, such as an unset one, still becomes RESIZED below.
            if (state == State.DEFAULT) {
                adLayout.updateViewLayout(webView, lParams);
            } else if (state == State.RESIZED) {
                adLayout.updateViewLayout(webView, lParams);
            }

            setState(State.RESIZED);
        }
    }

    /**
     * Records the state and pushes it to the page. For example, RESIZED becomes
     * mraidbridge.setState("resized"), with JSONObject.quote supplying the quotes and any
     * escaping.
     */
    void setState(State state) {
        this.state = state;
        JavascriptInjector.injectJavascript("mraidbridge.setState(" + JSONObject.quote(state.value()) + ")", webView);
    }

    /**
     * Forces a value to be within a specified range. This method uses min as
     * the lower end and max as the higher end.
     *
     * @param min lower end for the range
     * @param value to be returned
     * @param max higher end for the range
     * @return value within the defined range
     */
    int clamp(int min, int value, int max) {
        // If min exceeds max, the result is min, because Math.max is applied last. In resize, that
        // case needs a rect wider than the content, which is rejected first when offscreen
        // placement is disallowed.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * An absent value yields the default. A present value goes through parseBoolean.
     */
    private boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if (value != null) {
            return parseBoolean(value);
        }
        return defaultValue;
    }

    private boolean parseBoolean(String b) {
        if ("true".equals(b)) {
            return true;
        }
        if ("false".equals(b)) {
            return false;
        }
        // Anything other than exactly true or false is logged and read as true.
        logger.error("Invalid boolean parameter: " + b);
        return true;
    }

    /**
     * Maps MRAID close-position names to ClosePosition. Null or empty yields the default. An
     * unknown name throws, which aborts the resize command before any layout change.
     */
    private ClosePosition parseClosePosition(String cp, ClosePosition defaultPosition) throws HighlanderException {
        if (!TextUtils.isEmpty(cp)) {
            if (cp.equals("top-left")) {
                return ClosePosition.TOP_LEFT;
            } else if (cp.equals("top-right")) {
                return ClosePosition.TOP_RIGHT;
            } else if (cp.equals("center")) {
                return ClosePosition.CENTER;
            } else if (cp.equals("bottom-left")) {
                return ClosePosition.BOTTOM_LEFT;
            } else if (cp.equals("bottom-right")) {
                return ClosePosition.BOTTOM_RIGHT;
            } else if (cp.equals("top-center")) {
                return ClosePosition.TOP_CENTER;
            } else if (cp.equals("bottom-center")) {
                return ClosePosition.BOTTOM_CENTER;
            } else {
                throw new HighlanderException("parseClosePosition. Close position invalid: " + cp);
            }
        }
        return defaultPosition;
    }

    /**
     * The range is inclusive at both ends. resize uses 0..100000 for sizes and -100000..100000 for
     * offsets.
     */
    private int checkRange(int v, int min, int max) throws HighlanderException {
        if ((v < min) || (v > max)) {
            throw new HighlanderException("checkRange. parameter out of range: " + v);
        }
        return v;
    }

    private int parseInt(String i) throws HighlanderException {
        int parsedInt = -1;
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing argument
            // becomes a HighlanderException naming null.
            parsedInt = Integer.parseInt(i, 10);
        } catch (NumberFormatException e) {
            throw new HighlanderException("Invalid numeric parameter: " + i);
        }
        return parsedInt;
    }

    /**
     * Runs on the main thread via ShownTask. Under CONSTRUCT_ON_SHOW it first attaches the
     * container and loads the content. It then runs the on-shown script, fires impressions unless
     * they fired at construction, and posts the after-show scripts, one at once and one after a
     * delay.
     */
    final void onAdViewShown() {
        logger.debug("adViewShown mraid");
        if ("true".equals(getProperties().get("CONSTRUCT_ON_SHOW"))) {
            // The container goes inside the web view before the content loads. loadContent then
            // adds the web view to adLayout.
            webView.addView(containerLayout);
            loadContent();
        }

        String onShownJs = getProperties().get("ON_SHOWN_JS");
        if (onShownJs != null) {
            JavascriptInjector.injectJavascript(onShownJs, webView);
        }
        if (!"true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(context), trackingUrls.getImpressionUrls());
        }

        if (getProperties().containsKey("JAVASCRIPT_INJECTION_ON_AD_VIEW_SHOWN")) {
            // The presence of the property, not its value, enables a fixed script that calls
            // window.MraidInterface.startVideo when the page has any video element.
            JavascriptInjector.injectJavascript(
                "(function () {" +
                    "var videos = document.getElementsByTagName('video');" +
                    "if (videos.length > 0) {" +
                        "window.MraidInterface.startVideo();" +
                    "}" +
                "})()", webView);
        }
        if (getProperties().containsKey("JAVASCRIPT_INJECTION_ON_AD_VIEW_SHOWN_VALUE")) {
            JavascriptInjector.injectJavascript(getProperties().get("JAVASCRIPT_INJECTION_ON_AD_VIEW_SHOWN_VALUE"), webView);
        }

        if (getProperties().containsKey("JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_IMMEDIATE_VALUE")) {
            // Posted rather than run inline, so it runs after whatever is already queued on the
            // main thread.
            qzoneContext.getMainThreadHandler().post(new AfterAdShownImmediateTask(this));
        }

        if (getProperties().containsKey("JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_VALUE")) {
            // 5 * 1000 ms is a five-second delay after the show.
            qzoneContext.getMainThreadHandler().postDelayed(new AfterAdShownTask(this), 5 * 1000);
        }
        CloseButtonHelper.scheduleCloseHide(this.webView, getProperties());
    }

    @Override
    public void adViewShown() {
        // Releases the work scheduled in createAdView, which leads to onAdViewShown on the main
        // thread.
        deferredExecutor.flush();
    }

    public void playVideo(final String theUri) {
        logger.debug("mraidinterface.playVideo");
        // Posts to the main thread because PlayVideoRunnable builds and adds views, so playVideo
        // may be called from any thread.
        new MainThreadHandler(Looper.getMainLooper()).post(new PlayVideoRunnable(this, theUri));
    }

    /**
     * Set in createAdView and passed to the create callback together with the ad view.
     */
    AdContainerEvents containerEvents;

    private AdContainerEvents createContainerEvents() {
        return new ContainerEventsListener(this);
    }
}
