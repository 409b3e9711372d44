/*
 * Turns the "auto" array of the grid's news section into NewsContext items, one per entry and in
 * array order, with no manual data and with creatives from the set creative parser;
 * AutoNewsManager calls it with its image handler pool.
 */
package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the "auto" items of the grid's news section: {"id": ..., "creatives": [...]}.
 */
public class AutoNewsDataParser {
    private AutoNewsCreativeDataParser creativeDataParser;

    public void setCreativeDataParser(AutoNewsCreativeDataParser creativeDataParser) {
        this.creativeDataParser = creativeDataParser;
    }

    public List<NewsContext> parse(JSONObject news, PromoCreativeImageHandlerPool pool) throws JSONException {
        List<NewsContext> contexts = new ArrayList<NewsContext>();
        JSONArray items = news.optJSONArray("auto");
        // A missing "auto" array yields an empty list, while a non-object entry or a missing "id"
        // throws JSONException, so the manager drops the whole update.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            contexts.add(new NewsContext(item.getString("id"), null, creativeDataParser.parse(item, pool)));
        }
        return contexts;
    }
}
