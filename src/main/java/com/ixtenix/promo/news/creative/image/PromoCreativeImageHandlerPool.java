package com.ixtenix.promo.news.creative.image;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one image handler per URL, so an image named by several news items is fetched once.
 */
public class PromoCreativeImageHandlerPool {
    private final Map<String, PromoCreativeImageHandler> handlers = new HashMap<String, PromoCreativeImageHandler>();
    private PromoCreativeImageCachePool cachePool;

    public void setCachePool(PromoCreativeImageCachePool cachePool) {
        this.cachePool = cachePool;
    }

    public synchronized PromoCreativeImageHandler getHandler(String url) {
        PromoCreativeImageHandler handler = handlers.get(url);
        if (handler == null) {
            handler = new PromoCreativeImageHandler(url, cachePool.getCache(url));
            handlers.put(url, handler);
        }
        return handler;
    }
}
