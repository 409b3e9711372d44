package com.ixtenix.promo.news;

import android.app.Activity;

/**
 * Tracks one news view over the game: show() marks it shown and opens it through showInternal(),
 * hide() closes it once through hideImpl(). It is shown while marked so and while the view with
 * its id is in the activity.
 */
public abstract class NewsSoftViewHelper {
    private final Activity activity;
    private final int viewId;
    private boolean shown;

    protected NewsSoftViewHelper(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    public void show() {
        shown = true;
        showInternal();
    }

    protected void showInternal() {
    }

    public void hide() {
        if (shown) {
            shown = false;
            hideImpl();
        }
    }

    protected abstract void hideImpl();

    public boolean isShown() {
        return shown && activity.findViewById(viewId) != null;
    }

    public void onBackPressed() {
        hide();
    }
}
