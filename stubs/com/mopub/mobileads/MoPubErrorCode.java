// Stand-in for the outside MoPub SDK: only what this project calls.
package com.mopub.mobileads;

/**
 * Why a MoPub load failed.
 */
public enum MoPubErrorCode {
	/** The server had no ad for the unit. */
	NO_FILL,
	/** The ad unit id was null or empty; nothing was requested. */
	MISSING_AD_UNIT_ID
}
