package com.ixtenix.promo.news;

import android.content.Context;

import com.ixtenix.analytics.BigQueryTracker;

/**
 * Reports impressions and clicks of one kind of news to the BigQuery tracker.
 */
public abstract class NewsEventReporter {
    private final String group;
    private BigQueryTracker bigQueryTracker;

    protected NewsEventReporter(String group) {
        this.group = group;
    }

    /**
     * The reports need neither the context nor the grid data; both are taken for the wiring only.
     */
    public void setContext(Context context) {
    }

    public void setNewsGridDataProxy(NewsGridDataProxy newsGridDataProxy) {
    }

    public void setBigQueryTracker(BigQueryTracker bigQueryTracker) {
        this.bigQueryTracker = bigQueryTracker;
    }

    /**
     * Reports an event of a news item; the placement is null for classic and auto news.
     */
    public void report(String event, NewsContext newsContext, String placementId) {
        bigQueryTracker.event(group, event, newsContext.getId() + (placementId == null ? "" : " @" + placementId));
    }
}
