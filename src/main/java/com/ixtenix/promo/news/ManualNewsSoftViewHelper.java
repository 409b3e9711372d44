package com.ixtenix.promo.news;

import android.app.Activity;

/**
 * The view helper of manual news. showNonClassic() opens the news for a placement other than the
 * classic button; hide() resets that mode.
 */
public abstract class ManualNewsSoftViewHelper extends NewsSoftViewHelper {
    protected boolean nonClassicEnabled;
    protected String placementId;

    public ManualNewsSoftViewHelper(Activity activity, int viewId) {
        super(activity, viewId);
    }

    public void showNonClassic(String placementId) {
        nonClassicEnabled = true;
        this.placementId = placementId;
        show();
    }

    @Override
    public void hide() {
        super.hide();
        nonClassicEnabled = false;
        placementId = null;
    }
}
