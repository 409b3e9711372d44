package com.ixtenix.promo.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;
import com.ixtenix.talkingfriends.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the news items of one kind. On new grid data it parses the items, fetches their images
 * off the UI thread (firing NEWS_PENDING true, then false) and keeps the items whose images are
 * all cached; then it fires NEWS_READY. Items are shown in turn.
 */
public abstract class NewsManager {
    public static final int NEWS_READY = -23;
    public static final int NEWS_PENDING = -24;

    private static final String TAG = "NewsManager";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected NewsGridDataProxy newsGridDataProxy;
    protected PromoCreativeImageHandlerPool imageHandlerPool;
    protected Context context;
    protected NewsEventReporter newsEventReporter;
    private List<NewsContext> newsContexts = Collections.emptyList();
    private int currentIndex;

    public void setNewsGridDataProxy(NewsGridDataProxy newsGridDataProxy) {
        this.newsGridDataProxy = newsGridDataProxy;
    }

    public void setImageHandlerPool(PromoCreativeImageHandlerPool imageHandlerPool) {
        this.imageHandlerPool = imageHandlerPool;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
        newsGridDataProxy.addNewsManager(this);
    }

    public boolean isNewsReady() {
        return getCurrentNewsContext() != null;
    }

    /**
     * The item to show next, null while none has its images cached.
     */
    public NewsContext getCurrentNewsContext() {
        List<NewsContext> contexts = newsContexts;
        return contexts.isEmpty() ? null : contexts.get(currentIndex % contexts.size());
    }

    /**
     * Moves on to the item after the one shown.
     */
    public void onNewsShown(NewsContext newsContext) {
        currentIndex = newsContexts.indexOf(newsContext) + 1;
    }

    /**
     * Takes the grid's news section (null when the grid has none).
     */
    public void onNewsData(JSONObject news) {
        final List<NewsContext> parsed;
        try {
            parsed = news == null ? Collections.<NewsContext>emptyList() : parse(news);
        } catch (JSONException e) {
            Logger.debug(TAG, "Bad news data", e);
            return;
        }
        fireOnMain(NEWS_PENDING, Boolean.TRUE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NewsContext> cached = new ArrayList<NewsContext>();
                for (NewsContext newsContext : parsed) {
                    if (load(newsContext)) {
                        cached.add(newsContext);
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        newsContexts = cached;
                        currentIndex = 0;
                        EventBus.getInstance().fireEvent(NEWS_PENDING, Boolean.FALSE);
                        onNewsCached();
                    }
                });
            }
        }, "news-images").start();
    }

    /**
     * Parses this kind's items out of the news section.
     */
    protected abstract List<NewsContext> parse(JSONObject news) throws JSONException;

    /**
     * Fetches the item's images; true when all of them are cached.
     */
    protected boolean load(NewsContext newsContext) {
        for (NewsCreativeHandler creative : newsContext.getCreatives()) {
            if (!creative.getImageHandler().load(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the UI thread once the images are fetched.
     */
    protected void onNewsCached() {
        NewsContext current = getCurrentNewsContext();
        if (current != null) {
            newsEventReporter.report("ready", current, null);
        }
        EventBus.getInstance().fireEvent(NEWS_READY, null);
    }

    protected void fireOnMain(final int eventId, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().fireEvent(eventId, data);
            }
        });
    }
}
