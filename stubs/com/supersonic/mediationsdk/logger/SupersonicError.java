// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.logger;

/**
 * Why an init, load or show failed. Codes used by the stand-in: 508 init failed (app key missing
 * or empty, or no successful init yet), 509 no ad to show.
 */
public class SupersonicError {

	private final int errorCode;
	private final String errorMessage;

	public SupersonicError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
	}
}
