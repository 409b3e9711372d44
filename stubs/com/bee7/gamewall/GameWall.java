// Stand-in for the Bee7 game-wall SDK (not on any registry): the wall view with one tile per local
// minigame and one sample offer, the reward banner, the reward and loading dialogs and the debug
// tools. Its owner learns what happens through Listener.
package com.bee7.gamewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bee7.gamewall.enums.BannerNotificationPosition;
import com.bee7.gamewall.interfaces.GamewallHeaderCallbackInterface;
import com.bee7.sdk.common.Reward;
import com.bee7.sdk.publisher.OnOfferListener;
import com.bee7.sdk.publisher.Publisher;
import com.bee7.sdk.publisher.appoffer.AppOffer;
import com.ixtenix.funnetworks.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameWall extends LinearLayout implements GamewallHeaderCallbackInterface {

    /** What the wall tells its owner, on the UI thread. */
    public interface Listener {
        /** The user closed the wall: a minigame or an offer. */
        void onClose();

        /** The tiles changed; true when there is at least one. */
        void onContentChanged(boolean hasContent);

        /** A reward was earned while notifications are off. */
        void onReward(Reward reward);

        /** A reward was earned while notifications are on: it waits for showBannerNotification. */
        void onBannerRequest();

        void onBannerVisibilityChanged(boolean visible);

        void onBannerClick();

        /** The user asked for the wall outside it (a banner tap). */
        void onShowRequest();

        /** A dialog of the wall (the reward dialog) was shown or dismissed. */
        void onDialogVisibilityChanged(boolean visible);
    }

    private static final String OFFER_ID = "sample.offer";
    private static final String OFFER_REWARD = "{\"appId\":\"" + OFFER_ID + "\",\"amount\":10,\"video\":false}";

    private final Activity activity;
    private final Listener listener;
    private final LinearLayout tiles;
    private List<AppOffer> miniGames = new ArrayList<AppOffer>();
    private Publisher.AppOffersType offersType = Publisher.AppOffersType.ANY;
    private OnOfferListener offerListener;
    private boolean notificationsShowing;
    private Reward pendingReward;
    private View banner;
    private Dialog loadingDialog;

    public GameWall(Activity activity, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(30, 58, 95));
        tiles = new LinearLayout(activity);
        tiles.setOrientation(VERTICAL);
        addView(tiles);
    }

    /** Replaces the minigame tiles; each must be a Bee7InnerAppImpl. */
    public void updateMiniGames(List<AppOffer> miniGames) {
        this.miniGames = new ArrayList<AppOffer>(miniGames);
        refresh();
    }

    /** The sample offer is another advertiser's: it shows for ANY and OTHER. */
    public void requestAppOffersOfType(Publisher.AppOffersType type) {
        offersType = type;
        refresh();
    }

    private void refresh() {
        tiles.removeAllViews();
        for (AppOffer offer : miniGames) {
            final Bee7InnerAppImpl app = (Bee7InnerAppImpl) offer;
            TextView tile = newTile(app.name);
            tile.setCompoundDrawablesWithIntrinsicBounds(null, app.icon, null, null);
            tile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMiniGame(app);
                }
            });
        }
        if (offersType == Publisher.AppOffersType.ANY || offersType == Publisher.AppOffersType.OTHER) {
            newTile("Sample offer: install for 10").setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOffer();
                }
            });
        }
        listener.onContentChanged(tiles.getChildCount() > 0);
    }

    private TextView newTile(String text) {
        TextView tile = new TextView(activity);
        tile.setText(text);
        tile.setTextColor(Color.WHITE);
        tiles.addView(tile);
        return tile;
    }

    /** Shows the loading dialog, runs the tile's action and closes the wall. */
    private void openMiniGame(Bee7InnerAppImpl app) {
        loadingDialog = new AlertDialog.Builder(activity).setMessage("Loading " + app.name + "...").show();
        try {
            app.onClick.call();
        } catch (Exception e) {
            Logger.debug("GameWall", "minigame " + app.id + " failed", e);
        }
        listener.onClose();
    }

    /**
     * The user leaves for the offer's app, which counts as installed: the wall closes and the
     * offer's reward is earned.
     */
    private void openOffer() {
        listener.onClose();
        if (offerListener != null) {
            offerListener.onOfferConnected(OFFER_ID);
        }
        Reward reward = new Reward(OFFER_REWARD);
        if (notificationsShowing) {
            pendingReward = reward;
            listener.onBannerRequest();
        } else {
            listener.onReward(reward);
        }
    }

    /** While on, earned rewards wait for the banner; turning it on asks for a waiting one. */
    public void toggleNotificationShowing(boolean enable) {
        notificationsShowing = enable;
        if (enable && pendingReward != null) {
            listener.onBannerRequest();
        }
    }

    /**
     * Adds the banner for the waiting reward to the top of parent (a FrameLayout) and hands the
     * reward over; null when no reward waits or a banner is already up.
     */
    public Reward showBannerNotification(View parent, BannerNotificationPosition position) {
        if (pendingReward == null || banner != null) {
            return null;
        }
        Reward reward = pendingReward;
        pendingReward = null;
        TextView view = new TextView(activity);
        view.setText("Reward earned! Tap for the game wall");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 204, 0));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBannerNotification();
                listener.onBannerClick();
                listener.onShowRequest();
            }
        });
        banner = view;
        ((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        listener.onBannerVisibilityChanged(true);
        return reward;
    }

    public void closeBannerNotification() {
        if (banner != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
            banner = null;
            listener.onBannerVisibilityChanged(false);
        }
    }

    /** This wall never shows a reward by itself. */
    public boolean canShowReward(Reward reward, Activity activity) {
        return false;
    }

    /** A dialog with the amount; the owner hears when it shows and when it is dismissed. */
    public void showReward(Reward reward, Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("You earned " + reward.getVirtualCurrencyAmount())
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDialogVisibilityChanged(false);
            }
        });
        dialog.show();
        listener.onDialogVisibilityChanged(true);
    }

    public void hideMinigameLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showDebugTools() {
        new AlertDialog.Builder(activity).setTitle("Bee7 debug tools").show();
    }

    /** This wall shows the same offers whatever the state. */
    public void setVirtualCurrencyState(boolean lowCurrency) {
    }

    /** This wall has no custom notifications. */
    public void updateCustomNotifications(String json) {
    }

    /** This wall opens no store. */
    public void setStoreId(String storeId) {
    }

    public void setOnOfferListener(OnOfferListener offerListener) {
        this.offerListener = offerListener;
    }

    /** This wall leaves the system bars as they are. */
    public void setImmersiveMode(boolean immersiveMode) {
    }
}
