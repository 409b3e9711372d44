/*
 * Turns the "manual" array of the grid's news section into NewsContext items carrying
 * ManualNewsData: the placement policy set, the placement ids and a button that wraps a pooled
 * image handler. ManualNewsManager calls it with its image handler pool, and a missing array
 * yields an empty list.
 */
package com.ixtenix.promo.news.manual;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the "manual" items of the grid's news section: {"id": ..., "creatives": [...],
 * "placementPolicy": ["DEFAULT"], "placements": [...], "button": url}; the last three are optional.
 */
public class ManualNewsDataParser {
    private static final String TAG = "ManualNewsDataParser";

    private ManualNewsCreativeDataParser creativeDataParser;

    public void setCreativeDataParser(ManualNewsCreativeDataParser creativeDataParser) {
        this.creativeDataParser = creativeDataParser;
    }

    public List<NewsContext> parse(JSONObject news, PromoCreativeImageHandlerPool pool) throws JSONException {
        List<NewsContext> contexts = new ArrayList<NewsContext>();
        JSONArray items = news.optJSONArray("manual");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Null means the grid gave no "placementPolicy" array, which is not the same as an
            // empty set; for example ["OTHER"] gives an empty set, because unknown names are only
            // logged.
            Set<ManualNewsPlacementPolicy> policy = null;
            JSONArray policies = item.optJSONArray("placementPolicy");
            if (policies != null) {
                policy = EnumSet.noneOf(ManualNewsPlacementPolicy.class);
                for (int j = 0; j < policies.length(); j++) {
                    try {
                        policy.add(ManualNewsPlacementPolicy.valueOf(policies.getString(j)));
                    } catch (IllegalArgumentException e) {
                        Logger.debug(TAG, "Unknown placement policy " + policies.getString(j));
                    }
                }
            }
            List<String> placements = new ArrayList<String>();
            JSONArray placementIds = item.optJSONArray("placements");
            for (int j = 0; placementIds != null && j < placementIds.length(); j++) {
                placements.add(placementIds.getString(j));
            }
            // The null fallback keeps a missing "button" null, so the item gets no button handler;
            // items that name the same button URL share one handler from the pool.
            String button = item.optString("button", null);
            ManualNewsButtonHandler buttonHandler = button == null ? null : new ManualNewsButtonHandler(pool.getHandler(button));
            // A missing "id" or a failing creative parse throws JSONException out of the whole
            // parse, so one bad item discards the update.
            contexts.add(new NewsContext(item.getString("id"), new ManualNewsData(policy, placements, buttonHandler), creativeDataParser.parse(item, pool)));
        }
        return contexts;
    }
}
