package com.ixtenix.analytics;

import com.ixtenix.funnetworks.util.Logger;

/**
 * The game's analytics tracker: records each event as one log line.
 */
public class BigQueryTracker {
    private static final String TAG = "BigQueryTracker";

    public void event(String group, String name, String data) {
        Logger.debug(TAG, "BigQuery <- " + group + "/" + name + (data == null ? "" : " " + data));
    }
}
