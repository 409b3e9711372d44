package com.ixtenix.promo.news;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The single source of news data: the "news" section of the grid that the grid manager keeps
 * under "jsonResponse". Each manager that registers gets the section when it registers and
 * again on every grid update.
 */
public class NewsGridDataProxy {
    private static final String TAG = "NewsGridDataProxy";
    private static final String GRID_KEY = "jsonResponse";
    private static final String NEWS_KEY = "news";

    private final List<NewsManager> newsManagers = new ArrayList<NewsManager>();
    private GridDataEventReporter gridDataEventReporter;
    private Context context;
    private JSONObject newsData;

    public void setGridDataEventReporter(GridDataEventReporter gridDataEventReporter) {
        this.gridDataEventReporter = gridDataEventReporter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Loads the news of the last stored grid, so news can be ready before a fresh grid arrives.
     */
    public void init() {
        newsData = readNewsData();
    }

    /**
     * Reads the new grid's news and hands it to every registered manager, unless it is unchanged.
     */
    public void onGridReady() {
        JSONObject news = readNewsData();
        if (String.valueOf(news).equals(String.valueOf(newsData))) {
            return;
        }
        newsData = news;
        gridDataEventReporter.onNewsData(newsData);
        for (NewsManager manager : newsManagers) {
            manager.onNewsData(newsData);
        }
    }

    /**
     * Registers a manager and gives it the news already loaded, if any.
     */
    public void addNewsManager(NewsManager manager) {
        newsManagers.add(manager);
        if (newsData != null) {
            manager.onNewsData(newsData);
        }
    }

    private JSONObject readNewsData() {
        try {
            String grid = Util.retrieveData(context, GRID_KEY);
            return grid == null ? null : new JSONObject(grid).optJSONObject(NEWS_KEY);
        } catch (IOException | JSONException e) {
            Logger.debug(TAG, "Cannot read the grid's news", e);
            return null;
        }
    }
}
