package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsCreativeDataParser;

/**
 * Parses the creatives of an auto news item.
 */
public class AutoNewsCreativeDataParser extends NewsCreativeDataParser {
}
