package welrenex;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes move gestures on the view it is attached to and lets every other action pass on to the
 * view's own touch handling.
 */
class MoveTouchListener implements View.OnTouchListener {
    final WebViewRenderEngine engine;

    MoveTouchListener(WebViewRenderEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Returning true for ACTION_MOVE marks the event handled, so the view does not scroll or
        // drag on it.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }
}
