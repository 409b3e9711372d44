package com.ixtenix.promo.news.manual;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsInteraction;

/**
 * The interaction of manual news. In non-classic mode the news was opened for a placement,
 * which its reports carry.
 */
public class ManualNewsInteraction extends NewsInteraction {
    private boolean nonClassicEnabled;

    public void setNewsManager(ManualNewsManager newsManager) {
        this.newsManager = newsManager;
    }

    public void setNewsEventReporter(ManualNewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }

    public void setNonClassicEnabled(boolean nonClassicEnabled) {
        this.nonClassicEnabled = nonClassicEnabled;
    }

    public boolean isNonClassicEnabled() {
        return nonClassicEnabled;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The button of the item, the same object while the item stays current.
     */
    public ManualNewsButtonHandler getRecommendedUpcomingButtonHandler(NewsContext newsContext) {
        return ((ManualNewsData) newsContext.getData()).getButtonHandler();
    }
}
