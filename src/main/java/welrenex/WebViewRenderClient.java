/*
 * Decides how the ad WebView handles navigation and page loads, steered by string properties read
 * from the engine. shouldOverrideUrlLoading swallows ignored redirects and turns the close URL
 * into a dismiss. Any other URL first records a one-time click, then intent, store, deep-link and
 * mailto URLs are handed to outside activities. Remaining URLs go to the default handling unless
 * CLICK_LAUNCHES is set. onPageFinished reports video start when configured and posts a
 * short-delayed follow-up runnable. pushProvider supplies the RelativeLayout that receives
 * spinners and relayouts.
 */
package welrenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.utils.TrackingUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class WebViewRenderClient extends WebViewClient {
    final WebViewRenderEngine engine;
    final CreateAdCallback callback;
    final DefaultPushProvider pushProvider;
    /**
     * Set on the first launch in CLICK_LAUNCHES mode, so later URLs in that mode are swallowed
     * instead of opening more activities.
     */
    private boolean launchedFlag;
    /**
     * Checked together with the engine's shared clicked flag, so through this path adClicked and
     * the click trackers fire at most once.
     */
    private boolean clickTracked;

    WebViewRenderClient(WebViewRenderEngine engine, CreateAdCallback callback, DefaultPushProvider provider) {
        this.engine = engine;
        this.callback = callback;
        this.pushProvider = provider;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            final String ignoreRedirectAlways = engine.getProperties().get("IGNORE_REDIRECT");
            final String closeUrl = engine.getProperties().get("CLOSE_URL");
            // IGNORE_REDIRECT is a substring match, while CLOSE_URL must equal the whole URL; e.g.
            // an IGNORE_REDIRECT of track swallows every URL containing track.
            final boolean ignoreRedirect = (ignoreRedirectAlways != null && url.contains(ignoreRedirectAlways));
            final boolean close = (closeUrl != null && url.equals(closeUrl));
            // Ignored redirects return before the close and click handling, so they never count as
            // a click.
            if (ignoreRedirect) {
                return true;
            }
            if (close) {
                // VIDEO_CALLBACKS_SPECIAL must be exactly the string true. Each exit that leaves
                // the ad reports onVideoComplete(false) first.
                if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                    callback.onVideoComplete(false);
                }
                callback.onDismissed();
                return true;
            } else {
                WebViewRenderEngine.logger.debug("should override " + url);

                // Runs for every non-close URL, including ones the WebView later loads itself.
                if (!clickTracked && !engine.clicked) {
                    engine.clicked = true;
                    clickTracked = true;
                    engine.listener.adClicked();
                    // Trackers fire unless DONT_FIRE_CLICK_TRACKERS is present, whatever its
                    // value.
                    if (engine.getProperties().get("DONT_FIRE_CLICK_TRACKERS") == null) {
                        TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(engine.context), engine.trackingData.getClickUrls());
                    }
                    // CLICK_FREELY stretches the web view to fill the provided layout.
                    if ("true".equals(engine.getProperties().get("CLICK_FREELY"))) {
                        RelativeLayout.LayoutParams paramz = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                        paramz.addRule(RelativeLayout.CENTER_IN_PARENT);


                        RelativeLayout relView = (RelativeLayout) pushProvider.provide();
                        relView.updateViewLayout(engine.webView, paramz);
                    }
                }

                WebViewRenderEngine.logger.debug("should overriding url: " + url);
                Pattern schemePattern = Pattern.compile(".*?:\\/\\/");
                Matcher schemeMatcher = schemePattern.matcher(url);
                boolean isDeepLink = false;
                if (schemeMatcher.find() && !url.startsWith("http")) {
                    isDeepLink = true;
                }
                WebViewRenderEngine.logger.debug("isDeepLink " + isDeepLink);

                if (url.contains("intent://")) {
                    final String[] split = url.split(";");
                    String pkg = null;
                    for (String line : split) {
                        if (line.startsWith("package=")) {
                            pkg = line;
                            break;
                        }
                    }
                    if (pkg != null) {
                        String marketUrl = "market://details?id=" + pkg.replace("package=", "");
                        try {
                            WebViewRenderEngine.logger.debug("marketURL url: " + marketUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            RelativeLayout.LayoutParams paramz = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            paramz.addRule(RelativeLayout.CENTER_IN_PARENT);


                            RelativeLayout relView = (RelativeLayout) pushProvider.provide();
                            // The centered spinner is added before the launch, and nothing in this
                            // class removes it.
                            relView.addView(new ProgressBar(engine.context), paramz);
                            if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                                callback.onVideoComplete(false);
                            }
                            engine.context.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            WebViewRenderEngine.logger.error("ERROR:", anfe);
                        }
                    }
                    return true;
                }

                // Store links and deep links open outside the WebView. Click trackers fire again
                // here only when FIRE_CLICKS_FOR_PLAYSTORE is true, even if they already fired
                // above.
                if (url.contains("play.google") || url.contains("market://") || isDeepLink) {
                    try {
                        WebViewRenderEngine.logger.debug("overriding url: " + url);
                        if ("true".equals(engine.getProperties().get("FIRE_CLICKS_FOR_PLAYSTORE"))) {
                            TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(engine.context), engine.trackingData.getClickUrls());
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RelativeLayout.LayoutParams paramz = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        paramz.addRule(RelativeLayout.CENTER_IN_PARENT);

                        RelativeLayout relView = (RelativeLayout) pushProvider.provide();
                        relView.addView(new ProgressBar(engine.context), paramz);
                        if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                            callback.onVideoComplete(false);
                        }
                        engine.context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        WebViewRenderEngine.logger.error("ERROR:", anfe);
                    }
                    return true;
                }

                if (url.contains("mailto:")) {
                    // The recipient is the text between the first and second colon; e.g. mailto:x
                    // gives x. A URL with nothing after its only colon throws here, and the outer
                    // catch then returns false.
                    String[] parts = url.split(":");
                    String to = parts[1];
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                        callback.onVideoComplete(false);
                    }
                    engine.context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    return true;
                }

                if ("true".equals(engine.getProperties().get("CLICK_LAUNCHES"))) {
                    if (!launchedFlag) {
                        launchedFlag = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RelativeLayout.LayoutParams paramz = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        paramz.addRule(RelativeLayout.CENTER_IN_PARENT);

                        RelativeLayout relView = (RelativeLayout) pushProvider.provide();
                        relView.addView(new ProgressBar(engine.context), paramz);
                        if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                            callback.onVideoComplete(false);
                        }
                        engine.context.startActivity(intent);
                        // Returning false after starting the activity lets the WebView load the
                        // same URL as well.
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            // Plain http URLs reach here, and the default handling returns false, so the WebView
            // loads them.
            return super.shouldOverrideUrlLoading(view, url);
        } catch (Throwable t) {
            WebViewRenderEngine.logger.error("ERROR", t);
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if ("true".equals(engine.getProperties().get("VIDEO_CALLBACKS_SPECIAL"))) {
                callback.onVideoStarted();
            }
            WebViewRenderEngine.logger.debug("onpagefinished");

            // With CONSTRUCT_ON_SHOW, engine.layout is taken off the web view once the page has
            // loaded.
            if ("true".equals(engine.getProperties().get("CONSTRUCT_ON_SHOW")) && engine.webView != null) {
                engine.webView.removeView(engine.layout);
            }

            // new Handler() binds to the looper of the thread delivering this callback, and the
            // follow-up runs on it 10 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new PageFinishedJsRunnable(this), 10);
        } catch (Throwable t) {
            WebViewRenderEngine.logger.error("ERROR", t);
        }
    }

}
