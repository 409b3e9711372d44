/*
 * Connects a Unity game to the Bee7 game wall. Unity calls the @UnityCallback methods, and most of
 * them move onto the UI thread through UnityHelper.runOnUiThreadCustom and pass the call to the
 * GameWallPublisherManagerV2 built in the constructor. Wall callbacks, rewards and event-bus
 * events travel back to Unity as unitySendMessage calls aimed at the "Bee7Publisher" object.
 * StartPublisher has to run first, because it parses the minigame list and, on the UI thread,
 * starts the publisher; many methods check getGameWall() for null and do nothing until then.
 * Events with id -1 that arrive before a wall exists are queued and replayed after that startup,
 * and reward amounts are scaled by a factor that Unity sets.
 */
package com.ixtenix.unity.bee7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bee7.gamewall.Bee7InnerAppImpl;
import com.bee7.gamewall.enums.BannerNotificationPosition;
import com.bee7.gamewall.interfaces.Bee7GameWallViewsInterface;
import com.bee7.sdk.common.Reward;
import com.bee7.sdk.common.RewardCollection;
import com.bee7.sdk.publisher.OnOfferListener;
import com.bee7.sdk.publisher.Publisher;
import com.bee7.sdk.publisher.appoffer.AppOffer;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.gamewall.publisher.GameWallPublisherManager;
import com.ixtenix.gamewall.publisher.GameWallPublisherManagerV2;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.unity.EventPair;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityCallback;
import com.ixtenix.unity.UnityHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself on the shared EventBus in the constructor, so a single instance receives back
 * presses, -1 events and game wall availability for as long as the bus holds it.
 */
public class Bee7Publisher implements EventListener {

    /**
     * Assigned only in the constructor; the later null checks on it never change the result for an
     * instance built by either constructor.
     */
    private GameWallPublisherManager gameWallPublisherManager;

    /**
     * Reports false rather than failing when no manager exists.
     */
    public boolean isGameWallVisible() {
        return gameWallPublisherManager != null ? gameWallPublisherManager.isGameWallVisible() : false;
    }

    private String bee7ApiKey;
    private String bee7Scheme;

    private String storeId;
    private Bee7GameWallViewsInterface bee7GameWallViewsInterface;
    private UnityHelper main;
    /**
     * Set by openMinigame and read and reset by hideView, so closing the wall to enter a minigame
     * does not also tell Unity the wall was closed.
     */
    private boolean closeToMinigame = false;
    /**
     * Read only inside initializeBee7Gamewall, so it has to be set before StartPublisher's
     * UI-thread work runs.
     */
    private boolean immersiveMode = false;
    /**
     * Multiplies the virtual currency of non-video rewards, and the result is truncated to int;
     * with factor 1.5, 100 becomes 150, and with 0.5, 3 becomes 1.
     */
    private float gameRewardFactor = 1;

    /**
     * Keeps the arrival order for replay and, by EventPair's own equality, drops an event equal to
     * one already queued.
     */
    private LinkedHashSet<EventPair> preSetupEvents = new LinkedHashSet<EventPair>();

    /**
     * Replaced as a whole by each StartPublisher or UpdateMinigames call; the manager receives it
     * in initializeBee7Gamewall.
     */
    private LinkedList<Bee7InnerAppImpl> minigames;

    /**
     * Uses an empty store id, which is non-null and so is still passed to setStoreId during
     * initialization.
     */
    public Bee7Publisher(UnityHelper main, String bee7ApiKey, String bee7Scheme) {
        this(main, bee7ApiKey, bee7Scheme, "");
    }

    /**
     * Builds the manager on the softViewPlaceholder view and overrides its callbacks so that each
     * wall event becomes a Unity message, then subscribes to the three event ids handled in
     * onEvent.
     */
    public Bee7Publisher(UnityHelper main, String bee7ApiKey, String bee7Scheme, String storeId) {
        this.main = main;
        this.bee7ApiKey = bee7ApiKey;
        this.bee7Scheme = bee7Scheme;
        this.storeId = storeId;

        this.gameWallPublisherManager = new GameWallPublisherManagerV2(main, (ViewGroup) main.findViewById(R.id.softViewPlaceholder)) {
            @Override
            public void onGameWallShowRequest() {
                // Unity receives only the request; the wall opens once Unity calls ShowGameWall.
                Log.d("", "debug bee7gamewall onGameWallShowRequest()");
                UnityHelper.unitySendMessage("Bee7Publisher", "OnGameWallShowRequest", "");
            }

            @Override
            public void onBannerNotificationShowRequest() {
                Log.d("", "debug bee7gamewall onBannerNotificationShowRequest()");

                // When the wall is already on screen, the banner is shown at once without a Unity
                // round trip; otherwise Unity decides whether to call ShowBannerNotification.
                if(Bee7Publisher.this.gameWallPublisherManager.isGameWallVisible()) {
                    Bee7Publisher.this.showBannerNotification();
                } else {
                    UnityHelper.unitySendMessage("Bee7Publisher", "OnBannerNotificationShowRequest", "");
                }
            }

            @Override
            public void onBannerNotificationClick() {
                Log.d("", "debug bee7gamewall onBannerNotificationClick()");
                UnityHelper.unitySendMessage("Bee7Publisher", "OnBannerNotificationClick", "");
            }

            @Override
            public void onBannerNotificationVisibilityChanged(boolean visible) {
                Log.d("", "debug bee7gamewall onBannerNotificationVisibilityChanged()");
                // Unity receives the visibility as the literal string "true" or "false".
                UnityHelper.unitySendMessage("Bee7Publisher", "OnBannerNotificationVisibilityChanged", visible ? "true" : "false");
            }

            @Override
            public boolean onGameWallWillClose() {
                // Every close the wall announces goes through hideView, which decides whether
                // Unity hears CloseGameWall.
                hideView();
                return false;
            }

            @Override
            public void onReportingId(String reportingId, long reportingIdTs) {
                // Sends a JSON object, for example {"reportingId":"abc","configTimestamp":"1500"};
                // the long timestamp is turned into a string before it is stored.
                JSONObject object = new JSONObject();
                try {
                    object.put("reportingId", reportingId);
                    object.put("configTimestamp", String.valueOf(reportingIdTs));
                    UnityHelper.unitySendMessage("Bee7Publisher", "OnTrackingInfoReceived", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void hideView() {
                // When the close was caused by openMinigame, Unity is not told the wall closed;
                // the flag is cleared on every path so that the next ordinary close is reported.
                if (!Bee7Publisher.this.closeToMinigame) {
                    UnityHelper.unitySendMessage("Bee7Publisher", "CloseGameWall", "");
                }
                Bee7Publisher.this.closeToMinigame = false;
            }

            @Override
            public void onVisibleChange(boolean visible, boolean isGameWall) {
                // Calls super first so the manager's own handling still runs, then, when a view
                // that is not the game wall becomes hidden, sends the two-argument
                // _NativeDialogCancelled message on the UI thread.
                super.onVisibleChange(visible, isGameWall);
                if (!visible && !isGameWall) {
                    UnityHelper.runOnUiThreadCustom(new Runnable() {
                        @Override
                        public void run() {
                            UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
                        }
                    });
                }
            }
        };

        // main activity back pressed
        EventBus.getInstance().addListener(-10, this);
        // Events with id -1 are only queued while no wall exists; see onEvent.
        EventBus.getInstance().addListener(-1, this);
        // game wall availability
        EventBus.getInstance().addListener(GameWallPublisherManager.GAME_WALL_AVAILABLE, this);

    }

    /**
     * Turns banner notifications on before showing the wall and returns true when a manager
     * exists; the tag argument is not read.
     */
    private boolean checkAndOpenSoftView(int viewTag) {
        boolean isOpenSoftView = false;

        if(gameWallPublisherManager != null) {
            toggleNotificationShowing(true);
            gameWallPublisherManager.show();
            isOpenSoftView = true;
        }

        return isOpenSoftView;
    }

    /**
     * The reverse of checkAndOpenSoftView: turns notifications off, then hides the wall.
     */
    private void checkAndCloseSoftView(int viewTag) {
        if(gameWallPublisherManager != null) {
            toggleNotificationShowing(false);
            gameWallPublisherManager.hide();
        }
    }

    /**
     * Parses the configuration on the calling thread, but starts the wall on the UI thread; the
     * queued events are replayed only after initialization, so onEvent can see the new wall.
     */
    @UnityCallback
    public void StartPublisher(String minigameConfiguration) {
        minigames = parseJSONtoMinigameList(minigameConfiguration);
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                initializeBee7Gamewall();
                // replay events that arrived before the game wall existed
                for (EventPair eventPair : preSetupEvents) {
                    // Replays each event through the same dispatch it first went through, in
                    // arrival order.
                    onEvent(eventPair.eventId, eventPair.data);
                }
                // Cleared so that a later StartPublisher does not replay the same events again.
                preSetupEvents.clear();
            }
        });
    }

    @UnityCallback
    public void UpdateMinigames(String minigameConfiguration) {
        // Keeps the new list in the field as well, so a later initialization also uses it; pushing
        // it to the wall only happens once a wall exists.
        minigames = parseJSONtoMinigameList(minigameConfiguration);
        updateMinigames(minigames);
    }

    @UnityCallback
    public void SetOfferTypes(final int offerType) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                // Maps Unity's integer to an offer type, for example 2 to OTHER; any value outside
                // 0 to 3 keeps ANY.
                Publisher.AppOffersType type = Publisher.AppOffersType.ANY;
                switch (offerType) {
                    case 0:
                        type = Publisher.AppOffersType.ANY;
                        break;
                    case 1:
                        type = Publisher.AppOffersType.XPROMO;
                        break;
                    case 2:
                        type = Publisher.AppOffersType.OTHER;
                        break;
                    case 3:
                        type = Publisher.AppOffersType.NONE;
                        break;
                }

                // When no wall exists yet, the request is dropped, not kept for later.
                if (gameWallPublisherManager.getGameWall() != null) {
                    gameWallPublisherManager.getGameWall().requestAppOffersOfType(type);
                }
            }
        });
    }

    @UnityCallback
    public void ToggleNotificationShowing(boolean enable) {
        toggleNotificationShowing(enable);
    }

    /**
     * Runs on the UI thread and does nothing until the wall exists; both open and close of the
     * soft view call it.
     */
    public void toggleNotificationShowing(final boolean enable) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Log.d("", "debug bee7gamewall ToggleNotificationShowing() 1" + enable);
                if (gameWallPublisherManager.getGameWall() != null) {
                    Log.d("", "debug bee7gamewall ToggleNotificationShowing() 2" + enable);
                    gameWallPublisherManager.getGameWall().toggleNotificationShowing(enable);
                }
            }
        });
    }

    @UnityCallback
    public void SetVirtualCurrencyState(boolean state) {
        // Copied into a final local so that the Runnable can capture it.
        final boolean lowCurrency = state;
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager.getGameWall() != null) {
                    Log.d("", "debug bee7gamewall setVirtualCurrencyState() "+ lowCurrency);
                    gameWallPublisherManager.getGameWall().setVirtualCurrencyState(lowCurrency);
                }
            }
        });
    }

    @UnityCallback
    public void ShowBannerNotification() {
        showBannerNotification();
    }

    /**
     * Shows a banner over the activity's content view, sliding top-down. If the wall returns a
     * reward, the amount is scaled (except for video rewards) and sent to Unity as a one-element
     * RewardCollection in OnInstantRewardClaim.
     */
    public void showBannerNotification() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Log.d("", "debug bee7gamewall showBannerNotification() 1");
                if (gameWallPublisherManager.getGameWall() != null) {
                    Log.d("", "debug bee7gamewall showBannerNotification() 2");
                    View overlayView = main.findViewById(android.R.id.content);
                    final BannerNotificationPosition position = BannerNotificationPosition.TOP_DOWN;
                    Reward reward = gameWallPublisherManager.getGameWall().showBannerNotification(overlayView, position);
                    if (reward != null) {
                        if (!reward.isVideoReward()) {
                            // Changes the reward object itself; with factor 2 a banner reward of
                            // 25 is reported as 50.
                            reward.setVirtualCurrencyAmount((int) (reward.getVirtualCurrencyAmount() * gameRewardFactor));
                        }

                        RewardCollection rewardCollection = new RewardCollection(new ArrayList<Reward>());
                        rewardCollection.add(reward);

                        UnityHelper.unitySendMessage("Bee7Publisher", "OnInstantRewardClaim", rewardCollection.toJson().toString());
                    }
                }
            }
        });
    }

    @UnityCallback
    public void CloseBannerNotification() {
        closeBannerNotification();
    }

    /**
     * Runs on the UI thread and does nothing until the wall exists.
     */
    public void closeBannerNotification() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                Log.d("", "debug bee7gamewall CloseBannerNotification()");
                if (gameWallPublisherManager.getGameWall() != null) {
                    gameWallPublisherManager.getGameWall().closeBannerNotification();
                }
            }
        });
    }

    /**
     * Expects a JSON array of objects, each with string fields "id" and "name"; the id also names
     * the drawable used as the icon. Invalid JSON gives an empty list. A missing key reaches the
     * outer catch and ends the loop, which keeps the entries parsed so far. A failure while
     * building one entry, including running out of memory while decoding its icon, skips only that
     * entry.
     */
    private LinkedList<Bee7InnerAppImpl> parseJSONtoMinigameList(String minigameConfiguration) {
        final LinkedList<Bee7InnerAppImpl> parsedGames = new LinkedList<Bee7InnerAppImpl>();
        try {
            JSONArray minigames = new JSONArray(minigameConfiguration);
            for (int i = 0; i < minigames.length(); i++) {
                JSONObject minigame = minigames.getJSONObject(i);
                final String id = minigame.getString("id");
                String name = minigame.getString("name");
                try {
                    // Clicking the minigame in the wall calls openMinigame with this entry's id;
                    // the Callable's return value is always null.
                    Bee7InnerAppImpl game = new Bee7InnerAppImpl(id, getDrawableFromName(id), name, new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            openMinigame(id);
                            return null;
                        }
                    }, false, 0, null);
                    parsedGames.add(game);
                } catch (java.lang.Exception e) {
                    Log.d("Bee7Publisher", "debug parseJSONtoMinigameList failed");
                }catch (OutOfMemoryError e) {
                    Log.d("Bee7Publisher", "debug parseJSONtoMinigameList out of memory");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedGames;
    }

    /**
     * Dispatches the three subscribed ids: -10 passes the back press to the manager, -1 is queued
     * until a wall exists, and availability is sent to Unity as "true" or "false". Any other id
     * throws IllegalStateException.
     */
    @Override
    public void onEvent(int eventId, Object eventData) {
        switch (eventId) {
            case -10:
                Log.d("", "debug bee7gamewall MAIN_ACTIVITY_ON_BACK_PRESSED called");
                gameWallPublisherManager.onBackPressed();

                break;
            case -1:
                // Once a wall exists, -1 events are neither queued nor acted on here, so a replay
                // after successful initialization only drops them.
                if (gameWallPublisherManager.getGameWall() == null) {
                    preSetupEvents.add(new EventPair(eventId, eventData));
                }
                break;
            case GameWallPublisherManager.GAME_WALL_AVAILABLE:
                // Compares against a boxed Boolean, so any data that is not Boolean.TRUE reports
                // "false".
                if (eventData.equals(true)) {
                    UnityHelper.unitySendMessage("Bee7Publisher", "GameWallAvailable", "true");
                } else {
                    UnityHelper.unitySendMessage("Bee7Publisher", "GameWallAvailable", "false");
                }

                break;
            default:
                throw new IllegalStateException("Unhandeled action: " + eventId);

        }
    }

    /**
     * Receives wall rewards through the RewardInterface set up in initializeBee7Gamewall and acts
     * only when the wall itself cannot show the reward. The amount is scaled in place, and then,
     * while the wall is visible, the wall shows the reward and Unity gets OnInstantRewardClaim;
     * otherwise Unity gets OnRewardClaim.
     */
    public void onRewardClaim(final Reward reward) {
        if (!gameWallPublisherManager.getGameWall().canShowReward(reward, main)) {
            if (!reward.isVideoReward()) {
                reward.setVirtualCurrencyAmount((int) (reward.getVirtualCurrencyAmount() * gameRewardFactor));
            }

            RewardCollection rewardCollection = new RewardCollection(new ArrayList<Reward>());
            rewardCollection.add(reward);
            if (isGameWallVisible()) {
                UnityHelper.runOnUiThreadCustom(new Runnable() {
                    @Override
                    public void run() {
                        if (gameWallPublisherManager != null) {
                            gameWallPublisherManager.getGameWall().showReward(reward, main);
                        }
                    }
                });
                // Sent right after posting the Runnable, without waiting for showReward to run on
                // the UI thread.
                UnityHelper.unitySendMessage("Bee7Publisher", "OnInstantRewardClaim", rewardCollection.toJson().toString());
            } else {
                UnityHelper.unitySendMessage("Bee7Publisher", "OnRewardClaim", rewardCollection.toJson().toString());
            }
        }

    }

    @UnityCallback
    public void SetRewardFactor(float factor) {
        // Not checked and applied only to rewards scaled after this call; a factor of 0 turns
        // every non-video amount into 0.
        gameRewardFactor = factor;
    }

    @UnityCallback
    public void ShowReward(final String data) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the reward from Unity's string and asks the wall to show it on the UI
                // thread.
                Reward r = new Reward(data);
                if (gameWallPublisherManager != null) {
                    gameWallPublisherManager.getGameWall().showReward(r, main);
                }
            }
        });
    }

    @UnityCallback
    public void OnGameWallButtonImpression() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null) {
                    // Passes to the manager Unity's report that the game wall button was seen.
                    gameWallPublisherManager.onGameWallButtonImpression();
                }
            }
        });
    }

    @UnityCallback
    public void SetAgeGate(final boolean passed) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null) {
                    // Passes the age gate result to the manager on the UI thread.
                    gameWallPublisherManager.setAgeGate(passed);
                }
            }
        });
    }

    @UnityCallback
    public void SetAgeGateWithBirthYear(final boolean passed, final int birthYear) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null) {
                    // Same as SetAgeGate, but also passes the birth year.
                    gameWallPublisherManager.setAgeGate(passed, birthYear);
                }
            }
        });
    }

    /**
     * Not marked as a Unity callback; it passes the gender code unchanged to the manager on the UI
     * thread.
     */
    public void setAgeGateGender(final int gender) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null) {
                    gameWallPublisherManager.setUserGender(gender);
                }
            }
        });
    }

    @UnityCallback
    public void SetTestVariant(final String variant) {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null) {
                    gameWallPublisherManager.setTestVariant(variant);
                }
            }
        });
    }

    /**
     * Moves to the UI thread before opening, because Unity calls arrive on another thread.
     */
    @UnityCallback
    public void ShowGameWall() {
        Log.d("", "debug bee7gamewall Bee7Publisher.ShowGameWall() called");
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                openGameWall();
            }
        });
    }

    /**
     * Closes any banner before hiding the wall, so no banner is left over the game.
     */
    @UnityCallback
    public void HideGameWall() {
        Log.d("", "debug bee7gamewall Bee7Publisher.HideGameWall() called");
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager.getGameWall() != null) {
                    gameWallPublisherManager.getGameWall().closeBannerNotification();
                }
                checkAndCloseSoftView(BEE7_TAG);
            }
        });
    }

    /**
     * Tells the wall to hide its minigame loading dialog when Unity is about to open an external
     * minigame.
     */
    @UnityCallback
    public void ExternalMiniGameWillOpen() {
        Log.d("", "debug bee7gamewall Bee7Publisher.ExternalMiniGameWillOpen() called");
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                gameWallPublisherManager.getGameWall().hideMinigameLoadingDialog();
            }
        });
    }

    @UnityCallback
    public void ShowBee7Settings() {
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null
                        && gameWallPublisherManager.getGameWall() != null) {
                    gameWallPublisherManager.getGameWall().showDebugTools();
                }
            }
        });
    }

    /**
     * Loads Unity's custom notification data into the wall and then opens it; when no wall exists
     * yet, nothing happens and Unity gets no reply.
     */
    @UnityCallback
    public void Bee7ShowGameWallWithNotifications(final String data) {
        Log.d("", "debug bee7gamewall Bee7Publisher.Bee7ShowGameWallWithNotifications() called " +
                "   notifications = "+ data);
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (gameWallPublisherManager != null
                        && gameWallPublisherManager.getGameWall() != null) {
                    gameWallPublisherManager.getGameWall().updateCustomNotifications(data);
                    openGameWall();
                }
            }
        });
    }

    /**
     * Passed as the view tag to the open and close helpers.
     */
    private static final int BEE7_TAG = 19873568;


    /**
     * Without a manager, Unity gets _NativeDialogCancelled instead of a wall.
     */
    private void openGameWall() {
        Log.d("", "debug bee7gamewall Bee7Publisher.openGameWall() called");
        if(gameWallPublisherManager != null) {
            checkAndOpenSoftView(BEE7_TAG);
        }else {
            UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
        }
    }

    /**
     * Sets the flag before messaging Unity, so that the close that follows skips CloseGameWall in
     * hideView.
     */
    public void openMinigame(String id) {
        Log.d("", "debug bee7gamewall Bee7Publisher.openMinigame() called");
        closeToMinigame = true;
        UnityHelper.unitySendMessage("Bee7Publisher", "OpenMinigame", id);
    }

    /**
     * Looks the identifier up as a drawable in the app's own package; a resource id of 0 means it
     * was not found, and then, as when cropping fails, the minigame gets a null icon.
     */
    private Drawable getDrawableFromName(String identifier) {
        int resourceId = main.getResources().getIdentifier(identifier, "drawable", main.getPackageName());
        if (resourceId != 0) {
            Bitmap bitmap = cropImage(resourceId);
            if (bitmap != null) {
                return new BitmapDrawable(main.getResources(), bitmap);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    // Masks the icon with the minigame icon mask shape
    private Bitmap cropImage(int resourceId) {
        // Returns null when either the icon or the mask fails to decode, which makes
        // getDrawableFromName return null too.
        Bitmap source = BitmapFactory.decodeResource(main.getResources(), resourceId);
        if (source == null) {
            return null;
        }
        Bitmap mask = BitmapFactory.decodeResource(main.getResources(), R.drawable.minigame_icon_mask);
        if (mask == null) {
            return null;
        }

        // The output takes the mask's size, and the icon is drawn unscaled at the origin; a
        // 256x256 icon with a 200x200 mask keeps only its top-left 200x200 area.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            return null;
        }

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the pixels already drawn and multiplies their alpha by the mask's alpha, so
        // a half-transparent mask pixel halves the icon's alpha there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The icon must be drawn first with a plain paint, so that the mask drawn second acts as
        // the source that clips it.
        mCanvas.drawBitmap(source, 0f, 0f, null);
        mCanvas.drawBitmap(mask, 0f, 0f, paint);

        paint.setXfermode(null);
        return result;
    }

    /**
     * Configures the manager, including the local minigames and the views interface, before
     * startPublisher, and routes wall rewards to onRewardClaim. Store id, offer listener and
     * immersive mode are then applied to the wall returned by getGameWall.
     */
    private void initializeBee7Gamewall() {
        gameWallPublisherManager.setTestVendorId("");
        gameWallPublisherManager.setLocalMinigames(minigames);
        gameWallPublisherManager.setBee7GameWallViewsInterface(bee7GameWallViewsInterface);
        gameWallPublisherManager.startPublisher(bee7ApiKey, bee7Scheme, EventBus.getInstance(), new GameWallPublisherManager.RewardInterface() {
            @Override
            public void giveReward(Reward reward) {
                onRewardClaim(reward);
            }
        });

        if(gameWallPublisherManager != null && gameWallPublisherManager.getGameWall() != null) {
            // Skipped only when the four-argument constructor was given null.
            if (storeId != null) {
                gameWallPublisherManager.getGameWall().setStoreId(storeId);
            }
            // The listener only logs offer installs, uninstalls and opens.
            gameWallPublisherManager.getGameWall().setOnOfferListener(new OnOfferListener() {
                @Override
                public void onOfferConnected(String offerId) {
                    Log.d("", "debug bee7gamewall GA: Installed " + offerId);
                }

                @Override
                public void onOfferDisconnected(String offerId) {
                    Log.d("", "debug bee7gamewall GA: Uninstalled " + offerId);
                }

                @Override
                public void onConnectedOfferClick(String offerId) {
                    Log.d("", "debug bee7gamewall GA: Open " + offerId);
                }
            });
        }

        // Applied once here, so a later setImmersiveMode call only changes the field and does not
        // reach this wall.
        gameWallPublisherManager.getGameWall().setImmersiveMode(immersiveMode);
    }

    /**
     * Checks for the wall on the calling thread, then on the UI thread passes each
     * Bee7InnerAppImpl to the wall as an AppOffer; a null list sends nothing.
     */
    private void updateMinigames(final List<Bee7InnerAppImpl> updatedMinigames) {
        if (gameWallPublisherManager.getGameWall() != null) {
            UnityHelper.runOnUiThreadCustom(new Runnable() {
                @Override
                public void run() {
                    List<AppOffer> appOffers = new ArrayList<AppOffer>();
                    if (updatedMinigames != null) {
                        for(Bee7InnerAppImpl app : updatedMinigames) {
                            appOffers.add(app);
                        }
                        gameWallPublisherManager.getGameWall().updateMiniGames(appOffers);
                    }
                }
            });
        }
    }

    /**
     * Takes effect only if called before StartPublisher's initialization, which is when it is
     * handed to the manager.
     */
    public void setBee7GameWallViewsInterface(Bee7GameWallViewsInterface bee7GameWallViewsInterface) {
        this.bee7GameWallViewsInterface = bee7GameWallViewsInterface;
    }

    ///IMMERSIVE MODE ACTION ON GAMEWALLS
    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    /**
     * Sends the promo configuration string unchanged to the manager on the UI thread.
     */
    public void updatePromoConfiguration(final String config) {
        if(gameWallPublisherManager != null) {
            UnityHelper.runOnUiThreadCustom(new Runnable() {
                @Override
                public void run() {
                    gameWallPublisherManager.updatePromoConfiguration(config);
                }
            });
        }
    }
}
