/*
 * Evaluates a script in a WebView by loading it as a javascript: URL. It logs the script in two
 * halves and logs and swallows any exception.
 */
package welrenex;

import android.webkit.WebView;

final class JavascriptInjectTask implements Runnable {

	final WebView view;
	final String js;
	JavascriptInjectTask(WebView view, String js) {
		this.view = view;
		this.js = js;
	}

	@Override
	public void run() {
		try {
			// A null view is logged instead of dereferenced.
			if (view == null) {
				JavascriptInjector.logger.error("Attempted to inject Javascript into WebView while was not attached:\n\t"+js);
			} else {
				// Splitting at length/2 turns a 9-character script into characters 0–3 in this
				// entry and 4–8 in the next.
				JavascriptInjector.logger.debug("Injecting Javascript into WebView:\n\t"+js.substring(0,js.length()/2));
				JavascriptInjector.logger.debug(js.substring(js.length()/2,js.length()));
				view.loadUrl("javascript:"+js);
			}
		} catch (Exception e){
			JavascriptInjector.logger.debug("injectJavaScript blew up with error: "+e);
		}
	}

}
