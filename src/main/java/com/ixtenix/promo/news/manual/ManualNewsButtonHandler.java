/*
 * Wraps the image handler of a manual item's button. ManualNewsManager.load fetches that image,
 * and the handler is passed out with MANUAL_NEWS_BUTTON_READY.
 */
package com.ixtenix.promo.news.manual;

import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandler;

/**
 * The news button that announces a manual news item.
 */
public class ManualNewsButtonHandler {
    private final PromoCreativeImageHandler buttonImageHandler;

    public ManualNewsButtonHandler(PromoCreativeImageHandler buttonImageHandler) {
        this.buttonImageHandler = buttonImageHandler;
    }

    public PromoCreativeImageHandler getButtonImageHandler() {
        return buttonImageHandler;
    }
}
