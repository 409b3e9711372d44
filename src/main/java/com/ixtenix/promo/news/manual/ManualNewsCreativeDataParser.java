package com.ixtenix.promo.news.manual;

import com.ixtenix.promo.news.NewsCreativeDataParser;

/**
 * Parses the creatives of a manual news item.
 */
public class ManualNewsCreativeDataParser extends NewsCreativeDataParser {
}
