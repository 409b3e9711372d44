/*
 * Connects the ad library's callback interfaces to a UnityHelper activity and a UnityAdManager.
 * Most ad events become UnityHelper.unitySendMessage calls, each naming an underscore-prefixed
 * handler with a string or JSON payload. Many other interface methods are empty or return fixed
 * answers. Whether ads may show is decided by unityAdManager.isAdsEnabled plus resource and
 * preference flags. Postitial gating also uses cached server JSON under "jsonResponse", the
 * interstitial's last-shown time, and a timestamp that postitialShown writes to its own
 * preferences file. Back presses go through a list of listeners in the order they were added.
 */
package com.ixtenix.unity.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.util.Connectivity;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.google.gson.JsonObject;
import com.ixtenix.talkingfriends.W3iSessionManager;
import com.ixtenix.talkingfriends.ad.AdInterfaces;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.ad.Interstitial;
import com.ixtenix.talkingfriends.ad.postitial.PostitialCallback;
import com.ixtenix.talkingfriends.clips.ClipProvider;
import com.ixtenix.talkingfriends.offers.OfferProvider;
import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UnityAdManagerCallback implements BaseAdManager.AdManagerCallback, PostitialCallback,
        AdInterfaces.UnityAdManagerCallback {
    
    private static final String TAG = "UnityAdManagerCallback";
    protected UnityHelper activity;
    /**
     * The ArrayList keeps insertion order and allows the same listener twice; remove drops only
     * its first occurrence.
     */
    private List<BaseAdManager.OnBackPressedListener> backPressedListeners = new ArrayList<BaseAdManager.OnBackPressedListener>();
    protected UnityAdManager unityAdManager;

    public UnityAdManagerCallback(UnityHelper activity, UnityAdManager unityAdManager) {
        this.activity = activity;
        this.unityAdManager = unityAdManager;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean isInDebugMode() {
        return isInDebugMode(activity);
    }
    
    public static boolean isInDebugMode(Activity activity) {
        if (AppVersion.RC) {
            return false;
        } else {
            // RC builds always answer false whatever is stored. Otherwise the "debugMode" flag in
            // the package-named preferences file is used, defaulting to false.
            return activity.getSharedPreferences(getPreferencesName(activity), Context.MODE_PRIVATE).getBoolean("debugMode", false);
        }
    }

    @Override
    public boolean shouldStartAdsImmediately() {
        return true;
    }

    @Override
    public void softResume() {
        // Showing ads and resuming Unity go together. softPause below does the reverse: hide ads,
        // then pause Unity.
        unityAdManager.showAds();
        onInterstitialHide();
    }

    @Override
    public void softPause() {
        unityAdManager.hideAds();
        onInterstitialShow();
    }

    @Override
    public boolean isAppSoftPaused() {
        return false;
    }

    @Override
    public void removeOtherViews() {
    }

    @Override
    public void houseAdClicked() {
        // A house-ad click is reported to Unity as an offline banner press with an empty package
        // name.
        onOfflineBannerAdPress("");
    }

    @Override
    public void incMenuDisabled() {
    }

    @Override
    public void decMenuDisabled() {
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public void logEvent(String analyticsId, Object... params) {
    }

    @Override
    public void setOnBackPressedListener(BaseAdManager.OnBackPressedListener onBackPressedListener) {
    }

    @Override
    public void addOnBackPressedListener(BaseAdManager.OnBackPressedListener onBackPressedListener) {
        backPressedListeners.add(onBackPressedListener);
    }

    @Override
    public void removeOnBackPressedListener(BaseAdManager.OnBackPressedListener onBackPressedListener) {
        backPressedListeners.remove(onBackPressedListener);
    }

    @Override
    public boolean canShowInterstitial() {
        // The resource flag is checked first, so a false value turns interstitials off even when
        // ads are enabled.
        if (!activity.getResources().getBoolean(R.bool.useInterstitials)) {
            return false;
        }
        return unityAdManager.isAdsEnabled();
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void interstitialShown() {
    }

    @Override
    public void stopDrawing() {
    }

    @Override
    public void startDrawing() {
    }

    @Override
    public void setupBackground(boolean drawWrapper) {
    }

    @Override
    public boolean canShowPremium() {
        return unityAdManager.isAdsEnabled();
    }

    @Override
    public boolean isFloater(Set<String> keywords) {
        // A null keyword set yields false instead of throwing.
        return keywords != null && keywords.contains("o7_ad_pos_idle_anims");
    }

    @Override
    public boolean positionInKeywords(String position, Set<String> keywords) {
        Logger.debug("==010==", "keywords = " + keywords);
        // keywords must be non-null here, because contains is called on it directly.
        return keywords.contains(position);
    }

    @Override
    public void premiumShown() {
    }

    @Override
    public int getFloaterID() {
        return R.id.floater;
    }

    @Override
    public int getPremiumID() {
        return 0;
    }

    @Override
    public void interstitialWasNotShown() {
        Logger.debug("ActivityCallbacks", "interstitialWasNotShown, sending unity: _NativeDialogCancelled");
        // The cancellation is sent to Unity with an empty payload.
        UnityHelper.unitySendMessage("_NativeDialogCancelled", "");
    }

    @Override
    public void interstitialWasClosed() {
        Logger.debug(TAG, "interstitialWasClosed");
    }

    @Override
    public int getExchangeRate(String material) {
        try {
            // Finds the first pack whose id matches material ignoring case and returns the amount
            // of its first item. For example, "gold" matches a pack "GOLD" whose items are
            // [{amount 50}], giving 50. Missing JSON, a null list or an empty items list all end
            // in the catch and return 0.
            ExchangeRate er = Util.JSONToObj(activity, "jsonResponse", ExchangeRate.class);
            for (ExchangeRate.ItemData item : er.iapuPacks) {
                if (material.equalsIgnoreCase(item.id)) {
                    Logger.debug("==280==", "item = " + item);
                    return item.items.get(0).amount;
                }
            }
        } catch (Exception e) {
            // ok
        }
        return 0; // error or mapping not found
    }

    @Override
    public void gotClipPoints(ClipProvider clipProvider, int points) {
        JsonObject reward = new JsonObject();
        // The payload is keyed by provider ID; for example, provider ID "p" with 25 points gives
        // {"p":25}.
        reward.addProperty(clipProvider.getProviderID(), points);

        UnityHelper.unitySendMessage("_OnVideoClipCompletion", reward.toString());
    }

    @Override
    public void clipLoaded() {
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", unityAdManager.getClipAmount());
        // The payload has two keys, amount and canGiveOnlyGC, taken from the ad manager at load
        // time.
        reward.addProperty("canGiveOnlyGC", unityAdManager.canClipOnlyGiveGC());
        String dataJ = reward.toString();

        Logger.debug("==600==", "dataJ = " + dataJ);
        UnityHelper.unitySendMessage("_SetVideoClipAvailable", dataJ);
    }

    @Override
    public String getSharedPreferencesName() {
        return null;
    }
    
    @Override
    public String getPreferencesName() {
        return getPreferencesName(activity);
    }

    public static String getPreferencesName(Activity activity) {
        // A package a.b gives "a.b_preferences", which is the Android default preference file name
        // that PreferenceActivity screens write to.
        return activity.getPackageName() + "_preferences";
    }

    @Override
    public void gotPoints(OfferProvider offerProvider, int points) {
        Logger.debug("==220==", "offerProvider = " + offerProvider.getProviderID() + ", points = " + points);
        // Points below the provider's minimum are neither spent nor reported. At or above it, all
        // points are spent and then sent to Unity.
        if (points >= offerProvider.getMinPoints()) {
            offerProvider.spendPoints(points);

            JsonObject reward = new JsonObject();
            reward.addProperty(offerProvider.getProviderID(), points);
            UnityHelper.unitySendMessage("_OnExternalAppOfferCompletion", reward.toString());
        }
    }

    @Override
    public String getUserAgent() {
        return FunNetworks.getUserAgent();
    }

    @Override
    public boolean wardrobeItemExists(String code) {
        return false;
    }

    @Override
    public void forceGridCheck() {
        if(activity instanceof UnityHelper) {
            activity.getGridManager().gridCheck(true);
        }
    }

    @Override
    public W3iSessionManager getW3iSessionManager() {
        return unityAdManager.getW3iSessionManager();
    }

    @Override
    public AdManager getAdManager() {
        return unityAdManager.getAdManager();
    }

    @Override
    public void addOnWindowFocusChangedListener(BaseAdManager.OnWindowFocusChangedListener onWindowFocusChangeListener) {
    }

    @Override
    public void removeOnWindowFocusChangedListener(BaseAdManager.OnWindowFocusChangedListener onWindowFocusChangeListener) {
    }

    @Override
    public void addStartActivityIntercept(BaseAdManager.StartActivityIntercept startActivityIntercept) {

    }

    @Override
    public void removeStartActivityIntercept(BaseAdManager.StartActivityIntercept startActivityIntercept) {

    }

    @Override
    public void addFindContentIntercept(BaseAdManager.FindContentIntercept findContentIntercept) {

    }

    @Override
    public void removeFindContentIntercept(BaseAdManager.FindContentIntercept findContentIntercept) {

    }

    @Override
    public void gotMiscPoints(String event, int points) {
    }

    /**
     * Protected hooks used by softResume and softPause: hiding an interstitial resumes Unity, and
     * showing one pauses it.
     */
    protected void onInterstitialHide() {
        activity.resumeUnity();
    }

    protected void onInterstitialShow() {
        activity.pauseUnity();
    }

    /**
     * Describes the JSON shape read by getExchangeRate: iapuPacks is a list of packs, each with an
     * id and an items list of name/amount entries.
     */
    private static class ExchangeRate implements NonObfuscatable {
        public List<ItemData> iapuPacks;

        @Override
        public String toString() {
            return "iapuPacks = " + iapuPacks;
        }

        public static class ItemData implements NonObfuscatable {
            public String id;
            public List<Item> items;

            @Override
            public String toString() {
                return "id = " + id + ", items = " + items;
            }

            public static class Item implements NonObfuscatable {
                public String name;
                public int amount;

                @Override
                public String toString() {
                    return "name = " + name + ", amount = " + amount;
                }
            }
        }
    }
    
    @Override
    public void interstitialLoaded() {
        // Unity is told the interstitial is ready right away. The testing hook is called later on
        // the UI thread, and its null check runs there too.
        setInterstitialAdReady(true);
        UnityHelper.runOnUiThreadCustom(new Runnable() {
            @Override
            public void run() {
                if (unityAdManager.mInterstitialAdsTesting != null) {
                    unityAdManager.mInterstitialAdsTesting.onInterstitialLoaded();
                }
            }
        });
    }
    
    public boolean onBackButtonPressed() {
        for (BaseAdManager.OnBackPressedListener listener : backPressedListeners) {
            // The first listener that returns true stops the loop, and later listeners are not
            // asked. An empty list, or no listener handling the press, returns false.
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean quitWithCustomAd() {
        return activity.quitWithCustomAd();
    }
    
    public void setInterstitialAdReady(boolean value) {
        // The payload is the text "true" or "false".
        UnityHelper.unitySendMessage("_SetInterstitialAdReady", Boolean.toString(value));
    }
    
    public void setPostitialAdReady(boolean value) {
        UnityHelper.unitySendMessage("_SetPostitialAdReady", Boolean.toString(value));
    }
    
    public void onOfflineBannerAdPress(String pkgName) {
        UnityHelper.unitySendMessage("_OnOfflineBannerAdPress", pkgName);
    }
    
    @Override
    public boolean ignoreInterstitialLoadInterval() {
        return true;
    }

    @Override
    public void logFirebaseEvent(String event, Bundle params) {
    }

    @Override
    public Interstitial getInterstitial() {
        return unityAdManager.getInterstitial();
    }

    @Override
    public SharedPreferences getPreferences() {
        return activity.getPreferences();
    }

    @Override
    public boolean useOffers() {
        return activity.getSettings().useOffers();
    }

    /*
     * POSTITIALS
     */
    
    private static class GridPostitial implements NonObfuscatable {
        /**
         * A negative interval makes canShowPostitial refuse. The slow-connection guard is on
         * unless the JSON turns it off.
         */
        public long postitialIntervalSeconds = -1;
        public boolean dontShowFullPageAdsOnSlowConnection = true;
    }

    
    @Override
    public boolean canShowPostitial() {
        Logger.debug("==330==", "canShowPostitial");
        // The checks run in order: ads enabled, the disablePostitials preference, the debug-mode
        // bypass, the JSON, the interval sign, connection speed, the interstitial gap, and then
        // the postitial gap.
        if (!unityAdManager.isAdsEnabled()) {
            Logger.debug("==330==", "canShowPostitial = false");
            return false;
        }
        
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPreferencesName(), Context.MODE_PRIVATE);
        boolean disablePostitials = prefs.getBoolean("disablePostitials", false);
        if (disablePostitials) {
            Logger.debug("==330==", "canShowPostitial = false");
            return false;
        }

        // Debug mode skips every later check, including the JSON, connectivity and both time gaps.
        if (isInDebugMode()) {
            Logger.debug("==330==", "canShowPostitial = true");
            return true;
        }

        GridPostitial obj = null;
        // Only IOException is caught. A null result from parsing also refuses.
        try {
            obj = Util.JSONToObj(activity, "jsonResponse", GridPostitial.class);
        } catch (IOException e) {
            // ok
        }
        if (obj == null) {
            return false;
        }

        if (obj.postitialIntervalSeconds < 0) {
            Logger.debug("==330==", "canShowPostitial = false");
            return false;
        }

        if (obj.dontShowFullPageAdsOnSlowConnection && !Connectivity.isConnectedFast(activity)) {
            Logger.debug("==330==", "canShowPostitial = false");
            return false;
        }

        Interstitial interstitial = unityAdManager.getInterstitial();
        if (interstitial != null) {
            long now = System.currentTimeMillis(), last = interstitial.getLastAdShown();
            Logger.debug("==330==", "now = " + now);
            Logger.debug("==330==", "last = " + last);
            Logger.debug("==330==", "interstitial.getAdFullScreenTimespan() = " + interstitial.getAdFullScreenTimespan());
            // The timespan is in seconds. For example, with a timespan of 60 and an interstitial
            // shown 30 s ago, 30000 < 60000, so this refuses.
            if (now - last < interstitial.getAdFullScreenTimespan() * 1000L) {
                Logger.debug("==330==", "canShowPostitial = false");
                return false;
            }
        }

        SharedPreferences settings = getPostitialSharedPrefs();
        // A missing timestamp defaults to 0, so the elapsed time is huge and the check passes. For
        // example, an interval of 300 with a postitial shown 120000 ms ago gives 120000 < 300000,
        // so this refuses.
        if (System.currentTimeMillis() - settings.getLong("lastPostitialShown", 0) < obj.postitialIntervalSeconds * 1000) {
            Logger.debug("==330==", "canShowPostitial = false");
            return false;
        }

        Logger.debug("==330==", "canShowPostitial = true");
        return true;
    }

    @Override
    public void postitialShown() {
        SharedPreferences settings = getPostitialSharedPrefs();
        SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously to the separate postitial file, which canShowPostitial reads
        // on its next call.
        editor.putLong("lastPostitialShown", System.currentTimeMillis());
        editor.commit();
        
        unityAdManager.resetPostitialRetrieved();

        Logger.debug("==330==", "postitialShown");
    }

    @Override
    public void postitialRetrieved() {
        // The counter is incremented before Unity is told a postitial is ready. postitialShown
        // resets it.
        unityAdManager.incPostitialRetrieved();
        setPostitialAdReady(true);

        Logger.debug("==330==", "postitialRetrieved");
        // The toast is shown only in debug mode while the activity is not finishing, and it is
        // posted to the UI thread.
        if (isInDebugMode() && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), "Loaded Postitials", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    
    private SharedPreferences getPostitialSharedPrefs() {
        // Kept apart from the package-named preferences, so only the postitial timestamp lives in
        // this file.
        return activity.getSharedPreferences("com.ixtenix.postitials", Context.MODE_PRIVATE);
    }
}
