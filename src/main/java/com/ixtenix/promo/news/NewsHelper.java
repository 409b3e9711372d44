package com.ixtenix.promo.news;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells sessions apart: a session starts on a resume that comes more than SESSION_TIMEOUT_MS
 * after the last pause, or with no pause recorded. The pause time is kept in the preferences, so
 * a quick restart of the app continues the session.
 */
public class NewsHelper {
    private static final String PREFS = "promo_news";
    private static final String KEY_PAUSE_TIME = "pauseTime";
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    private final SharedPreferences prefs;
    private boolean inSession;

    public NewsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns true when this resume starts a new session.
     */
    public boolean startSession() {
        if (inSession) {
            return false;
        }
        inSession = true;
        long pauseTime = prefs.getLong(KEY_PAUSE_TIME, -1);
        return pauseTime < 0 || System.currentTimeMillis() - pauseTime > SESSION_TIMEOUT_MS;
    }

    /**
     * Records the pause that the next startSession() measures from.
     */
    public void endSession() {
        inSession = false;
        prefs.edit().putLong(KEY_PAUSE_TIME, System.currentTimeMillis()).apply();
    }
}
