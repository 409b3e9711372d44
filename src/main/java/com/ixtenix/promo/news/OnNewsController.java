package com.ixtenix.promo.news;

/**
 * Told by the news pager when the news closes and when a creative is clicked.
 */
public interface OnNewsController {

    void onNewsClosed(boolean manualNews);

    void onNewsCreativeClicked(NewsInteraction interaction, NewsContext newsContext, NewsCreativeHandler creativeHandler);
}
