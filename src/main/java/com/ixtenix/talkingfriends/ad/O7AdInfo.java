package com.ixtenix.talkingfriends.ad;

/**
 * The user's advertising id and whether it may be used (isLAT: limit ad tracking).
 */
public class O7AdInfo {
	public boolean canUse;
	public String ID;
	public boolean isLAT;
}
