// Stand-in for the maker's BigQuery analytics client: no analytics backend is rebuilt, so each
// event is written to the log instead of being sent.
package com.ixtenix.analytics;

import com.ixtenix.funnetworks.util.Logger;

/**
 * Records analytics events, one log line each.
 */
public class BigQueryTracker {
    private static final String TAG = "BigQueryTracker";

    public void event(String group, String name, String data) {
        Logger.debug(TAG, "BigQuery <- " + group + "/" + name + (data == null ? "" : " " + data));
    }
}
