/*
 * When run, builds a throwaway WebView to read its default user-agent string and stores it in the
 * holder's userAgent field.
 */
package welrenex;

import android.content.Context;
import android.webkit.WebView;

class UserAgentLoader implements Runnable {
	final Context context;
	final ContextHolder manager;

	UserAgentLoader(ContextHolder manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		manager.userAgent = new WebView(context).getSettings().getUserAgentString();
	}
}
