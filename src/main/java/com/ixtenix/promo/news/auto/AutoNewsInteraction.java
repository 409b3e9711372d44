/*
 * Ties NewsInteraction to the auto manager and the auto reporter; the typed setters keep it from
 * being wired with the manual ones.
 */
package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsInteraction;

/**
 * The interaction of auto news.
 */
public class AutoNewsInteraction extends NewsInteraction {

    public void setNewsManager(AutoNewsManager newsManager) {
        this.newsManager = newsManager;
    }

    public void setNewsEventReporter(AutoNewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }
}
