/*
 * Connects the Unity side to the native promo news system: Unity callbacks here open, close and
 * initialize news, and every result goes back to Unity as a string message sent to one receiving
 * object. initNews must run before anything else works: it builds the auto and manual news
 * components, wires them to a shared grid data proxy, event reporters and image pools, and only
 * then sets newsEnabled. Lifecycle calls that arrive earlier (new session, grid ready, first scene
 * init) are stored in pending flags and replayed at the end of init. Opening news adds an inflated
 * pager layout to the activity window, and closing it removes that layout and tells Unity which
 * kind of news closed. EventBus events drive the ready flags, the pending flag and the manual news
 * button.
 */
package com.ixtenix.unity.promo;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.promo.news.AutoNewsSoftViewHelper;
import com.ixtenix.promo.news.GridDataEventReporter;
import com.ixtenix.promo.news.ManualNewsSoftViewHelper;
import com.ixtenix.promo.news.NewsContext;
import com.ixtenix.promo.news.NewsCreativeHandler;
import com.ixtenix.promo.news.NewsGridDataProxy;
import com.ixtenix.promo.news.NewsHelper;
import com.ixtenix.promo.news.NewsInteraction;
import com.ixtenix.promo.news.NewsManager;
import com.ixtenix.promo.news.OnNewsController;
import com.ixtenix.promo.news.auto.AutoNewsCreativeDataParser;
import com.ixtenix.promo.news.auto.AutoNewsDataParser;
import com.ixtenix.promo.news.auto.AutoNewsEventReporter;
import com.ixtenix.promo.news.auto.AutoNewsInteraction;
import com.ixtenix.promo.news.auto.AutoNewsManager;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageCachePool;
import com.ixtenix.promo.news.creative.image.PromoCreativeImageHandlerPool;
import com.ixtenix.promo.news.manual.ManualNewsButtonHandler;
import com.ixtenix.promo.news.manual.ManualNewsCreativeDataParser;
import com.ixtenix.promo.news.manual.ManualNewsData;
import com.ixtenix.promo.news.manual.ManualNewsDataParser;
import com.ixtenix.promo.news.manual.ManualNewsEventReporter;
import com.ixtenix.promo.news.manual.ManualNewsInteraction;
import com.ixtenix.promo.news.manual.ManualNewsManager;
import com.ixtenix.promo.news.manual.ManualNewsPlacementPolicy;
import com.ixtenix.promo.news.ui.NewsPagerController;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityCallback;
import com.ixtenix.unity.UnityHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to EventBus for activity and news events, and is passed as the controller to every
 * NewsPagerController it creates, which is how onNewsClosed and onNewsCreativeClicked get called.
 */
public class PromoNewsManager implements EventListener, OnNewsController {
    private static final String TAG = "PromoNewsManager";
    /**
     * Receiving object name used by every unitySendMessage call in this class.
     */
    private static final String NATIVE_INTERFACE = "PromoNewsPlugin";

    private UnityHelper main;

    protected ManualNewsSoftViewHelper manualNewsSoftViewHelper;
    protected AutoNewsSoftViewHelper autoNewsSoftViewHelper;
    protected ManualNewsCreativeDataParser manualNewsCreativeDataParser;
    protected PromoCreativeImageCachePool promoCreativeImageCachePool;
    protected ManualNewsDataParser manualNewsDataParser;
    protected PromoCreativeImageHandlerPool promoCreativeImageHandlerPool;
    protected AutoNewsEventReporter autoNewsEventReporter;
    protected ManualNewsManager manualNewsManager;
    protected ManualNewsEventReporter manualNewsEventReporter;
    protected NewsPagerController newsPager;
    protected AutoNewsManager autoNewsManager;
    protected AutoNewsDataParser autoNewsDataParser;
    protected ManualNewsInteraction manualNewsInteraction;
    protected AutoNewsCreativeDataParser autoNewsCreativeDataParser;
    protected AutoNewsInteraction autoNewsInteraction;
    protected View newsPagerLayout;
    /**
     * False until the initNews runnable has built and wired all components; most lifecycle entry
     * points check it and either act or defer.
     */
    protected boolean newsEnabled;
    /**
     * The three pending flags below record events that arrived while newsEnabled was false, and
     * initNews replays each one once.
     */
    protected boolean newSessionPending;
    protected boolean firstSceneInitPending;
    protected boolean pendingGridReady;
    protected NewsGridDataProxy newsGridDataProxy;
    protected GridDataEventReporter gridDataEventReporter;
    /**
     * Last button handler reported to Unity, compared by reference in onButtonUpdate so the same
     * button is not sent twice.
     */
    protected ManualNewsButtonHandler currentButtonHandler;
    protected NewsHelper newsHelper;

    /**
     * Only the NewsHelper and the EventBus registrations exist after construction; all news
     * components stay null until initNews, which is why onEvent and onButtonUpdate null-check
     * them.
     */
    public PromoNewsManager(UnityHelper unity) {
        main = unity;
        newsEnabled = false;
        pendingGridReady = false;
        newsHelper = new NewsHelper(main);
        EventBus.getInstance().addListener(-10, this); // main activity back pressed
        EventBus.getInstance().addListener(-1, this); // main activity resume
        EventBus.getInstance().addListener(-2, this); // main activity pause
        EventBus.getInstance().addListener(ManualNewsManager.MANUAL_NEWS_BUTTON_READY, this);
        EventBus.getInstance().addListener(NewsManager.NEWS_READY, this);
        EventBus.getInstance().addListener(NewsManager.NEWS_PENDING, this);
    }

    /**
     * First of three init steps, which must run in this order: createObjects only instantiates,
     * applyProperties dereferences every field it sets here, and initObjects calls init on the
     * already wired objects.
     */
    protected void createObjects() {
        newsGridDataProxy = new NewsGridDataProxy();
        gridDataEventReporter = new GridDataEventReporter();

        autoNewsManager = new AutoNewsManager();
        autoNewsDataParser = new AutoNewsDataParser();
        autoNewsCreativeDataParser = new AutoNewsCreativeDataParser();
        autoNewsInteraction = new AutoNewsInteraction();
        autoNewsEventReporter = new AutoNewsEventReporter();
        autoNewsEventReporter.setContext(main);

        manualNewsManager = new ManualNewsManager();
        manualNewsDataParser = new ManualNewsDataParser();
        manualNewsCreativeDataParser = new ManualNewsCreativeDataParser();
        manualNewsInteraction = new ManualNewsInteraction();
        manualNewsEventReporter = new ManualNewsEventReporter();
        manualNewsEventReporter.setContext(main);

        promoCreativeImageCachePool = new PromoCreativeImageCachePool();
        promoCreativeImageHandlerPool = new PromoCreativeImageHandlerPool();

        Logger.debug(TAG, "init news: objects created");
    }

    /**
     * Auto and manual news share one NewsGridDataProxy and one image handler pool, and the handler
     * pool is backed by the single cache pool, so both news kinds see the same grid data and
     * cached images.
     */
    protected void applyProperties() {
        newsGridDataProxy.setGridDataEventReporter(gridDataEventReporter);
        newsGridDataProxy.setContext(main);
        gridDataEventReporter.setBigQueryTracker(main.getBqTracker());
        gridDataEventReporter.setContext(main);

        autoNewsManager.setNewsGridDataProxy(newsGridDataProxy);
        autoNewsManager.setNewsDataParser(autoNewsDataParser);
        autoNewsManager.setNewsEventReporter(autoNewsEventReporter);
        autoNewsManager.setImageHandlerPool(promoCreativeImageHandlerPool);
        autoNewsManager.setContext(main);
        autoNewsDataParser.setCreativeDataParser(autoNewsCreativeDataParser);
        autoNewsInteraction.setNewsManager(autoNewsManager);
        autoNewsInteraction.setNewsEventReporter(autoNewsEventReporter);
        autoNewsEventReporter.setNewsGridDataProxy(newsGridDataProxy);
        autoNewsEventReporter.setBigQueryTracker(main.getBqTracker());

        manualNewsManager.setNewsGridDataProxy(newsGridDataProxy);
        manualNewsManager.setNewsDataParser(manualNewsDataParser);
        manualNewsManager.setNewsEventReporter(manualNewsEventReporter);
        manualNewsManager.setImageHandlerPool(promoCreativeImageHandlerPool);
        manualNewsManager.setContext(main);
        manualNewsDataParser.setCreativeDataParser(manualNewsCreativeDataParser);
        manualNewsInteraction.setNewsManager(manualNewsManager);
        manualNewsInteraction.setNewsEventReporter(manualNewsEventReporter);
        manualNewsEventReporter.setNewsGridDataProxy(newsGridDataProxy);
        manualNewsEventReporter.setBigQueryTracker(main.getBqTracker());

        promoCreativeImageHandlerPool.setCachePool(promoCreativeImageCachePool);

        Logger.debug(TAG, "init news: properties set");
    }

    protected void initObjects() {
        // Manual helper: before opening, it copies its non-classic flag and placement id into the
        // interaction so the pager uses them; if opening fails, Unity gets SetNewsClosed(true)
        // right away.
        manualNewsSoftViewHelper = new ManualNewsSoftViewHelper(main, R.id.news_view_pager) {
            @Override
            protected void showInternal() {
                super.showInternal();
                manualNewsInteraction.setNonClassicEnabled(nonClassicEnabled);
                manualNewsInteraction.setPlacementId(placementId);
                boolean opened = openNews(manualNewsManager, manualNewsInteraction);
                if (!opened) {
                    setNewsClosed(true);
                }
            }

            @Override
            public void hideImpl() {
                if (newsPager != null) {
                    newsPager.closeNewsPager();
                }
                // Resets placement state so a later classic open does not inherit the previous
                // non-classic placement.
                manualNewsInteraction.setNonClassicEnabled(false);
                manualNewsInteraction.setPlacementId(null);
            }
        };
        // Auto helper mirrors the manual one but has no placement state, and reports a failed open
        // as SetNewsClosed(false).
        autoNewsSoftViewHelper = new AutoNewsSoftViewHelper(main, R.id.news_view_pager) {
            @Override
            protected void showInternal() {
                super.showInternal();
                boolean opened = openNews(autoNewsManager, autoNewsInteraction);
                if (!opened) {
                    setNewsClosed(false);
                }
            }

            @Override
            public void hideImpl() {
                if (newsPager != null) {
                    newsPager.closeNewsPager();
                }
            }
        };

        // The reporter and proxy are initialized before the two managers that were given
        // references to them.
        gridDataEventReporter.init();
        newsGridDataProxy.init();

        autoNewsManager.init();

        manualNewsManager.init();

        Logger.debug(TAG, "init news: objects initialized");
    }

    @Override
    public void onEvent(int id, Object data) {
        switch (id) {
            case -1:
                Logger.debug(TAG, "MAIN_ACTIVITY_ON_RESUME called");
                break;
            case -2:
                Logger.debug(TAG, "MAIN_ACTIVITY_ON_PAUSE called");
                break;
            case -10:
                Logger.debug(TAG, "MAIN_ACTIVITY_ON_BACK_PRESSED called");
                onBackPressed();
                break;
            case ManualNewsManager.MANUAL_NEWS_BUTTON_READY:
                Logger.debug(TAG, "MANUAL_NEWS_BUTTON_READY called");
                // force is false, so a null handler in this event clears the button instead of
                // recomputing it.
                onButtonUpdate((ManualNewsButtonHandler) data, false);
                break;
            case NewsManager.NEWS_READY:
                Logger.debug(TAG, "NEWS_READY called");
                if (autoNewsManager != null) {
                    boolean ready = autoNewsManager.isNewsReady();
                    setNewsReady(ready);
                }
                if (manualNewsManager != null) {
                    String placements = manualNewsManager.getPlacementsReadyStateString();
                    setManualNewsReadyForPlacements(placements);
                }
                break;
            case NewsManager.NEWS_PENDING:
                Logger.debug(TAG, "NEWS_PENDING called");
                if (data != null) {
                    // The payload must be a Boolean; a null payload is ignored, and any other type
                    // would throw ClassCastException here.
                    boolean pending = (Boolean) data;
                    setNewsPending(pending);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewsClosed(final boolean manualNews) {
        Logger.debug(TAG, "onNewsClosed, manual: " + manualNews);
        boolean delayed = false;

        if (manualNews) {
            // The flag is read first because the manual helper's hideImpl sets it back to false.
            delayed = manualNewsInteraction.isNonClassicEnabled();

            // After hiding, the button is recomputed with force=true from the current news
            // context, even though no new handler arrived.
            manualNewsSoftViewHelper.hide();
            // Reset button since news closed
            onButtonUpdate(null, true);
        } else {
            autoNewsSoftViewHelper.hide();
        }
        // The layout was added to the window content in openNews; it is removed only if it still
        // has a parent.
        if (newsPagerLayout != null && newsPagerLayout.getParent() != null) {
            ((ViewGroup) newsPagerLayout.getParent()).removeView(newsPagerLayout);
        }
        newsPager = null;
        newsPagerLayout = null;

        // Non-classic manual news reports the close 250 ms later. The no-argument Handler binds to
        // the calling thread's Looper, so this path needs a thread that has one, such as the UI
        // thread.
        if (delayed) {
            // Non-classic news report the close after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNewsClosed(manualNews);
                }
            }, 250);
        } else {
            setNewsClosed(manualNews);
        }
    }

    @Override
    public void onNewsCreativeClicked(NewsInteraction interaction, NewsContext newsContext, NewsCreativeHandler creativeHandler) {
        // Click handling belongs entirely to the interaction of the news kind that is open, with
        // main passed along as its context.
        interaction.clicked(newsContext, creativeHandler, main);
    }

    /**
     * Before init this only sets pendingGridReady; initNews then calls it again, and with
     * newsEnabled now true this branch clears the flag and forwards to the proxy.
     */
    public void onGridReady() {
        if (newsEnabled) {
            pendingGridReady = false;
            Logger.debug(TAG, "onGridReady");
            newsGridDataProxy.onGridReady();
        } else {
            Logger.debug(TAG, "onGridReady pending");
            pendingGridReady = true;
        }
    }

    /**
     * Returns true only when the manager reports ready and the layout was inflated and added over
     * the whole window. Any exception during inflation or pager setup is logged and turned into
     * false, which the soft view helpers report to Unity as a close.
     */
    protected boolean openNews(NewsManager manager, NewsInteraction newsInteraction) {
        boolean res = false;
        if (manager != null && manager.isNewsReady()) {
            try {
                Logger.debug(TAG, "Start to open news");
                newsPagerLayout = main.getLayoutInflater().inflate(R.layout.news_view_pager, null);
                newsPager = new NewsPagerController(main, this, newsPagerLayout, newsInteraction);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                main.getActivity().getWindow().addContentView(newsPagerLayout, lp);
                res = true;
                Logger.debug(TAG, "Done open news");
            } catch (Exception e) {
                Logger.debug(TAG, "Failed to open news", e);
            }
        } else {
            Logger.debug(TAG, "Failed to open news, not ready");
        }
        return res;
    }

    /**
     * Does nothing before init, when manualNewsInteraction is null. A null handler without force
     * clears the button. Otherwise the passed handler only triggers a recompute: the button comes
     * from the current news context, and it is cleared when the context's placement policy exists
     * but does not contain DEFAULT.
     */
    protected void onButtonUpdate(ManualNewsButtonHandler buttonHandler, boolean force) {
        if (manualNewsInteraction != null) {
            if (buttonHandler != null || force) {

                // Check if button is allowed on placement
                NewsContext newsContext = manualNewsInteraction.getNewsManager().getCurrentNewsContext();
                ManualNewsData newsData = newsContext == null ? null : (ManualNewsData)newsContext.getData();
                // A missing context, missing data or null policy all count as allowing the default
                // placement.
                if (newsData != null &&
                        newsData.getPlacementPolicy() != null &&
                        !newsData.getPlacementPolicy().contains(ManualNewsPlacementPolicy.DEFAULT)) {
                    Logger.debug(TAG, "Default placement not enabled");
                    currentButtonHandler = null;
                    updateManualNewsButton(null, null);
                } else {

                    ManualNewsButtonHandler handler = null;
                    if (newsContext != null) {
                        // With no current context the handler stays null, and the button is
                        // cleared if one was shown before.
                        handler = manualNewsInteraction.getRecommendedUpcomingButtonHandler(newsContext);
                    }

                    // Reference equality: recomputing the same handler object sends nothing to
                    // Unity.
                    if (handler == currentButtonHandler) {
                        Logger.debug(TAG, "Same button handler");
                    } else {
                        currentButtonHandler = handler;
                        Logger.debug(TAG, "New button handler");
                        if (currentButtonHandler == null) {
                            updateManualNewsButton(null, null);
                        } else {
                            Logger.debug(TAG, "New non-null button handler");
                            String buttonImg = "default";
                            String buttonEffect = null;

                            if (currentButtonHandler.getButtonImageHandler() != null &&
                                    currentButtonHandler.getButtonImageHandler().getCache().getFilePath() != null) {
                                buttonImg = "file://" + currentButtonHandler.getButtonImageHandler().getCache().getFilePath();
                            }
                            updateManualNewsButton(buttonImg, buttonEffect);
                        }
                    }

                }

            } else {
                currentButtonHandler = null;
                updateManualNewsButton(null, null);
            }
        }
    }

    /**
     * Forwarded only once init has run; before that it is remembered and replayed by initNews.
     */
    public void onFirstSceneInit() {
        if (newsEnabled && gridDataEventReporter != null) {
            gridDataEventReporter.onFirstSceneInit();
        } else {
            firstSceneInitPending = true;
        }
    }

    /**
     * The reporter's resume call is skipped, not deferred, before init. startSession's result
     * decides whether a new session starts, and that start is deferred through newSessionPending
     * until init.
     */
    public void onAppResume() {
        if (newsEnabled && gridDataEventReporter != null) {
            gridDataEventReporter.onAppResume();
        }

        boolean newSession = newsHelper.startSession();
        if (newSession) {
            if (newsEnabled) {
                onNewSession();
            } else {
                newSessionPending = true;
            }
        }
    }

    /**
     * When quitting is true the session is left open and endSession is not called.
     */
    public void onAppPause(boolean quitting) {
        if (newsEnabled && gridDataEventReporter != null) {
            gridDataEventReporter.onAppPause(quitting);
        }

        if (!quitting) {
            newsHelper.endSession();
        }
    }

    /**
     * Both targets are null-checked, though after init they are always set.
     */
    protected void onNewSession() {
        if (autoNewsManager != null) {
            autoNewsManager.onNewSession();
        }

        if (gridDataEventReporter != null) {
            gridDataEventReporter.onNewSession();
        }
    }

    /****************************** Unity callbacks **************************************/

    @UnityCallback
    public void initNews() {
        // All component creation runs on the UI thread, in order. The pending events are then
        // replayed: first the new session, then grid ready, then first scene init.
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "init news started");
                createObjects();
                applyProperties();
                initObjects();
                newsEnabled = true;
                if (newSessionPending) {
                    newSessionPending = false;
                    onNewSession();
                }
                if (pendingGridReady) {
                    onGridReady();
                }
                if (firstSceneInitPending) {
                    firstSceneInitPending = false;
                    onFirstSceneInit();
                }
            }
        });
    }

    @UnityCallback
    public void openManualNews() {
        Logger.debug(TAG, "openManualNews");
        // Readiness is checked on the calling thread and only the show is posted to the UI thread;
        // if news is not ready, Unity receives SetNewsClosed(true) at once.
        if (manualNewsManager != null && manualNewsManager.isNewsReady()) {
            UnityHelper.runOnUiThreadCustom(new Runnable() {
                @Override
                public void run() {
                    manualNewsSoftViewHelper.show();
                }
            });
        } else {
            setNewsClosed(true);
        }
    }

    @UnityCallback
    public void openManualNewsOnPlacement(String placement) {
        Logger.debug(TAG, "openManualNewsOnPlacement " + placement);
        if (manualNewsManager != null && manualNewsManager.isNewsReady()) {
            final String placementId = placement;
            UnityHelper.runOnUiThreadCustom(new Runnable() {
                @Override
                public void run() {
                    // Opens manual news in non-classic mode for the given placement; the helper's
                    // showInternal hands the placement to the interaction.
                    manualNewsSoftViewHelper.showNonClassic(placementId);
                }
            });
        } else {
            setNewsClosed(true);
        }
    }

    @UnityCallback
    public void openAutoNews() {
        Logger.debug(TAG, "openAutoNews");
        if (autoNewsManager != null && autoNewsManager.isNewsReady()) {
            UnityHelper.runOnUiThreadCustom(new Runnable() {
                @Override
                public void run() {
                    autoNewsSoftViewHelper.show();
                    // After auto news is shown, Unity is told it is no longer ready, until a later
                    // NEWS_READY event reports the manager state again.
                    setNewsReady(false);
                }
            });
        } else {
            setNewsClosed(false);
        }
    }

    @UnityCallback
    public void onBackPressed() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (newsEnabled) {
                    if (manualNewsSoftViewHelper != null && manualNewsSoftViewHelper.isShown()) {
                        Logger.debug(TAG, "Back pressed handled by manual news");
                        manualNewsSoftViewHelper.onBackPressed();
                        return;
                    }
                    if (autoNewsSoftViewHelper != null && autoNewsSoftViewHelper.isShown()) {
                        Logger.debug(TAG, "Back pressed handled by auto news");
                        autoNewsSoftViewHelper.onBackPressed();
                        return;
                    }
                }
                Logger.debug(TAG, "Back pressed not handled");
            }
        });
    }

    @UnityCallback
    public void manualNewsButtonVisible() {
    }

    /****************************** Unity callers **************************************/

    protected void setNewsReady(boolean ready) {
        // Unity receives the literal strings "true" or "false".
        UnityHelper.unitySendMessage(NATIVE_INTERFACE, "SetNewsReady", Boolean.toString(ready));
    }

    protected void setNewsPending(boolean pending) {
        UnityHelper.unitySendMessage(NATIVE_INTERFACE, "SetNewsPending", Boolean.toString(pending));
    }

    /**
     * Null arguments become empty strings, so updateManualNewsButton(null, null) sends
     * {"img":"","effect":""}, which is the message every clear path in onButtonUpdate uses.
     */
    protected void updateManualNewsButton(String buttonImg, String buttonEffect) {
        try {
            Logger.debug(TAG, "Update manual news button: " + buttonImg + ", " + buttonEffect);
            JSONObject buttonData = new JSONObject();
            buttonData.put("img", buttonImg == null ? "" : buttonImg);
            buttonData.put("effect", buttonEffect == null ? "" : buttonEffect);

            UnityHelper.unitySendMessage(NATIVE_INTERFACE, "UpdateManualNewsButton", buttonData.toString());
        } catch (JSONException e) {
            Logger.debug(TAG, "Failed to update button data", e);
        }
    }

    protected void setNewsClosed(boolean manualNews) {
        Logger.debug(TAG, "Set news closed: " + manualNews);
        // The argument says which kind closed: "true" for manual news, "false" for auto news.
        UnityHelper.unitySendMessage(NATIVE_INTERFACE, "SetNewsClosed", Boolean.toString(manualNews));
    }

    protected void setManualNewsReadyForPlacements(String placements) {
        Logger.debug(TAG, "Set manual news ready for: " + placements);
        // A null placement string from the manager sends nothing, so Unity keeps its previous
        // placement readiness.
        if (placements != null) {
            UnityHelper.unitySendMessage(NATIVE_INTERFACE, "SetManualNewsReadyForPlacements", placements);
        }
    }
}
