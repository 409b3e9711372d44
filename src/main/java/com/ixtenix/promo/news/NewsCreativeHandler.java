package com.ixtenix.promo.news;

import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandler;

/**
 * One page of a news item: its image and the URL (store or web page) that a click opens.
 */
public class NewsCreativeHandler {
    private final PromoCreativeImageHandler imageHandler;
    private final String clickUrl;

    public NewsCreativeHandler(PromoCreativeImageHandler imageHandler, String clickUrl) {
        this.imageHandler = imageHandler;
        this.clickUrl = clickUrl;
    }

    public PromoCreativeImageHandler getImageHandler() {
        return imageHandler;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
