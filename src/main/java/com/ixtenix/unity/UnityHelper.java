/*
 * Hosts the Unity player under native layers for ads, a floater and soft views, and builds the ad,
 * grid, promo, game wall and game center helpers in onCreate. Lifecycle callbacks fire negative-id
 * EventBus events, which run synchronously, so listeners run at a fixed point relative to Unity's
 * pause state. Messages to Unity go through unitySendMessage, which queues them in static state
 * between pauseUnity and resumeUnity; resumeUnity flushes the queue sorted by each message's order
 * field. UnityApplication.nativeActivity exposes the live instance to static code such as
 * AdsDebugUiUtils, which reads getPreferences.
 */
package com.ixtenix.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bee7.gamewall.interfaces.GamewallHeaderCallbackInterface;
import com.bee7.gamewall.views.CustomGameWallHeader;
import com.ixtenix.analytics.BigQueryTracker;
import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.engine.store.settings.BaseStoreSettings;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.news.SoftViewHandler;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.unity.activity.Preferences;
import com.ixtenix.unity.ads.UnityAdManager;
import com.ixtenix.unity.bee7.Bee7Publisher;
import com.ixtenix.unity.promo.PromoNewsManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The game's base activity: hosts the Unity player and the native plugins, passes lifecycle and
 * back events on through the EventBus, and carries messages to Unity.
 */
public abstract class UnityHelper extends Activity {

    private static final String TAG = "UnityHelper";
    /**
     * The game object that receives the messages sent without a target.
     */
    public static final String DEFAULT_GAME_OBJECT = "NativeBridge";

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so the queue and the pause flag are shared by every instance; the list also serves
     * as the lock for both.
     */
    private static final List<UnityMessageWrapper> pausedMessages = new ArrayList<UnityMessageWrapper>();
    private static boolean unityPaused;

    /**
     * Filled in by the subclass before super.onCreate; onCreate hands the Bee7 publisher key and
     * scheme to Bee7Publisher.
     */
    protected String APP_NAME_COMPACT;
    protected String BEE7_PUBLISHER_API_KEY;
    protected String BEE7_ADVERTISER_API_KEY;
    protected String BEE7_SCHEME;
    protected String VKONTAKTE_APP_ID;
    protected String VKONTAKTE_GROUP_ID;
    protected String PROMO_LIBRARY_VERSION;
    protected String DEV_EMAIL;
    protected boolean wantAudioManager;
    protected BaseStoreSettings settings;

    protected UnityPlayer unityPlayer;
    /**
     * These stay null until onCreate assigns them, so their getters return null before it runs.
     */
    private UnityAdManager adManager;
    private EngineGameCenter gameCenter;
    private GridManager gridManager;
    private SoftViewHandler softViewHandler;
    private Bee7Publisher bee7Publisher;
    /**
     * Created with the instance, so these two getters work even before onCreate.
     */
    private final PurchaseManagerWrapper purchaseManagerWrapper = new PurchaseManagerWrapper();
    private final BigQueryTracker bqTracker = new BigQueryTracker();
    private PromoNewsManager promoNewsManager;

    public abstract BaseStoreSettings getSettings();

    public abstract EngineGameCenter getEngineGameCenterImpl();

    public abstract UnityAdManager getEngineAdManagerImpl();

    public abstract CustomGameWallHeader getGameWallHeaderImpl(GamewallHeaderCallbackInterface callbackInterface);

    /**
     * Lays out the Unity view with the native layers above it, then creates the plugins from the
     * values the subclass set before calling this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that static code reaching the activity through UnityApplication sees it
        // while the rest of onCreate runs.
        UnityApplication.nativeActivity = this;

        // FrameLayout draws children in the order added, so the Unity view is at the bottom and
        // each later layer sits above the earlier ones, with the full-screen soft view placeholder
        // on top.
        FrameLayout root = new FrameLayout(this);
        unityPlayer = new UnityPlayer(this);
        root.addView(unityPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout adLayout = newLayer(R.id.adLayout);
        // Both ad slots fill the width and overlap inside the bottom-aligned ad layout.
        adLayout.addView(newLayer(R.id.activead), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adLayout.addView(newLayer(R.id.inactivead), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(adLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.addView(newLayer(R.id.floater), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(newLayer(R.id.softViewPlaceholder), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        bee7Publisher = new Bee7Publisher(this, BEE7_PUBLISHER_API_KEY, BEE7_SCHEME);

        gameCenter = getEngineGameCenterImpl();
        // The ad manager must exist here, because its grid callback is read right after the promo
        // manager is built.
        adManager = getEngineAdManagerImpl();
        softViewHandler = new SoftViewHandler(this);
        promoNewsManager = new PromoNewsManager(this);
        // The Unity player has loaded its first scene by now.
        promoNewsManager.onFirstSceneInit();

        // The wrapper forwards to this callback first, on whatever thread GridManager calls from,
        // then tells the already-built promo manager on the UI thread that the grid is ready.
        final GridManager.AdProvidersCallback adProvidersCallback = adManager.getAdProviderCallback();
        gridManager = new GridManager(this, new GridManager.AdProvidersCallback() {
            @Override
            public void setupAdProviders(String grid, boolean gridHasChanged) {
                adProvidersCallback.setupAdProviders(grid, gridHasChanged);
                runOnUiThreadCustom(new Runnable() {
                    @Override
                    public void run() {
                        promoNewsManager.onGridReady();
                    }
                });
            }
        });
        gridManager.gridCheck(false);

        // The game registers for push once; after that the settings screen keeps the user's choice.
        if (getSettings().allowPush(this) && !getSharedPreferences("prefs", MODE_PRIVATE).contains("pnp")) {
            PushHandler.register(this);
        }
    }

    private FrameLayout newLayer(int id) {
        FrameLayout layer = new FrameLayout(this);
        layer.setId(id);
        return layer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getInstance().fireEvent(-3, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeUnity();
        promoNewsManager.onAppResume();
        // Fired after resumeUnity, so queued messages reach Unity first and messages sent by
        // listeners go straight through.
        EventBus.getInstance().fireEvent(-1, null);
    }

    @Override
    protected void onPause() {
        // Fired before pauseUnity, so messages that listeners send to Unity are still delivered
        // directly rather than queued.
        EventBus.getInstance().fireEvent(-2, null);
        promoNewsManager.onAppPause(isFinishing());
        pauseUnity();
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getInstance().fireEvent(-4, null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().fireEvent(-6, null);
        // Cleared only while it still points here, so destroying an older instance after a newer
        // one's onCreate leaves the newer one published.
        if (UnityApplication.nativeActivity == this) {
            UnityApplication.nativeActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Unity handles the back key itself; the native layers get it first through the event and the
     * ad stack's back listeners.
     */
    @Override
    public void onBackPressed() {
        EventBus.getInstance().fireEvent(-10, null);
        // super.onBackPressed is never called, so the back key does not finish the activity; the
        // ad stack's answer is only logged.
        boolean consumed = adManager.getAdManagerCallback().onBackButtonPressed();
        Logger.debug(TAG, "onBackPressed consumed: " + consumed);
    }

    public static void unitySendMessage(String method, String msg) {
        unitySendMessage(DEFAULT_GAME_OBJECT, method, msg);
    }

    /**
     * While Unity is paused the message is kept and sent on resumeUnity.
     */
    public static void unitySendMessage(String gameObject, String method, String msg) {
        // The flag check and queueing share the lock with resumeUnity, so a message queued here is
        // always in the list the next resumeUnity copies.
        synchronized (pausedMessages) {
            if (unityPaused) {
                pausedMessages.add(new UnityMessageWrapper(gameObject, method, msg));
                return;
            }
        }
        UnityPlayer.UnitySendMessage(gameObject, method, msg);
    }

    /**
     * Runs at once on the UI thread, else posts to the main looper.
     */
    public static void runOnUiThreadCustom(Runnable runnable) {
        // On the main thread the runnable has finished before this returns; from any other thread
        // it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public void pauseUnity() {
        synchronized (pausedMessages) {
            unityPaused = true;
        }
    }

    /**
     * Sends the messages kept while paused, in the order they were made.
     */
    public void resumeUnity() {
        List<UnityMessageWrapper> messages;
        synchronized (pausedMessages) {
            unityPaused = false;
            // Copied and cleared under the lock, then sent outside it, so no lock is held while
            // calling into Unity.
            messages = new ArrayList<UnityMessageWrapper>(pausedMessages);
            pausedMessages.clear();
        }
        // Collections.sort is stable: queued orders 5, 2, 9 go out as 2, 5, 9, and equal orders
        // keep their queue order.
        Collections.sort(messages, new Comparator<UnityMessageWrapper>() {
            @Override
            public int compare(UnityMessageWrapper a, UnityMessageWrapper b) {
                return Integer.compare(a.order, b.order);
            }
        });
        for (UnityMessageWrapper message : messages) {
            UnityPlayer.UnitySendMessage(message.getObjectName(), message.getMethodName(), message.getMessage());
        }
    }

    @UnityCallback
    public UnityAdManager getAdManager() {
        return adManager;
    }

    @UnityCallback
    public PromoNewsManager getPromoNewsManager() {
        return promoNewsManager;
    }

    public BigQueryTracker getBqTracker() {
        return bqTracker;
    }

    @UnityCallback
    public Bee7Publisher getBee7Publisher() {
        return bee7Publisher;
    }

    public GridManager getGridManager() {
        return gridManager;
    }

    public SoftViewHandler getSoftViewHandler() {
        return softViewHandler;
    }

    public PurchaseManagerWrapper getPurchaseManagerWrapper() {
        return purchaseManagerWrapper;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * No custom quit ad is shown by this host.
     */
    public boolean quitWithCustomAd() {
        return false;
    }

    public String getPreferencesName() {
        // For a package "com.example.game" this gives "com.example.game_preferences", the name
        // Android's PreferenceManager uses for the default shared preferences.
        return getPackageName() + "_preferences";
    }

    public SharedPreferences getPreferences() {
        // AdsDebugUiUtils reads its debug flags, such as "ignoreAdsTimeouts", from this file.
        return getSharedPreferences(getPreferencesName(), MODE_PRIVATE);
    }

    public void showSettingsActivity() {
        // Starting another activity in front pauses this one, so Unity messages queue until the
        // game resumes.
        startActivity(new Intent(this, Preferences.class));
    }
}
