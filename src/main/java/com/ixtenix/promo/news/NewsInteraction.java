package com.ixtenix.promo.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixtenix.funnetworks.util.Logger;

/**
 * What the pager does with a news item: marks it shown and opens a clicked creative's target.
 */
public abstract class NewsInteraction {
    private static final String TAG = "NewsInteraction";

    protected NewsManager newsManager;
    protected NewsEventReporter newsEventReporter;
    protected String placementId;

    public NewsManager getNewsManager() {
        return newsManager;
    }

    /**
     * Called when the pager shows the item.
     */
    public void shown(NewsContext newsContext) {
        newsManager.onNewsShown(newsContext);
        newsEventReporter.report("shown", newsContext, placementId);
    }

    /**
     * Reports the click and opens the creative's URL (a store page or a web page).
     */
    public void clicked(NewsContext newsContext, NewsCreativeHandler creativeHandler, Activity activity) {
        newsEventReporter.report("click", newsContext, placementId);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(creativeHandler.getClickUrl())));
        } catch (ActivityNotFoundException e) {
            Logger.debug(TAG, "Cannot open " + creativeHandler.getClickUrl(), e);
        }
    }
}
