/*
 * Checks the ad callback's rules on the activity AdsTestBase sets up: the debug button row, the
 * chain of conditions behind canShowPostitial, and getExchangeRate reading pack amounts from the
 * grid. Tests change AppVersion.RC, shared preferences and the stored grid between assertions, so
 * later assertions depend on the state earlier steps left.
 */
package com.ixtenix.unity.ads;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityMessages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the ad jobs rest on: the debug buttons of non-RC builds, when a postitial may be
 * shown, and the exchange rates of the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerRulesTest extends AdsTestBase {

    /**
     * AppVersion.RC is static and outlives a test, so it is put back to true after each one to
     * keep non-RC behaviour from reaching other tests.
     */
    @After
    public void backToRc() {
        AppVersion.RC = true;
    }

    /**
     * Writes into the activity's own preference file with commit, so the value is in place before
     * the next check reads it.
     */
    private void preference(String key, boolean value) {
        activity.getSharedPreferences(activity.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    @Test
    public void debugButtonsInNonRcDebugBuild() throws Exception {
        AppVersion.RC = false;
        preference("debugMode", true);
        grid("{\"interstitials\": [], \"clips\": []}");
        enableAds();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.debugButtons);
        // Three buttons: the first and last each lead to one _NativeDialogCancelled line, and the
        // middle one opens Preferences. Building the row sends nothing.
        assertEquals(3, buttons.getChildCount());
        assertTrue(messages().isEmpty());

        buttons.getChildAt(0).performClick();
        UnityMessages.settle();
        assertEquals(1, count("_NativeDialogCancelled()"));

        buttons.getChildAt(1).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixtenix.unity.activity.Preferences", settings.getComponent().getClassName());

        buttons.getChildAt(2).performClick();
        UnityMessages.settle();
        // The count is cumulative: one from the first button plus one from the third.
        assertEquals(2, count("_NativeDialogCancelled()"));
    }

    @Test
    public void debugButtonsHiddenInRcBuild() {
        preference("debugMode", true);
        enableAds();
        // RC is true here because backToRc restored it, so even with debugMode set the row is not
        // added.
        assertEquals(null, activity.findViewById(R.id.debugButtons));
    }

    @Test
    public void postitialChain() throws Exception {
        UnityAdManagerCallback callback = ads.getAdManagerCallback();
        assertFalse("ads disabled", callback.canShowPostitial());
        enableAds();
        assertTrue(callback.canShowPostitial());

        preference("disablePostitials", true);
        assertFalse("opted out", callback.canShowPostitial());
        preference("disablePostitials", false);

        // A fresh timestamp blocks the postitial. Writing lastPostitialShown 61 seconds back puts
        // it past the interval in force.
        callback.postitialShown();
        assertFalse("within the interval", callback.canShowPostitial());
        activity.getSharedPreferences("com.ixtenix.postitials", 0).edit()
                .putLong("lastPostitialShown", System.currentTimeMillis() - 61000).commit();
        assertTrue("after the interval", callback.canShowPostitial());

        // Traced interval rules: -1 blocks and a missing key blocks. 0 allows, unless
        // dontShowFullPageAdsOnSlowConnection keeps its default and there is no active network.
        // Setting that key to false skips the network check.
        grid("{\"postitialIntervalSeconds\": -1}");
        assertFalse("grid turns them off", callback.canShowPostitial());
        grid("{}");
        assertFalse("no interval in the grid", callback.canShowPostitial());
        grid("{\"postitialIntervalSeconds\": 0}");
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse("slow connection", callback.canShowPostitial());
        grid("{\"postitialIntervalSeconds\": 0, \"dontShowFullPageAdsOnSlowConnection\": false}");
        assertTrue("connection not asked", callback.canShowPostitial());

        // Without the jsonResponse grid file nothing is allowed, unless a non-RC build in debug
        // mode skips the grid check.
        activity.deleteFile("jsonResponse");
        assertFalse("no grid", callback.canShowPostitial());
        AppVersion.RC = false;
        preference("debugMode", true);
        assertTrue("debug mode skips the grid", callback.canShowPostitial());
    }

    @Test
    public void exchangeRateFromTheGrid() throws Exception {
        UnityAdManagerCallback callback = ads.getAdManagerCallback();
        grid("{\"iapuPacks\": [{\"id\": \"coins\", \"items\": []},"
                + " {\"id\": \"gold\", \"items\": [{\"name\": \"a\", \"amount\": 25}, {\"name\": \"b\", \"amount\": 99}]}]}");
        // The pack is found by id regardless of case, and its first item's amount (25, not 99) is
        // returned. An empty items list, an unknown id or a grid that is not JSON each give 0.
        assertEquals(25, callback.getExchangeRate("Gold"));
        assertEquals(0, callback.getExchangeRate("coins"));
        assertEquals(0, callback.getExchangeRate("gems"));
        grid("not json");
        assertEquals(0, callback.getExchangeRate("gold"));
    }
}
