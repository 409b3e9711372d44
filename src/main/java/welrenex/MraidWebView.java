/*
 * WebView subclass for the MRAID engine. It pauses the engine's web view when it leaves a window
 * and resumes it when it is attached again. Both hooks find onPause and onResume by reflection, so
 * a device that lacks them only logs an error. Every exception and error raised in either hook is
 * caught and logged, so none escapes the view's lifecycle callback.
 */
package welrenex;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

class MraidWebView extends WebViewContextPatcher {

    final MraidRenderEngine owner;

    MraidWebView(MraidRenderEngine owner, Context context, Executor executorService) {
        super(context, executorService);
        this.owner = owner;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            MraidRenderEngine.logger.debug("detached, pausing webview");

            // Looks the method up on owner.webView, which createAdView sets to this instance, so
            // this view is the one paused. A null parameter-type array selects the no-argument
            // method.
            Method pause = owner.webView.getClass().getMethod("onPause", (Class<?>[]) null);
            pause.invoke(owner.webView, (Object[]) null);

        } catch (InvocationTargetException e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<1>: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<2>: " + e.getMessage());
        } catch (IllegalAccessException e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<3>: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<4>: " + e.getMessage());
        } catch (Throwable e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<4>: " + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            MraidRenderEngine.logger.debug("attached, resuming webview");
            // Mirrors the pause step. super.onAttachedToWindow runs first, so the view is attached
            // before it resumes.
            Method resume = owner.webView.getClass().getMethod("onResume", (Class<?>[]) null);
            resume.invoke(owner.webView, (Object[]) null);
        } catch (InvocationTargetException e) {
            MraidRenderEngine.logger.error("Error in onResume mraid webview<1>: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            MraidRenderEngine.logger.error("Error in onResume mraid webview<2>: " + e.getMessage());
        } catch (IllegalAccessException e) {
            MraidRenderEngine.logger.error("Error in onResume mraid webview<3>: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            MraidRenderEngine.logger.error("Error in onResume mraid webview<4>: " + e.getMessage());
        } catch (Throwable e) {
            MraidRenderEngine.logger.error("Error in onPause mraid webview<4>: " + e.getMessage());
        }
    }
}
