/*
 * Pairs an ad priority list with a launch type.
 */
package com.welrenex.data.pojos;

import com.welrenex.configuration.AdLaunchType;

import java.util.List;

public class SuitablePackage {
	
	private final List<Integer> adPriority;
	
	private final AdLaunchType launchType;

	/**
	 * The caller's list is stored by reference, so later changes to that list show through
	 * getAdPriority.
	 */
	public SuitablePackage( List<Integer> adPriority, AdLaunchType launchType ) {
		this.adPriority = adPriority;
		this.launchType = launchType;
	}

	/**
	 * @return the launchType
	 */
	public AdLaunchType getLaunchType() {
		return launchType;
	}

	/**
	 * @return the adPriority
	 */
	public List<Integer> getAdPriority() {
		return adPriority;
	}
	

}
