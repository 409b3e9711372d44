/*
 * Immutable carrier that bundles a termination type, ad type, launch type, placement id and
 * creative version, read back through getters.
 */
package com.welrenex.data.pojos;

import com.welrenex.configuration.AdLaunchType;

public class ImpressionPackage {
	
	private final TerminationType terminationType;
	
	private final int placementId;
	
	private final String creativeVersion;

	private final int adType;
	
	private final AdLaunchType launchType;

	/**
	 * The parameter order differs from the field order. Both adType and placementId are ints, so
	 * swapping them at a call site still compiles.
	 */
	public ImpressionPackage( TerminationType terminationType, int adType, AdLaunchType launchType, int placementId, String creativeVersion ) {
		this.placementId = placementId;
		this.creativeVersion = creativeVersion;
		this.launchType = launchType;
		this.terminationType = terminationType;
		this.adType = adType;
	}

	public int getPI() {
		return placementId;
	}

	public String getCV() {
		return creativeVersion;
	}

	/**
	 * @return the launchType
	 */
	public AdLaunchType getLaunchType() {
		return launchType;
	}
	
	public TerminationType getTerminationType() {
		return terminationType;
	}
	
	public int getAdType() {
		return adType;
	}




}
