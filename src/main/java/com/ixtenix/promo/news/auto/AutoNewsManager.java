package com.ixtenix.promo.news.auto;

import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Auto news shows once a session: after an item is shown, news is not ready again until the
 * next session.
 */
public class AutoNewsManager extends NewsManager {
    private AutoNewsDataParser newsDataParser;
    private boolean shownThisSession;

    public void setNewsDataParser(AutoNewsDataParser newsDataParser) {
        this.newsDataParser = newsDataParser;
    }

    public void setNewsEventReporter(AutoNewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }

    @Override
    public boolean isNewsReady() {
        return !shownThisSession && super.isNewsReady();
    }

    @Override
    public void onNewsShown(NewsContext newsContext) {
        super.onNewsShown(newsContext);
        shownThisSession = true;
    }

    /**
     * Re-arms auto news and, when an item is cached, tells that news is ready again.
     */
    public void onNewSession() {
        shownThisSession = false;
        if (isNewsReady()) {
            fireOnMain(NEWS_READY, null);
        }
    }

    @Override
    protected List<NewsContext> parse(JSONObject news) throws JSONException {
        return newsDataParser.parse(news, imageHandlerPool);
    }
}
