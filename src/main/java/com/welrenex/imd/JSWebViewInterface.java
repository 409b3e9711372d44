/*
 * Connects an ad script running in a WebView to the native side. The script reports adLoaded or
 * adUnavailable; each of these cancels any pending timeout timer and passes a JavascriptLoadedAd
 * result to loadCallback. On success it builds a WebRenderEngine from the stored constructor
 * arguments, which adVideoComplete later relies on. timeoutTimerStart schedules a
 * JsLoadTimeoutTask after the given delay, and the static getters expose the two flags to outside
 * code.
 */
package com.welrenex.imd;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.JavascriptRedirectSolicitEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.exception.HighlanderException;

import welrenex.WebRenderEngine;
import welrenex.JsLoadTimeoutTask;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executor;

import llc.ufwa.concurrency.Callback;

public class JSWebViewInterface {
	private final WelreNexContext qzoneContext;
	private boolean adLoaded;
	private boolean adUnavailable;
	private final RenderEngineListener listener;
	private WebRenderEngine ad;
	private final Context context;
	private final WebView webView;
	private final Executor executor;
	private final Map<String, String> properties;
	private Callback<Void, JavascriptRedirectSolicitEngine.JavascriptLoadedAd> loadCallback;
	/**
	 * Volatile because the script-facing methods run on the WebView's bridge thread, while the
	 * timer may be started from another thread.
	 */
	private volatile Timer timeoutTimer;

	public JSWebViewInterface(Context c, WelreNexContext qc, Map<String,String> imds, RenderEngineListener l, Executor ex, WebView w, Callback<Void,JavascriptRedirectSolicitEngine.JavascriptLoadedAd> call){
		adLoaded = false;
		adUnavailable = false;
		qzoneContext = qc;
		executor = ex;
		listener = l;
		context = c;
		properties = imds;
		webView = w;
		loadCallback = call;
	}
	
	@JavascriptInterface
	public void adLoaded(){
		adLoaded = true;
		if(timeoutTimer != null){
			timeoutTimer.cancel();
		}
		// ad is assigned before the callback fires, so adVideoComplete can reach it from then on.
		ad = new WebRenderEngine(context, qzoneContext, properties, listener, executor, webView);
		loadCallback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(true, ad));
	}
	
	public void adVideoComplete(){
		// Does nothing until adLoaded has built the render engine.
		if(ad != null){
			ad.getCreateCallback().onVideoComplete(false);
		}
	}
	
	@JavascriptInterface
	public void adClickThru(){
		listener.adClicked();
	}
	
	@JavascriptInterface
	public void adUnavailable() throws HighlanderException{
		adUnavailable = true;
		if(timeoutTimer != null){
			timeoutTimer.cancel();
		}
		// The flag is set and the timer cancelled before this check, so a late call throws instead
		// of reporting a second result to loadCallback.
		if(adLoaded){
			throw new HighlanderException("adUnavailable hit AFTER adLoaded. Report this issue to LKQD.");
		}
		loadCallback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(false, null));
	}
	
	public static boolean getAdLoaded(JSWebViewInterface js){
		return js.adLoaded;
	}
	
	public static boolean getAdUnavailable(JSWebViewInterface js){
		return js.adUnavailable;
	}
	
	/**
	 * Delay is in milliseconds. Each call creates a new Timer with its own thread, cancelled once
	 * the task has run or the script has reported adLoaded or adUnavailable.
	 */
	public void timeoutTimerStart(final Callback<Void, JavascriptRedirectSolicitEngine.JavascriptLoadedAd> cb, int timeout){
		Timer t = new Timer();
		t.schedule(new JsLoadTimeoutTask(this, cb, t), timeout);
		timeoutTimer = t;
	}
}
