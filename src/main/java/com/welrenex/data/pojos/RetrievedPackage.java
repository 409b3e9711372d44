/*
 * Immutable carrier of a termination type, ad type, placement id and creative version. It has the
 * same shape as the impression package but no launch type.
 */
package com.welrenex.data.pojos;

public class RetrievedPackage {
	
	private final TerminationType terminationType;
	
	private final int placementId;
	
	private final String creativeVersion;

	private final int adType;

	/**
	 * adType comes before placementId, and both are ints, so a swapped call still compiles.
	 */
	public RetrievedPackage( TerminationType terminationType, int adType, int placementId, String creativeVersion ) {
		this.placementId = placementId;
		this.creativeVersion = creativeVersion;
		this.terminationType = terminationType;
		this.adType = adType;
	}

	public int getPI() {
		return placementId;
	}

	public String getCV() {
		return creativeVersion;
	}

	
	public TerminationType getTerminationType() {
		return terminationType;
	}
	
	public int getAdType() {
		return adType;
	}




}
