/*
 * Sends app lifecycle and grid news events to the BigQuery tracker under the group news_grid, and
 * keeps a running session count in the promo_news preferences. setContext must come before init or
 * onNewSession, and setBigQueryTracker before any event call, since those fields start null.
 */
package com.ixtenix.promo.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.analytics.BigQueryTracker;

import org.json.JSONObject;

/**
 * Reports the app's sessions and the news data that the grid brings to the BigQuery tracker.
 */
public class GridDataEventReporter {
    private static final String GROUP = "news_grid";
    private static final String PREFS = "promo_news";
    private static final String KEY_SESSIONS = "sessions";

    private BigQueryTracker bigQueryTracker;
    private Context context;
    /**
     * Restored by init. Without init first, onNewSession counts from 0 and overwrites the stored
     * count, so a stored 5 becomes 1.
     */
    private int sessions;

    public void setBigQueryTracker(BigQueryTracker bigQueryTracker) {
        this.bigQueryTracker = bigQueryTracker;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Restores the session count.
     */
    public void init() {
        sessions = prefs().getInt(KEY_SESSIONS, 0);
    }

    public void onFirstSceneInit() {
        bigQueryTracker.event(GROUP, "first_scene", null);
    }

    public void onAppResume() {
        bigQueryTracker.event(GROUP, "resume", null);
    }

    public void onAppPause(boolean quitting) {
        bigQueryTracker.event(GROUP, "pause", quitting ? "quitting" : null);
    }

    public void onNewSession() {
        sessions++;
        // apply updates the preferences at once and writes them to disk in the background; the
        // event carries the new count, "3" on the third session.
        prefs().edit().putInt(KEY_SESSIONS, sessions).apply();
        bigQueryTracker.event(GROUP, "session", Integer.toString(sessions));
    }

    /**
     * Reports the grid's news section, or that it has none.
     */
    public void onNewsData(JSONObject news) {
        bigQueryTracker.event(GROUP, "news_data", news == null ? "none" : news.toString());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
