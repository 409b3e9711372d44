package com.ixtenix.promo.news;

import android.app.Activity;

/**
 * The view helper of auto news.
 */
public abstract class AutoNewsSoftViewHelper extends NewsSoftViewHelper {

    public AutoNewsSoftViewHelper(Activity activity, int viewId) {
        super(activity, viewId);
    }
}
