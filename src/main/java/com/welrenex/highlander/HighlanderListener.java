package com.welrenex.highlander;

/**
 * Ad callbacks. Highlander forwards adClicked at most once per loaded ad.
 */
public interface HighlanderListener {

	public void adClosed();
	
	/**
	 * called only once even if the user click 1000 times on the ad, it is only called once
	 */
	public void adClicked();
}
