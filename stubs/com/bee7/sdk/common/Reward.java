// Stand-in for the Bee7 SDK (not on any registry): one earned reward, kept as its JSON object
// ({"appId":..,"amount":..,"video":..}).
package com.bee7.sdk.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Reward {

    final JSONObject json;

    /**
     * Reads one reward object, or the first one of an array as RewardCollection.toJson() writes it.
     *
     * @throws IllegalArgumentException if the text is no such JSON
     */
    public Reward(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            this.json = value instanceof JSONArray ? ((JSONArray) value).getJSONObject(0) : (JSONObject) value;
        } catch (JSONException | ClassCastException e) {
            throw new IllegalArgumentException("Not a reward: " + json, e);
        }
    }

    public boolean isVideoReward() {
        return json.optBoolean("video");
    }

    public int getVirtualCurrencyAmount() {
        return json.optInt("amount");
    }

    public void setVirtualCurrencyAmount(int amount) {
        try {
            json.put("amount", amount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
