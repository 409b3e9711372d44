package welrenex;

import android.view.MotionEvent;
import android.view.View;

class WebViewSetupMoveTouchListener implements View.OnTouchListener {
	final WebViewSetupTask owner;
	
	WebViewSetupMoveTouchListener(WebViewSetupTask owner) {
		this.owner = owner;
	}

	// Consumes move events so the web view cannot be scrolled
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return false;
		}

	}
}
