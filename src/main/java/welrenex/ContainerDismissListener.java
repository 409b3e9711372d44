/*
 * Cleans up a web ad when its container is dismissed. It posts the ON_DISMISSED_JS script, loads
 * an empty URL into the WebView and empties the layout built by createAdView; expansion events are
 * ignored.
 */
package welrenex;

import android.widget.RelativeLayout;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerDismissListener implements AdContainerEvents {
	final WebRenderEngine engine;
	final RelativeLayout layout;
	
	ContainerDismissListener(WebRenderEngine engine, RelativeLayout layout) {
		this.engine = engine;
		this.layout = layout;
	}

	@Override
	public void onExpanded() {
		
	}

	@Override
	public void onDismissed() {
		final String theJS = engine.getProperties().get("ON_DISMISSED_JS");
		if (theJS != null) {
			JavascriptInjector.injectJavascript(theJS, engine.webView);
		}
		if (engine.webView != null) {
			engine.webView.loadUrl("");
		}
		// Removes the WebView, and any progress bar the click handler added, from the layout.
		if(layout.getChildCount()>0){
			layout.removeAllViews();
		}
	}
}
