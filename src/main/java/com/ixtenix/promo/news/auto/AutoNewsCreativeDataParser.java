package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one auto news creative: {"image": url, "click": url}.
 */
public class AutoNewsCreativeDataParser {

    public NewsCreativeHandler parse(JSONObject creative, PromoCreativeImageHandlerPool pool) throws JSONException {
        return new NewsCreativeHandler(pool.getHandler(creative.getString("image")), creative.optString("click", null));
    }
}
