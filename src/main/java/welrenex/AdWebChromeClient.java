package welrenex;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Forwards page console output to the WebAd log.
 */
class AdWebChromeClient extends WebChromeClient {
	final WebAd ad;
	
	AdWebChromeClient(WebAd webAd) {
		super();
		ad = webAd;
	}

	// Android will call this method when it intercepts a JS console message. Fire the log in our log
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		try {
			WebAd.log.debug("console message " + consoleMessage.message() + " " + consoleMessage.lineNumber());	
			// This pattern means the page called a MraidInterface method that JavaScript cannot
			// reach. The log blames ProGuard configuration.
			if(consoleMessage.message().contains("MraidInterface") && consoleMessage.message().contains("not a function")){
				Log.e("POSTITIAL", "Error with finding the MraidInterface - check if proguard is configured properly");
			}
		} catch (Throwable t) {
			WebAd.log.error("ERROR:", t);
		}
		return super.onConsoleMessage(consoleMessage);
	}
}
