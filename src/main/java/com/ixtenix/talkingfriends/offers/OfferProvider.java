package com.ixtenix.talkingfriends.offers;

/**
 * An offer wall: the user earns points by trying other apps. The provider reports them through
 * AdManagerCallback.gotPoints.
 */
public abstract class OfferProvider {

	public abstract String getProviderID();

	/**
	 * Points below this are left with the provider until more come in.
	 */
	public abstract int getMinPoints();

	public abstract boolean spendPoints(int points);
}
