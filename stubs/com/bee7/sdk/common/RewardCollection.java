// Stand-in for the Bee7 SDK (not on any registry): rewards sent on together.
package com.bee7.sdk.common;

import org.json.JSONArray;

import java.util.List;

public class RewardCollection {

    private final List<Reward> rewards;

    public RewardCollection(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public void add(Reward reward) {
        rewards.add(reward);
    }

    /**
     * An array with one object per reward; each reads back with {@link Reward#Reward(String)}.
     */
    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Reward reward : rewards) {
            array.put(reward.json);
        }
        return array;
    }
}
