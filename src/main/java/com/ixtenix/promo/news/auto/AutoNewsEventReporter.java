/*
 * A NewsEventReporter constructed with "auto_news", used by the auto news manager and interaction.
 */
package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsEventReporter;

/**
 * Reports auto news events.
 */
public class AutoNewsEventReporter extends NewsEventReporter {

    public AutoNewsEventReporter() {
        super("auto_news");
    }
}
