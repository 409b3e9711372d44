/*
 * Tests each request Unity can make of UnityAdManager, one per test, mostly on the messages
 * recorded since the game started or ads were enabled, and otherwise on views the manager adds to
 * or hides in the activity layout. Lifecycle calls go through the controller from AdsTestBase, so
 * pause, resume and newIntent reach the manager through the activity. settle is called before
 * reading messages that come from posted or background work.
 */
package com.ixtenix.unity.ads;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs Unity asks of UnityAdManager, one test each, checked on the messages Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerJobsTest extends AdsTestBase {

    @Test
    public void adsEnabledReportBannerHeightAndDebugFlags() {
        // setAdsEnabled is called directly rather than through enableAds, so the messages it sends
        // are still counted: banner height 50 and both debug flags false.
        ads.setAdsEnabled(true);
        UnityMessages.settle();
        assertTrue(received("_SetBannerAdHeight(50)"));
        assertTrue(received("_AdsDebugMode(false)"));
        assertTrue(received("_IgnoreAdsTimeouts(false)"));
    }

    @Test
    public void adsDisabledSetUpNoAdsAndCancelAShow() {
        // With ads off no interstitial object exists, so a show request is answered with
        // _NativeDialogCancelled and no banner height is sent.
        ads.setAdsEnabled(false);
        ads.startShowingInterstitialAd();
        UnityMessages.settle();
        assertNull(ads.getInterstitial());
        assertFalse(received("_SetBannerAdHeight"));
        assertTrue(received("_NativeDialogCancelled()"));
    }

    @Test
    public void bannerShowsInItsSlotAndHouseClickReachesUnity() {
        enableAds();
        ads.setBannerAdVisible(true);
        UnityMessages.settle();
        View adLayout = activity.findViewById(R.id.adLayout);
        ViewGroup slot = (ViewGroup) activity.findViewById(R.id.inactivead);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Once the banner is visible the reported height is 62, not the 50 sent when ads were
        // enabled.
        assertTrue(received("_SetBannerAdHeight(62)"));

        ((ViewGroup) slot.getChildAt(0)).getChildAt(1).performClick();
        // The click on the banner inside the slot reaches Unity as _OnOfflineBannerAdPress.
        assertTrue(received("_OnOfflineBannerAdPress()"));

        // Hiding makes the layout INVISIBLE, not GONE.
        ads.setBannerAdVisible(false);
        assertEquals(View.INVISIBLE, adLayout.getVisibility());

        ads.setBannerAdVisible(true);
        // Turning ads off hides a banner that was asked to be visible, and turning them back on
        // shows it again without another setBannerAdVisible call.
        ads.setAdsEnabled(false);
        UnityMessages.settle();
        assertEquals(View.INVISIBLE, adLayout.getVisibility());
        ads.setAdsEnabled(true);
        UnityMessages.settle();
        assertEquals(View.VISIBLE, adLayout.getVisibility());
    }

    @Test
    public void interstitialShowWithNothingLoadedIsCancelled() throws Exception {
        enableAds();
        // An empty interstitials list means nothing loads, so no ready message is sent and the
        // show is cancelled exactly once.
        grid("{\"interstitials\": []}");
        ads.fetchInterstitial();
        UnityMessages.settle();
        ads.startShowingInterstitialAd();
        UnityMessages.settle();
        assertFalse(received("_SetInterstitialAdReady"));
        assertEquals(1, count("_NativeDialogCancelled()"));
    }

    @Test
    public void interstitialProvidersAreListedAndSelected() {
        enableAds();
        // getInterstitialProviders returns these six names in this order.
        assertArrayEquals(new String[] {"mopub", "mopub-first", "mopub-video", "mopub-twitter", "mopub-twitter-video", "supersonic"},
                ads.getInterstitialProviders());
        // only the 13+ provider, which the age gate refuses
        ads.setInterstitialProvider("mopub-twitter");
        ads.fetchInterstitial();
        UnityMessages.settle();
        assertFalse(received("_SetInterstitialAdReady"));
    }

    @Test
    public void videoClipShowWithNoClipIsCancelled() {
        enableAds();
        // With no clip loaded, the show is cancelled once and no completion is sent.
        ads.startShowingVideoClip();
        UnityMessages.settle();
        assertFalse(received("_OnVideoClipCompletion"));
        assertEquals(1, count("_NativeDialogCancelled()"));
    }

    @Test
    public void floaterShowsWhenUnityIsReadyAndHides() {
        enableAds();
        ViewGroup floater = (ViewGroup) activity.findViewById(R.id.floater);
        // The floater container gets one child when Unity reports ready and loses it when ready
        // turns false.
        ads.setReadyToShowFloaterAd(true);
        UnityMessages.settle();
        assertEquals(1, floater.getChildCount());
        ads.setReadyToShowFloaterAd(false);
        UnityMessages.settle();
        assertEquals(0, floater.getChildCount());
    }

    @Test
    public void adTrackingDisabledLimitsTheAdInfo() {
        // Disabling tracking makes getAdInfo report isLAT, and enabling it again makes canUse
        // true.
        ads.setAdTrackingDisabled(true);
        assertTrue(AdManager.getAdInfo(activity).isLAT);
        ads.setAdTrackingDisabled(false);
        assertTrue(AdManager.getAdInfo(activity).canUse);
    }

    @Test
    public void postitialIsRetrievedAndShownOnReturn() {
        // Postitial readiness follows the ads switch: false before enableAds, true after it.
        assertFalse(ads.isPostitialReady());
        enableAds();
        assertTrue(ads.isPostitialReady());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int views = content.getChildCount();

        // A pause followed by a resume shows the postitial: one view is added over the content,
        // and the time it was shown is stored under lastPostitialShown in the
        // com.ixtenix.postitials preferences.
        controller.pause().resume();
        UnityMessages.settle();
        assertEquals(views + 1, content.getChildCount());
        assertTrue(activity.getSharedPreferences("com.ixtenix.postitials", 0).getLong("lastPostitialShown", 0) > 0);

        ViewGroup postitial = (ViewGroup) content.getChildAt(views);
        // Clicking the postitial's second child removes it, bringing the content back to its
        // earlier child count.
        postitial.getChildAt(1).performClick();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void postitialShowsAfterAPauseBeforeAdsWereOn() {
        // The first pause and resume happen while ads are still off, and the postitial must still
        // appear on the next return after ads are enabled.
        controller.pause().resume();
        enableAds();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int views = content.getChildCount();

        controller.pause().resume();
        UnityMessages.settle();
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void backClosesThePostitialAndTheO7Page() {
        enableAds();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        controller.pause().resume();
        UnityMessages.settle();
        assertEquals(views + 1, content.getChildCount());
        // Back removes the postitial before anything else.
        activity.onBackPressed();
        assertEquals(views, content.getChildCount());

        // The O7 page is prepared from stubs/grid/o7interstitial/ and opened into
        // softViewPlaceholder. Back closes it, and a further back through the callback returns
        // false because nothing is left to close.
        ads.PrepareO7InterstitialAd("stubs/grid/o7interstitial/", "main.html");
        UnityMessages.settle();
        ads.OpenO7InterstitialAd("main.html");
        UnityMessages.settle();
        ViewGroup placeholder = (ViewGroup) activity.findViewById(R.id.softViewPlaceholder);
        assertEquals(1, placeholder.getChildCount());
        activity.onBackPressed();
        assertEquals(0, placeholder.getChildCount());
        assertFalse(ads.getAdManagerCallback().onBackButtonPressed());
    }

    @Test
    public void quitWithPostitialGoesHome() {
        // quitWithPostitial returns true and starts an intent with CATEGORY_HOME.
        assertTrue(ads.quitWithPostitial());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void o7InterstitialIsPreparedAndOpened() {
        ads.PrepareO7InterstitialAd("stubs/grid/o7interstitial/", "main.html");
        UnityMessages.settle();
        // Preparing sends a ready message with the page id, and LastO7InterstitialReadyAppId then
        // returns that page's app id, com.example.othergame here.
        assertTrue(received("_SetO7InterstitialAdReady({\"id\":\"main.html\",\"ready\":true})"));
        assertEquals("com.example.othergame", ads.LastO7InterstitialReadyAppId("main.html"));

        assertTrue(ads.OpenO7InterstitialAd("main.html"));
        UnityMessages.settle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.softViewPlaceholder)).getChildCount());
        assertFalse(received("_NativeDialogCancelled"));

        // Opening the same page a second time is cancelled, so a prepared page opens only once.
        ads.OpenO7InterstitialAd("main.html");
        UnityMessages.settle();
        assertTrue(received("_NativeDialogCancelled()"));
    }

    @Test
    public void adProvidersAreListedByType() {
        // getAdProviders returns a JSON object with the adProviders list for a type, and null for
        // type 3.
        ads.setAdProvider(0, "house");
        assertEquals("{\"adProviders\":[\"house\"]}", ads.getAdProviders(0));
        assertNull(ads.getAdProviders(3));
    }

    @Test
    public void adShownReachesUnity() {
        // adShown forwards its type and provider to Unity as JSON straight away, with no settle
        // needed.
        ads.adShown(1, "mopub");
        assertTrue(received("_AdShown({\"adType\":1,\"provider\":\"mopub\"})"));
    }

    @Test
    public void pauseAndResumeReachTheAds() {
        enableAds();
        ads.setBannerAdVisible(true);
        View adLayout = activity.findViewById(R.id.adLayout);
        // Pause hides the banner layout, and resume shows it again and resends _AdsDebugMode.
        controller.pause();
        assertEquals(View.INVISIBLE, adLayout.getVisibility());
        controller.resume();
        UnityMessages.settle();
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(received("_AdsDebugMode(false)"));
    }

    @Test
    public void newIntentReachesVideoPlayback() {
        // ShadowLog is cleared first, so only the logs from this newIntent are searched for
        // checkForVideoPlayerResume.
        ShadowLog.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertTrue(ShadowLog.getLogsForTag("VideoPlayback").toString().contains("checkForVideoPlayerResume"));
    }
}
