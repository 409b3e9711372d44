/*
 * Shows an HTML ad body inside a WebView. The constructor validates and unescapes WEBVIEW_CONTENT
 * and applies the cookie and impression settings from the properties map. createAdView then
 * configures the WebView, builds finalHtml, wraps the WebView in a container pushed to a
 * DefaultPushProvider, starts the load through RenderCallback and hands the container to the
 * CreateAdCallback. A ShownRunnable is scheduled on a DeferredExecutor during createAdView, and
 * adViewShown flushes that executor, which leads to onShown on the main thread. webView and
 * finalHtml are therefore set by createAdView before onShown reads them.
 */
package welrenex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.DefaultRenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.highlander.utils.TrackingUtil;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.data.resource.provider.DefaultPushProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebViewRenderEngine extends DefaultRenderEngine {

    /**
     * Marked first thing in the constructor, so its starting point is engine creation.
     */
    final Stopwatch lifecycle = new Stopwatch();
    static final Logger logger = LoggerFactory.getLogger(WebViewRenderEngine.class);
    /**
     * Container from ContainerFactory with a black background; onShown adds it inside the WebView
     * when CONSTRUCT_ON_SHOW is "true".
     */
    final RelativeLayout layout;
    /**
     * Null until createAdView runs; onShown checks for null before loading, and other classes in
     * the package reach it directly.
     */
    WebView webView;
    private final Executor executor;
    boolean clicked = false;
    private final WelreNexContext welrenexContext;
    final RenderEngineListener listener;
    final Context context;
    /**
     * Built from the properties in the constructor; its impression URLs are pinged either at
     * construction or in onShown, depending on IMPRESSIONS_ON_LOAD.
     */
    TrackingUrls trackingData;
    /**
     * Receives the ShownRunnable in createAdView and is flushed by adViewShown.
     */
    private final DeferredExecutor shownNotifier;
    /**
     * WEBVIEW_CONTENT with backslashes removed unless DONT_ESCAPE_RAW is "true"; the constructor
     * guarantees it is not blank.
     */
    private final String content;
    /**
     * The document that is actually loaded; it is null until createAdView sets it, and both
     * RenderCallback and onShown read it.
     */
    String finalHtml;

    /**
     * Throws HighlanderException when WEBVIEW_CONTENT is missing or blank after unescaping;
     * executor also backs the shown notifier.
     */
    public WebViewRenderEngine(Context applicationContext,
                               WelreNexContext welrenexContext,
                               Map<String, String> properties,
                               RenderEngineListener listener,
                               ExecutorService executor
    ) throws HighlanderException {
        super(properties);
        lifecycle.mark();
        this.shownNotifier = new DeferredExecutor(executor);
        this.welrenexContext = welrenexContext;
        this.executor = executor;
        this.listener = listener;
        this.context = applicationContext;
        trackingData = new TrackingUrls(properties);
        // Checked before the replaceAll below, so a missing property raises HighlanderException
        // instead of a NullPointerException.
        if (getProperties().get("WEBVIEW_CONTENT") == null) {
            throw new HighlanderException("Nothing to render");
        }
        if ("true".equals(getProperties().get("DONT_ESCAPE_RAW"))) {
            content = getProperties().get("WEBVIEW_CONTENT");
        } else {
           // The regex \\\\ matches one literal backslash, so every backslash is dropped; for
           // example <div class=\"ad\"> becomes <div class="ad">.
           content = getProperties().get("WEBVIEW_CONTENT").replaceAll("\\\\", "");
        }
        layout = (RelativeLayout) new ContainerFactory(applicationContext).create();
        layout.setBackgroundColor(Color.BLACK);
        logger.debug("webview content = " + content);
        // Also catches content that was only backslashes or whitespace, which is empty or blank
        // once stripped and trimmed.
        if (content.trim().length() == 0) {
            throw new HighlanderException("Nothing to render");
        }
        if ("".equals("dev")) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ContentsDebuggingRunnable(this));
        }
        // These settings go to the process-wide CookieManager, so they affect every WebView in the
        // app, not only this one.
        if ("true".equals(getProperties().get("ENABLE_COOKIES_GLOBAL"))) {
            CookieManager cm = CookieManager.getInstance();

            CookieManager.setAcceptFileSchemeCookies(true);
            cm.setAcceptCookie(true);
            cm.acceptCookie();
        }
        // Uses equalsIgnoreCase, so "TRUE" also counts; onShown repeats the same test so
        // impressions are not pinged a second time on show.
        if ("true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(context), trackingData.getImpressionUrls());
        }

    }

    /**
     * Builds and configures the WebView and its container, then reports them through callback;
     * creating a WebView requires the UI thread.
     */
    @Override
    public void createAdView(final CreateAdCallback callback) {
        // Carries the outer container; later steps call provide() to get back the view pushed in
        // the layout branches below.
        final DefaultPushProvider<View> provider = new DefaultPushProvider<View>();

        webView = new WebView(context);
        // Scheduled before any setup; the runnable reaches onShown only once adViewShown flushes
        // the notifier.
        shownNotifier.schedule(new ShownRunnable(this));

        // Third-party cookie acceptance is set per WebView and only exists from Lollipop (API 21)
        // on.
        if ("true".equals(getProperties().get("ENABLE_COOKIES")) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Without PRE_RENDER the cache is cleared and normal caching applies; with it, cached
        // copies are preferred, so resources fetched by RenderCallback's pre-render WebView can be
        // reused.
        if (!"true".equals(getProperties().get("PRE_RENDER"))) {
            webView.clearCache(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setFocusable(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollContainer(false);

        if ("true".equals(getProperties().get("MIXED_CONTENT")) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setOnTouchListener(new MoveTouchListener(this));

        final WebSettings settings = webView.getSettings();

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // This setter only exists from API 17; on older devices the call throws NoSuchMethodError,
        // which is swallowed so setup continues.
        try {
            settings.setMediaPlaybackRequiresUserGesture(false);
        } catch (NoSuchMethodError ex) {
        }
        // Build.VERSION.SDK holds the API level as a string, so the plugin state is switched on
        // only for API 7 and below.
        if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() <= 7) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setUseWideViewPort(false);
        // Any value of WEBVIEW_SCROLL_ENABLE, even "false", turns the scroll bars on; only a
        // missing property turns them off.
        if (getProperties().get("WEBVIEW_SCROLL_ENABLE") == null) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
        } else {
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
        }

        // The render client keeps a reference to this engine (PageFinishedJsRunnable reads
        // client.engine) along with the creation callback and the provider.
        webView.setWebViewClient(new WebViewRenderClient(this, callback, provider));
        webView.setWebChromeClient(new WebViewRenderChromeClient(this));

        String htmlPrefix;
        String htmlPostfix;
        String usesOwnHtml;

        String preHtmlPrefix = getProperties().get("AD_UNIT_HTML_PREFIX");
        String preHtmlPostFix = getProperties().get("AD_UNIT_HTML_POSTFIX");
        String preUsesOwnHtml = getProperties().get("AD_UNIT_HTML_POSTFIX");

        // Prefix and postfix are used only as a pair: if either property is missing, both become
        // null; otherwise both get the same backslash stripping as content.
        if (preHtmlPrefix == null || preHtmlPostFix == null) {
            htmlPrefix = null;
            htmlPostfix = null;
        } else {
            htmlPostfix = preHtmlPostFix.replaceAll("\\\\", "");
            htmlPrefix = preHtmlPrefix.replaceAll("\\\\", "");
        }
        if (preUsesOwnHtml == null) {
            usesOwnHtml = null;
        } else {
            usesOwnHtml = preUsesOwnHtml;
        }

        String htmlBase;

        // Only the exact lowercase tag <body> counts; <BODY> or <body class="x"> does not.
        boolean contentHasBodyTags = content.contains("<body>");

        // A prefix/postfix pair takes priority; next, content with its own <html> keeps its markup
        // when the flag is "true"; everything else is wrapped in a default document with a black
        // background.
        if (htmlPrefix != null && htmlPostfix != null) {
            logger.debug("htmlBase uses our prefix/postfix html");
            htmlBase = htmlPrefix +
                    content +
                    htmlPostfix;
            logger.debug("added together " + htmlBase);

        } else if (content.contains("<html>") && usesOwnHtml != null && usesOwnHtml.equals("true")) {
            logger.debug("htmlBase uses its own html");
            // In this branch htmlPrefix and htmlPostfix are both null, because the first branch
            // took the non-null pair, so the default head and closing tags are always used here.
            if (contentHasBodyTags && content.contains("</body>")) {

                final String prefix = htmlPrefix == null ? "<!DOCTYPE HTML><html><head><style type='text/css'>body{background: black}img{position:absolute; left:0; top:0; height: 100%; width: 100%;}div{max-width: 100%; max-height: 100%;}</style></head><body>" : htmlPrefix;
                final String postfix = htmlPostfix == null ? "</body></html>" : htmlPostfix;

                // Keeps only the text between the first <body> and the next </body>, where 6 is
                // the length of "<body>"; for example "<html><body><p>Hi</p></body></html>"
                // contributes just "<p>Hi</p>".
                htmlBase = prefix
                        + content.substring(content.indexOf("<body>") + 6, content.indexOf("</body>", content.indexOf("<body>") + 6))
                        + postfix;
            } else {
                logger.debug("htmlbase untouched");
                htmlBase = content;
            }
        } else {
            logger.debug("htmlBase uses our html");
            // Body tags are added only if the content lacks <body>; content that has them is
            // placed directly after </head>.
            htmlBase =

                    "<!DOCTYPE HTML><html><head><style type='text/css'>body{background: black}img{position:absolute; left:0; top:0; height: 100%; width: 100%;}div{max-width: 100%; max-height: 100%;}</style></head>" +
                            (contentHasBodyTags ? "" : "<body>") +
                            content +
                            (contentHasBodyTags ? "" : "</body>") +
                            "</html>";
        }

        // Only the presence of USE_HTMLBASE or UNESCAPE_SPECIAL matters, not their values;
        // USE_HTMLBASE loads the raw content and ignores the wrapping built above.
        if (getProperties().containsKey("USE_HTMLBASE")) {
            logger.debug("use htmlbase");
            finalHtml = content;
        } else if (getProperties().containsKey("UNESCAPE_SPECIAL")) {
            // Turns escape text left behind once its backslash was stripped back into characters:
            // "a?bu003d1u0026c" becomes "a?b=1&c".
            String htmlBase1 = htmlBase.replaceAll("u003d", "=").replaceAll("u0026", "&");
            // The trailing ]]> is removed only when the CDATA[ prefix was present:
            // "CDATA[<p>x</p>]]>" becomes "<p>x</p>".
            if (htmlBase1.startsWith("CDATA[")) {
                htmlBase1 = htmlBase1.substring("CDATA[".length(), htmlBase1.length());
                if (htmlBase1.endsWith("]]>")) {
                    htmlBase1 = htmlBase1.substring(0, htmlBase1.length() - "]]>".length());
                }
            }
            finalHtml = htmlBase1;
        } else {
            finalHtml = htmlBase;
        }

        logger.debug("finalBase is: " + finalHtml);

        // Invoked directly in the plain-container paths below, or handed to AspectFitLayout or
        // ScalingAspectLayout instead.
        final Callback<Void, Void> renderCallback = new RenderCallback(this);

        webView.bringToFront();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setOnTouchListener(new FocusAndClickTouchListener(this));

        webView.setBackgroundColor(Color.BLACK);

        // Any value of WEBVIEW_SIZE_MEASURED selects a fixed size. AD_UNIT_SIZE_WIDTH and
        // AD_UNIT_SIZE_HEIGHT take priority, and the AD_SPACE values fill in whichever is missing.
        if (getProperties().get("WEBVIEW_SIZE_MEASURED") != null) {

            // parse out width/height

            String width = getProperties().get("AD_UNIT_SIZE_WIDTH");
            String height = getProperties().get("AD_UNIT_SIZE_HEIGHT");


            if (width == null) {
                width = getProperties().get("AD_SPACE_WIDTH");
            }
            if (height == null) {
                height = getProperties().get("AD_SPACE_HEIGHT");
            }

            RelativeLayout.LayoutParams paramz;
            // WRAP_CONTENT remains when a size is missing or does not parse.
            int adContentWidth = LayoutParams.WRAP_CONTENT;
            int adContentHeight = LayoutParams.WRAP_CONTENT;

            logger.info(" ad content width " + width);
            logger.info("ad content height " + height);
            if (width != null) {
                try {
                    // Values are dp converted to pixels; trim() accepts " 320 ", but "320px"
                    // throws NumberFormatException, which is logged and leaves WRAP_CONTENT.
                    adContentWidth = DensityUtil.dpToPx(context.getResources(), Integer.parseInt(width.trim()));
                } catch (NumberFormatException ex) {
                    logger.error("ERROR:", ex);
                }
            }

            if (height != null) {
                try {
                    adContentHeight = DensityUtil.dpToPx(context.getResources(), Integer.parseInt(height.trim()));
                } catch (NumberFormatException ex) {
                    logger.error("ERROR:", ex);
                }
            }
            // DYNAMIC_FILL_SIZE wins over WEBVIEW_SIZE_MEASURED_SCALED, and the scaled layout also
            // needs Honeycomb (API 11) or newer.
            if ("true".equals(getProperties().get("DYNAMIC_FILL_SIZE"))) {
                logger.debug("dynamic fill size");
                provider.push(new AspectFitLayout(context, adContentWidth, adContentHeight, webView, renderCallback));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && "true".equals(getProperties().get("WEBVIEW_SIZE_MEASURED_SCALED"))) {
                logger.debug("webview size measured scaled");
                provider.push(new ScalingAspectLayout(context, adContentWidth, adContentHeight, webView, renderCallback));
            } else {
                paramz = new RelativeLayout.LayoutParams(adContentWidth, adContentHeight);
                if (!"true".equals(getProperties().get("NOT_CENTERED"))) {
                    logger.debug("centered in parent 1");
                    paramz.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                RelativeLayout relativeLayout = new RelativeLayout(context);
                // The load starts before the WebView is attached; RenderCallback only loads data
                // or builds a separate WebView, so attachment is not needed first.
                renderCallback.call(null);
                provider.push(relativeLayout);
                relativeLayout.addView(webView, paramz);
            }

        } else {
            RelativeLayout.LayoutParams paramz;
            // Any value of WEBVIEW_SIZE_WRAP_CONTENT wraps the content; otherwise the WebView
            // fills its container (FILL_PARENT is the older name for MATCH_PARENT).
            if (getProperties().get("WEBVIEW_SIZE_WRAP_CONTENT") != null) {
                logger.debug("wrapping content");
                paramz = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                paramz = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            }
            if (!"true".equals(getProperties().get("NOT_CENTERED"))) {
                logger.debug("centered in parent 2");
                paramz.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout secondaryLayout = new RelativeLayout(context);
            provider.push(secondaryLayout);
            renderCallback.call(null);
            secondaryLayout.addView(webView, paramz);
        }

        // Applied after either sizing path and overrides it. The view from provide() must be a
        // RelativeLayout that already contains webView for the cast and updateViewLayout to work.
        if ("true".equals(getProperties().get("MATCH_PARENT"))) {
            RelativeLayout.LayoutParams paramz;
            paramz = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (!"true".equals(getProperties().get("NOT_CENTERED"))) {
                logger.debug("centered in parent 3");
                paramz.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout relView = (RelativeLayout) provider.provide();
            relView.updateViewLayout(webView, paramz);
        }

        // The container background is transparent only when BACKGROUND_TRANSPARENT is "true" and
        // black otherwise, matching the WebView's own black background.
        if ("true".equals(getProperties().get("BACKGROUND_TRANSPARENT"))) {
            RelativeLayout relView = (RelativeLayout) provider.provide();
            relView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            RelativeLayout relView = (RelativeLayout) provider.provide();
            relView.setBackgroundColor(Color.BLACK);
        }

        // The caller receives the container from the provider and a forwarder built from this
        // engine and the provider.
        callback.onCreated(new ViewWrapper(welrenexContext, provider.provide()), new ExpandDismissForwarder(this, provider));
    }

    /**
     * Resizes a view to fill its parent by reapplying its params through the parent. Returns
     * quietly if the view is detached or its parent is not a ViewGroup; the cast requires the
     * params to be RelativeLayout.LayoutParams.
     */
    public static void fillParent(View v) {
        ViewParent parent = v.getParent();

        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }

        RelativeLayout.LayoutParams existingParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

        existingParams.width = LayoutParams.FILL_PARENT;
        existingParams.height = LayoutParams.FILL_PARENT;

        ViewGroup vg = (ViewGroup) parent;

        // Changing the width and height fields alone does not request a new layout;
        // updateViewLayout applies them and lays the view out again.
        vg.updateViewLayout(v, existingParams);
    }

    @Override
    public void adViewShown() {
        logger.debug("ad view shown");
        shownNotifier.flush();
    }

    /**
     * Reached on the main thread through ShownRunnable and ShownMainRunnable.
     */
    final void onShown() {
        logger.debug("do shown shit");
        // This is the load that RenderCallback skips when CONSTRUCT_ON_SHOW is "true"; it needs
        // createAdView to have set webView and finalHtml.
        if ("true".equals(getProperties().get("CONSTRUCT_ON_SHOW")) && webView != null && finalHtml != null) {
            logger.debug("CONSTRUCT_ON_SHOW HIT");
            webView.addView(layout);
            String baseUrl = getProperties().get("BASE_URL");
            // A blank BASE_URL becomes null, the same rule RenderCallback applies.
            if (baseUrl != null && !baseUrl.trim().equals("")) {

            } else {
                baseUrl = null;
            }
            logger.debug("finalBase " + finalHtml);
            webView.loadDataWithBaseURL(baseUrl, finalHtml, "text/html", "UTF-8", null);
        }
        // Delay in milliseconds before ShownJsRunnable runs: 200 by default, or ON_SHOWN_JS_TIMER,
        // so "500" gives 500 ms; a non-numeric value makes parseInt throw NumberFormatException
        // out of onShown.
        int timeout = 200;
        if (getProperties().get("ON_SHOWN_JS_TIMER") != null) {
            timeout = Integer.parseInt(getProperties().get("ON_SHOWN_JS_TIMER"));
        }
        // new Handler() binds to the current thread's looper, which is the main looper here
        // because ShownMainRunnable runs on it.
        new Handler().postDelayed(new ShownJsRunnable(this), timeout);
        // Impressions fire on show unless DONT_FIRE_IMP_TRACKERS is set to any value or they were
        // already pinged in the constructor under IMPRESSIONS_ON_LOAD.
        if (getProperties().get("DONT_FIRE_IMP_TRACKERS") == null && !"true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(context), trackingData.getImpressionUrls());
        }
        // Runs on every show, whether or not the CONSTRUCT_ON_SHOW load above ran.
        CloseButtonHelper.scheduleCloseHide(webView, getProperties());
    }

}
