/*
 * Called with the finished VideoPlayer, which it ignores, and updates the WebAd page by injecting
 * scripts. Each key is checked on its own: one key's presence removes the first .LM_replay and
 * .LM_close elements, and the other key's value is injected verbatim afterwards.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class VideoDoneCallback implements Callback {
	final WebAd ad;
	VideoDoneCallback(WebAd webAd) {
		ad = webAd;
	}
	@Override
	public Object call(Object input) {
		return onVideoDone((VideoPlayer) input);
	}
	public Void onVideoDone(VideoPlayer videoPlayer) {
		if (ad.getProperties().containsKey("JAVASCRIPT_INJECTION_ON_VIDEO_DONE")) {
			WebAd.log.debug("calling vid done");
			// Remove the replay and close buttons.
			JavascriptInjector.injectJavascript(
					"L.first(\".LM_replay\").parentNode.removeChild(L.first(\".LM_replay\"));",
					ad.webView);
			JavascriptInjector.injectJavascript(
					"L.first(\".LM_close\").parentNode.removeChild(L.first(\".LM_close\"));",
					ad.webView);
		}
		if (ad.getProperties().containsKey("JAVASCRIPT_INJECTION_ON_VIDEO_DONE_VALUE")) {
			JavascriptInjector.injectJavascript(
					(String) ad.getProperties().get("JAVASCRIPT_INJECTION_ON_VIDEO_DONE_VALUE"),
					ad.webView);
		}
		return null;
	}
}
