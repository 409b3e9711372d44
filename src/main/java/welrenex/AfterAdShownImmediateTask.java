/*
 * Runnable that injects the script stored under
 * JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_IMMEDIATE_VALUE into the ad's WebView, logging any
 * failure instead of throwing it.
 */
package welrenex;

class AfterAdShownImmediateTask implements Runnable {
	final WebAd ad;
	AfterAdShownImmediateTask(WebAd webAd) {
		ad = webAd;
	}
	
	@Override
	public void run() {
		try {
			JavascriptInjector.injectJavascript(
					(String) ad.getProperties().get("JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_IMMEDIATE_VALUE"),
					ad.webView);
		} catch (Throwable e) {
			WebAd.log.error("ERROR", e);
		}
	}
}
