/*
 * Makes a touched view request focus on press or release when it lacks focus, then returns false
 * so the touch still goes on to normal handling.
 */
package welrenex;

import android.view.MotionEvent;
import android.view.View;

class ContextPatcherFocusTouchListener implements View.OnTouchListener {

	final WebViewContextPatcher webView;

	ContextPatcherFocusTouchListener(WebViewContextPatcher webView) {
		super();
		this.webView = webView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}

		return false;
	}
}
