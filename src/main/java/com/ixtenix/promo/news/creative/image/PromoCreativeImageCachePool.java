/*
 * Hands out one PromoCreativeImageCache per image URL, created on first request and kept for the
 * pool's life.
 */
package com.ixtenix.promo.news.creative.image;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one cache per image URL.
 */
public class PromoCreativeImageCachePool {
    private final Map<String, PromoCreativeImageCache> caches = new HashMap<String, PromoCreativeImageCache>();

    /**
     * Synchronized so that concurrent first requests for one URL still share a single cache.
     */
    public synchronized PromoCreativeImageCache getCache(String url) {
        PromoCreativeImageCache cache = caches.get(url);
        if (cache == null) {
            cache = new PromoCreativeImageCache();
            caches.put(url, cache);
        }
        return cache;
    }
}
