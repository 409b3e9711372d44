/*
 * Tests how the ads manager picks and runs interstitial and rewarded clip providers, checking only
 * the messages Unity gets after the last reset. Each test replaces the stored grid with a JSON
 * list of providers through grid, enables ads, asks for an ad and settles before reading the
 * messages. An entry that cannot load is passed over and a later one is tried.
 */
package com.ixtenix.unity.ads;

import android.content.Context;

import com.ixtenix.unity.UnityMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Interstitials and rewarded clips through the MoPub, Supersonic and Smaato providers, as Unity
 * asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest extends AdsTestBase {

    @Test
    public void interstitialLoadsAndShows() {
        enableAds();
        ads.fetchInterstitial();
        UnityMessages.settle();
        // Exactly one ready message is expected; a second would mean the load was reported twice.
        assertEquals(1, count("_SetInterstitialAdReady(true)"));

        ads.startShowingInterstitialAd();
        UnityMessages.settle();
        assertFalse(received("_NativeDialogCancelled"));
        // getLastAdShown becomes positive once the interstitial has actually been shown.
        assertTrue(ads.getInterstitial().getLastAdShown() > 0);
        assertFalse("no postitial right after a full-page ad", ads.getAdManagerCallback().canShowPostitial());
    }

    @Test
    public void failingProviderFallsThroughToTheNext() throws Exception {
        enableAds();
        // mopub-first with an empty placement cannot load, and with no other entry no ready
        // message is sent at all.
        grid("{\"interstitials\": [{\"provider\": \"mopub-first\", \"placement\": \"\"}]}");
        ads.fetchInterstitial();
        UnityMessages.settle();
        assertFalse(received("_SetInterstitialAdReady"));

        // With supersonic listed after the failing entry, the same fetch now ends in a ready
        // message.
        grid("{\"interstitials\": [{\"provider\": \"mopub-first\", \"placement\": \"\"}, {\"provider\": \"supersonic\"}]}");
        ads.fetchInterstitial();
        UnityMessages.settle();
        assertTrue(received("_SetInterstitialAdReady(true)"));
    }

    @Test
    public void providerWithoutIdIsSkipped() throws Exception {
        // The SupersonicClips entry has a null appId and is left out of the type 2 list, leaving
        // only MopubClips.
        grid("{\"clips\": [{\"provider\": \"SupersonicClips\", \"appId\": null}, {\"provider\": \"MopubClips\"}]}");
        enableAds();
        assertEquals("{\"adProviders\":[\"MopubClips\"]}", ads.getAdProviders(2));
    }

    /**
     * Shared by the three clip tests: the entry becomes the only clip provider, a load must report
     * one clip with amount 1, and a show must end in exactly one completion naming providerId. The
     * second count checks that no other completion was sent.
     */
    private void clipPaysOnce(String entry, String providerId) throws Exception {
        grid("{\"clips\": [" + entry + "]}");
        enableAds();
        ads.startLoadingVideoClip();
        UnityMessages.settle();
        assertTrue(received("_SetVideoClipAvailable({\"amount\":1,\"canGiveOnlyGC\":true})"));

        ads.startShowingVideoClip();
        UnityMessages.settle();
        assertFalse(received("_NativeDialogCancelled"));
        assertEquals(1, count("_OnVideoClipCompletion({\"" + providerId + "\":1})"));
        assertEquals(1, count("_OnVideoClipCompletion"));
    }

    @Test
    public void mopubClipPaysOnce() throws Exception {
        clipPaysOnce("{\"provider\": \"MopubClips\"}", "MopubClips");
    }

    @Test
    public void smaatoClipPaysOnce() throws Exception {
        clipPaysOnce("{\"provider\": \"SmaatoClips\", \"publisherId\": 1001, \"placement\": 2001}", "SmaatoClips");
    }

    @Test
    public void supersonicClipPaysOnce() throws Exception {
        clipPaysOnce("{\"provider\": \"SupersonicClips\"}", "SupersonicClips");
    }

    /**
     * No 13plus provider is listed before the age gate, and the mopub-twitter fetch stays silent.
     * Storing a year of birth 20 years before the current year passes the gate, so the next fetch
     * reports ready.
     */
    @Test
    public void over13ProvidersWaitForTheAgeGate() throws Exception {
        enableAds();
        assertFalse(ads.getAdProviders(2).contains("13plus"));
        grid("{\"interstitials\": [{\"provider\": \"mopub-twitter\"}]}");
        ads.fetchInterstitial();
        UnityMessages.settle();
        assertFalse(received("_SetInterstitialAdReady"));

        activity.getSharedPreferences(activity.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putInt("ageGateYearOfBirth", Calendar.getInstance().get(Calendar.YEAR) - 20).commit();
        ads.fetchInterstitial();
        UnityMessages.settle();
        assertTrue(received("_SetInterstitialAdReady(true)"));
    }
}
