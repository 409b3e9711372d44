package com.ixtenix.gamewall.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bee7.gamewall.Bee7InnerAppImpl;
import com.bee7.gamewall.GameWall;
import com.bee7.gamewall.interfaces.Bee7GameWallViewsInterface;
import com.bee7.sdk.common.Reward;
import com.bee7.sdk.publisher.appoffer.AppOffer;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.unity.UnityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The game's side of the Bee7 game wall. startPublisher creates the wall; from then on the wall's
 * availability goes to the event bus (12001, Boolean), earned rewards go to the RewardInterface
 * and the wall's other events to the callbacks below. Subclasses put the wall on screen.
 */
public abstract class GameWallPublisherManager {

    private static final String TAG = "GameWallPublisherManager";
    public static final int GAME_WALL_AVAILABLE = 12001;

    /** Receives every reward the wall hands out. */
    public interface RewardInterface {
        void giveReward(Reward reward);
    }

    private final Activity main;
    private GameWall gameWall;
    private List<Bee7InnerAppImpl> localMinigames;
    private final Map<String, Object> settings = new HashMap<String, Object>();
    private String reportingId;

    protected GameWallPublisherManager(Activity main) {
        this.main = main;
    }

    public abstract boolean isGameWallVisible();

    public abstract void show();

    /** Takes the wall off screen; Unity's own close, so it ends in hideView. */
    public abstract void hide();

    /**
     * Takes the wall off screen and calls onVisibleChange(false, true).
     *
     * @return false if it was not on screen
     */
    protected abstract boolean removeGameWall();

    /** The wall, or null before startPublisher. */
    public GameWall getGameWall() {
        return gameWall;
    }

    /** Closes a visible wall as the user's close. */
    public void onBackPressed() {
        if (isGameWallVisible()) {
            closeByUser();
        }
    }

    private void closeByUser() {
        if (!onGameWallWillClose()) {
            removeGameWall();
        }
    }

    public void onGameWallButtonImpression() {
        Logger.debug(TAG, "game wall button impression");
    }

    public void setAgeGate(boolean passed) {
        updateSetting("ageGate", passed);
    }

    public void setAgeGate(boolean passed, int birthYear) {
        boolean changed = !Boolean.valueOf(passed).equals(settings.put("ageGate", passed));
        updateSetting("birthYear", birthYear, changed);
    }

    public void setUserGender(int gender) {
        updateSetting("gender", gender);
    }

    public void setTestVariant(String variant) {
        updateSetting("testVariant", variant);
    }

    public void setTestVendorId(String vendorId) {
        updateSetting("testVendorId", vendorId);
    }

    public void updatePromoConfiguration(String json) {
        updateSetting("promoConfiguration", json);
    }

    private void updateSetting(String name, Object value) {
        updateSetting(name, value, false);
    }

    /**
     * The publisher's settings make its configuration: once the wall exists, a changed value
     * starts a new configuration, reported through onReportingId with its time.
     *
     * @param changed the same call has already changed another setting
     */
    private void updateSetting(String name, Object value, boolean changed) {
        Object old = settings.put(name, value);
        if (gameWall != null && (changed || !value.equals(old))) {
            onReportingId(reportingId, System.currentTimeMillis());
        }
    }

    /** The minigame tiles the wall starts with. */
    public void setLocalMinigames(List<Bee7InnerAppImpl> minigames) {
        localMinigames = minigames;
    }

    /** The stand-in wall has no custom views, so these are not used. */
    public void setBee7GameWallViewsInterface(Bee7GameWallViewsInterface viewsInterface) {
    }

    /**
     * Creates the wall with the activity's header and gives it the local minigames, which reports
     * its availability on the bus, then reports the install's reporting id. A shown wall is hidden
     * first: one wall at a time.
     */
    public void startPublisher(String apiKey, String scheme, final EventBus bus, final RewardInterface rewardInterface) {
        Logger.debug(TAG, "startPublisher " + apiKey + " scheme " + scheme);
        hide();
        gameWall = new GameWall(main, new GameWall.Listener() {
            @Override
            public void onClose() {
                closeByUser();
            }

            @Override
            public void onContentChanged(boolean hasContent) {
                bus.fireEvent(GAME_WALL_AVAILABLE, hasContent);
            }

            @Override
            public void onReward(Reward reward) {
                rewardInterface.giveReward(reward);
            }

            @Override
            public void onBannerRequest() {
                onBannerNotificationShowRequest();
            }

            @Override
            public void onBannerVisibilityChanged(boolean visible) {
                onBannerNotificationVisibilityChanged(visible);
            }

            @Override
            public void onBannerClick() {
                onBannerNotificationClick();
            }

            @Override
            public void onShowRequest() {
                onGameWallShowRequest();
            }

            @Override
            public void onDialogVisibilityChanged(boolean visible) {
                onVisibleChange(visible, false);
            }
        });
        gameWall.addView(((UnityHelper) main).getGameWallHeaderImpl(gameWall), 0);
        gameWall.updateMiniGames(new ArrayList<AppOffer>(localMinigames));

        SharedPreferences preferences = main.getSharedPreferences("bee7", Context.MODE_PRIVATE);
        reportingId = preferences.getString("reportingId", null);
        if (reportingId == null) {
            reportingId = UUID.randomUUID().toString();
            preferences.edit().putString("reportingId", reportingId).commit();
        }
        onReportingId(reportingId, System.currentTimeMillis());
    }

    /** The wall asks to be shown, e.g. after a banner tap. */
    public abstract void onGameWallShowRequest();

    /** A reward waits for the banner (notifications are on). */
    public abstract void onBannerNotificationShowRequest();

    public abstract void onBannerNotificationClick();

    public abstract void onBannerNotificationVisibilityChanged(boolean visible);

    /**
     * The user is closing the wall. Runs once per such close, instead of hideView.
     *
     * @return true to keep the wall open
     */
    public abstract boolean onGameWallWillClose();

    public abstract void onReportingId(String reportingId, long configTimestamp);

    /** The wall was closed on request (hide). Runs once per such close. */
    public abstract void hideView();

    /**
     * The wall (isGameWall) or one of its dialogs was shown or hidden.
     */
    public void onVisibleChange(boolean visible, boolean isGameWall) {
        Logger.debug(TAG, "onVisibleChange visible " + visible + " game wall " + isGameWall);
    }
}
