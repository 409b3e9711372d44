// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.model;

/**
 * The reward a watched rewarded video earns.
 */
public class Placement {

	private final String rewardName;
	private final int rewardAmount;

	public Placement(String rewardName, int rewardAmount) {
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	@Override
	public String toString() {
		return "reward name: " + rewardName + ", reward amount: " + rewardAmount;
	}
}
