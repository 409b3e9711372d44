package com.ixtenix.promo.news;

import java.util.List;

/**
 * One news item from the grid: its id, its creatives in page order and the kind-specific data
 * (a ManualNewsData for manual news, null for auto news).
 */
public class NewsContext {
    private final String id;
    private final Object data;
    private final List<NewsCreativeHandler> creatives;

    public NewsContext(String id, Object data, List<NewsCreativeHandler> creatives) {
        this.id = id;
        this.data = data;
        this.creatives = creatives;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    public List<NewsCreativeHandler> getCreatives() {
        return creatives;
    }
}
