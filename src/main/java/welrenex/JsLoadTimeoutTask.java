package welrenex;

import com.welrenex.highlander.engine.JavascriptRedirectSolicitEngine;
import com.welrenex.imd.JSWebViewInterface;

import java.util.Timer;
import java.util.TimerTask;

import llc.ufwa.concurrency.Callback;

/**
 * Runs on the Timer thread. Reports a failed load only when the view has neither loaded an ad nor
 * marked it unavailable, then cancels its Timer so the thread ends.
 */
public class JsLoadTimeoutTask extends TimerTask{
	final JSWebViewInterface webView;
	final Callback callback;
	final Timer timer;
	
	public JsLoadTimeoutTask(final JSWebViewInterface webView, final Callback callback, final Timer timer) {
		this.webView = webView;
		this.callback = callback;
		this.timer = timer;
		
	}
	@Override
	public void run() {
		if (!JSWebViewInterface.getAdLoaded(webView) && !JSWebViewInterface.getAdUnavailable(webView)) {
			callback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(false, null));
		}
		timer.cancel();
	}

}
