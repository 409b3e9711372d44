package com.ixtenix.promo.news.manual;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.talkingfriends.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Manual news opens from the news button or from a placement. Besides NEWS_READY it fires
 * MANUAL_NEWS_BUTTON_READY with the current item's button once the images are cached.
 */
public class ManualNewsManager extends NewsManager {
    public static final int MANUAL_NEWS_BUTTON_READY = -26;

    private static final String TAG = "ManualNewsManager";

    private ManualNewsDataParser newsDataParser;

    public void setNewsDataParser(ManualNewsDataParser newsDataParser) {
        this.newsDataParser = newsDataParser;
    }

    public void setNewsEventReporter(ManualNewsEventReporter newsEventReporter) {
        this.newsEventReporter = newsEventReporter;
    }

    /**
     * A JSON object with each placement of the current item set to true; "{}" when none is ready.
     */
    public String getPlacementsReadyStateString() {
        JSONObject placements = new JSONObject();
        NewsContext current = getCurrentNewsContext();
        if (current != null) {
            try {
                for (String placement : ((ManualNewsData) current.getData()).getPlacements()) {
                    placements.put(placement, true);
                }
            } catch (JSONException e) {
                Logger.debug(TAG, "Cannot list placements", e);
            }
        }
        return placements.toString();
    }

    @Override
    protected List<NewsContext> parse(JSONObject news) throws JSONException {
        return newsDataParser.parse(news, imageHandlerPool);
    }

    /**
     * Also fetches the button image; without it the item still shows, with the default button.
     */
    @Override
    protected boolean load(NewsContext newsContext) {
        ManualNewsButtonHandler button = ((ManualNewsData) newsContext.getData()).getButtonHandler();
        if (button != null) {
            button.getButtonImageHandler().load(context);
        }
        return super.load(newsContext);
    }

    @Override
    protected void onNewsCached() {
        super.onNewsCached();
        NewsContext current = getCurrentNewsContext();
        EventBus.getInstance().fireEvent(MANUAL_NEWS_BUTTON_READY,
                current == null ? null : ((ManualNewsData) current.getData()).getButtonHandler());
    }
}
