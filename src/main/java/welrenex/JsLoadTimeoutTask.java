package welrenex;

import com.welrenex.highlander.engine.JavascriptRedirectSolicitEngine;
import com.welrenex.imd.JSWebViewInterface;

import java.util.TimerTask;

import llc.ufwa.concurrency.Callback;

/**
 * Runs on the Timer thread. Reports a failed load only when the view has neither loaded an ad nor
 * marked it unavailable.
 */
public class JsLoadTimeoutTask extends TimerTask{
	final JSWebViewInterface webView;
	final Callback callback;
	
	public JsLoadTimeoutTask(final JSWebViewInterface webView, final Callback callback) {
		this.webView = webView;
		this.callback = callback;
		
	}
	@Override
	public void run() {
		if (!JSWebViewInterface.getAdLoaded(webView) && !JSWebViewInterface.getAdUnavailable(webView)) {
			callback.call(new JavascriptRedirectSolicitEngine.JavascriptLoadedAd(false, null));
		}
	}

}
