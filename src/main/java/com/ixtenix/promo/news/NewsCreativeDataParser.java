/*
 * Builds one NewsCreativeHandler per creatives entry, pairing the pool's image handler for its
 * image URL with its click URL.
 */
package com.ixtenix.promo.news;

import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the creatives of a news item, {"creatives": [{"image": url, "click": url}, ...]}, in
 * page order.
 */
public abstract class NewsCreativeDataParser {

    public List<NewsCreativeHandler> parse(JSONObject item, PromoCreativeImageHandlerPool pool) throws JSONException {
        // A missing key throws JSONException, so one bad creative fails the whole item; an empty
        // array gives an empty list.
        JSONArray creatives = item.getJSONArray("creatives");
        List<NewsCreativeHandler> handlers = new ArrayList<NewsCreativeHandler>();
        for (int i = 0; i < creatives.length(); i++) {
            JSONObject creative = creatives.getJSONObject(i);
            handlers.add(new NewsCreativeHandler(pool.getHandler(creative.getString("image")), creative.getString("click")));
        }
        return handlers;
    }
}
