// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.logger;

/**
 * Holds the log tags.
 */
public class SupersonicLogger {

	/** Where a log line comes from: API is a call made into the SDK. */
	public enum SupersonicTag {
		API
	}
}
