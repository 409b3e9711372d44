/*
 * Posts a JavascriptInjectTask to the view's message queue, so the script is evaluated later on
 * the view's thread rather than during the call.
 */
package welrenex;

import android.webkit.WebView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	public class JavascriptInjector {
		/**
		 * Logs under WebRenderEngine's name and is shared with JavascriptInjectTask.
		 */
		static final Logger logger = LoggerFactory.getLogger(WebRenderEngine.class);
				
		public static void injectJavascript(final String theJS, final WebView theView) {
			theView.post(new JavascriptInjectTask(theView, theJS));
		}
	}
