/*
 * A NewsEventReporter constructed with "manual_news", used by the manual news manager and
 * interaction.
 */
package com.ixtenix.promo.news.manual;

import com.ixtenix.promo.news.NewsEventReporter;

/**
 * Reports manual news events.
 */
public class ManualNewsEventReporter extends NewsEventReporter {

    public ManualNewsEventReporter() {
        super("manual_news");
    }
}
