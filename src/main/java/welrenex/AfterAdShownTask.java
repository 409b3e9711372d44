/*
 * Runnable that injects the script under JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_VALUE into the
 * ad's WebView; any throwable is logged, not rethrown.
 */
package welrenex;

class AfterAdShownTask implements Runnable {
	final WebAd ad;
	AfterAdShownTask(WebAd webAd) {
		ad = webAd;
	}

	@Override
	public void run() {
		try {
			JavascriptInjector.injectJavascript(
					(String) ad.getProperties().get("JAVASCRIPT_INJECTION_AFTER_AD_VIEW_SHOWN_VALUE"),
					ad.webView);
		} catch (Throwable e) {
			WebAd.log.error("ERROR", e);
		}
	}
}
