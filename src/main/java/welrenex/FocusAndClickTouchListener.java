/*
 * Touch listener for the web view render engine: on press or release it takes focus if the view
 * lacks it, and on release it also reports a click to the engine's listener. It always returns
 * false, so the view still handles the touch.
 */
package welrenex;

import android.view.MotionEvent;
import android.view.View;

class FocusAndClickTouchListener implements View.OnTouchListener {
    final WebViewRenderEngine engine;

    FocusAndClickTouchListener(WebViewRenderEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                // Only release reports a click, so one tap calls adClicked once rather than twice.
                if (action == MotionEvent.ACTION_UP) {
                    engine.listener.adClicked();
                }
                break;
        }
        return false;
    }
}
