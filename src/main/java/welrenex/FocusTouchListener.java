/*
 * Touch listener for a WebAd view. On press or release it gives the view focus if the view lacks
 * it, and it always returns false so the view still handles the touch.
 */
package welrenex;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
	final WebAd ad;
	FocusTouchListener(WebAd webAd) {
		ad = webAd;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// By returning false, the event gets passed on to the view.
		try {
			switch(motionEvent.getAction()){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// Move, cancel and other actions leave focus alone.
					if (!view.hasFocus()) {
						view.requestFocus();
					}
					break;
				default: 
					break;
			}
		} catch (Throwable e) {
			WebAd.log.error("ERROR:", e);
		}
		
		return false;
	}
}
