// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.logger;

/**
 * Receives the SDK's log lines, on the thread of the call that logs.
 */
public interface LogListener {
	void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel);
}
