/*
 * Tests the settings activity Preferences, opened directly or from the intent the game itself
 * starts: which rows it shows and what clicking them changes. setUp saves AppVersion.RC and forces
 * it to true, restarts message recording and clears UnityApplication.nativeActivity, which
 * consumeNeedsTheRunningGame needs empty at first; tearDown puts RC back. startGame builds the
 * game activity and waits for its startup work, open builds a screen, and click imitates a row
 * tap. The prefs shared preferences file and the FunNetworks marker file carry state between the
 * game and the screen.
 */
package com.ixtenix.unity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.android.vending.billing.BillingService;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.PurchaseManagerWrapper;
import com.ixtenix.unity.UnityApplication;
import com.ixtenix.unity.UnityMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, opened as the game opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * The RC value from before the test. It is restored in tearDown because AppVersion.RC is
     * static and would otherwise carry over into later tests in the same JVM.
     */
    private boolean rc;

    @Before
    public void setUp() {
        rc = AppVersion.RC;
        AppVersion.RC = true;
        UnityMessages.start();
        UnityApplication.nativeActivity = null;
    }

    @After
    public void tearDown() {
        AppVersion.RC = rc;
    }

    /**
     * Settling after setup waits for the game's work on the main looper and on worker threads,
     * such as storing the grid under jsonResponse, before the test reads the results.
     */
    private TalkingFriendsNativeActivity startGame() {
        TalkingFriendsNativeActivity game = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup().get();
        UnityMessages.settle();
        return game;
    }

    /**
     * Each call builds a fresh Preferences activity, so its rows reflect the state at that moment;
     * devBackendBoxCreatesAndDeletesTheMarker relies on this to check that a new screen reads the
     * marker.
     */
    private Preferences open() {
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    /**
     * Clicks a row as the framework does: a check box toggles before the click reaches the screen.
     */
    private void click(Preferences screen, String key) {
        Preference preference = screen.findPreference(key);
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference box = (CheckBoxPreference) preference;
            box.setChecked(!box.isChecked());
        }
        // onPreferenceTreeClick must return true, meaning the screen handled the row; a row the
        // screen ignores fails the test here.
        assertTrue(screen.onPreferenceTreeClick(screen.getPreferenceScreen(), preference));
    }

    /**
     * commit writes synchronously, so pnp is true in the prefs file before the next activity reads
     * it, which is the condition the notification rows depend on.
     */
    private static void pushPrompted() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp", true).commit();
    }

    @Test
    public void opensFromTheGameWithRcRows() {
        TalkingFriendsNativeActivity game = startGame();
        pushPrompted();
        game.showSettingsActivity();
        // getNextStartedActivity takes the intent that showSettingsActivity passed to
        // startActivity. Robolectric does not start it, so the screen is built here from that
        // intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Preferences screen = Robolectric.buildActivity(Preferences.class, intent).setup().get();

        assertNotNull(screen.findPreference("notifications"));
        assertNotNull(screen.findPreference("devBackend"));
        assertNotNull(screen.findPreference("consume"));
        assertNull("RC builds have no development rows", screen.findPreference("development"));
        assertNull(screen.findPreference("debugMode"));
    }

    @Test
    public void notificationRowsNeedThePushPrompt() {
        Preferences screen = open();
        assertNull(screen.findPreference("notifications"));
        assertNull(screen.findPreference("notifications_category"));
        assertNotNull(screen.findPreference("debugInfo"));
    }

    @Test
    public void installErrorShowsOnlyTheDialog() {
        // The error extra makes the screen skip its preference hierarchy and show only an alert.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Preferences.class).putExtra("error", true);
        Preferences screen = Robolectric.buildActivity(Preferences.class, intent).setup().get();

        assertNull(screen.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Idling the main looper runs the work that dismiss posted, after which the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("closing the error ends the screen", screen.isFinishing());
    }

    @Test
    public void devBackendBoxCreatesAndDeletesTheMarker() {
        // mkdirs makes sure the marker's folder exists so the screen can create the marker, and
        // delete starts from no marker, whatever an earlier test left.
        FunNetworks.getDevBackendMarker().getParentFile().mkdirs();
        FunNetworks.getDevBackendMarker().delete();
        Preferences screen = open();
        assertFalse(((CheckBoxPreference) screen.findPreference("devBackend")).isChecked());

        click(screen, "devBackend");
        assertTrue(FunNetworks.getDevBackendMarker().exists());
        // A second screen is opened to check that a box's initial state is read from the marker
        // file.
        assertTrue("the box shows the marker", ((CheckBoxPreference) open().findPreference("devBackend")).isChecked());

        click(screen, "devBackend");
        assertFalse(FunNetworks.getDevBackendMarker().exists());
    }

    @Test
    public void notificationsBoxRegistersAndUnregistersPush() {
        pushPrompted();
        Preferences screen = open();
        Context context = RuntimeEnvironment.getApplication();

        click(screen, "notifications");
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assertion instead of passing by default.
        assertFalse(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pnp", true));
        click(screen, "notifications");
        assertTrue(context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pnp", false));
    }

    @Test
    public void firstStartRegistersPushAndTheUsersChoiceStands() {
        // pnp is not set beforehand here: the game's first start leaves the box checked, the
        // uncheck must survive a second game start, and the row stays shown because pnp now
        // exists.
        startGame();
        Preferences screen = open();
        assertTrue(((CheckBoxPreference) screen.findPreference("notifications")).isChecked());
        click(screen, "notifications");

        startGame();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pnp", true));
        assertNotNull(open().findPreference("notifications"));
    }

    @Test
    public void devBackendMarkerPicksTheNextStartsGrid() throws Exception {
        FunNetworks.getDevBackendMarker().getParentFile().mkdirs();
        FunNetworks.getDevBackendMarker().createNewFile();
        // With the marker present, the grid the game stores under jsonResponse is the contents of
        // grid_dev.json; once the marker is deleted, the next start stores grid.json.
        assertEquals(Util.readUrl("stubs/grid/grid_dev.json"), Util.retrieveData(startGame(), "jsonResponse"));

        FunNetworks.getDevBackendMarker().delete();
        assertEquals(Util.readUrl("stubs/grid/grid.json"), Util.retrieveData(startGame(), "jsonResponse"));
    }

    @Test
    public void consumeNeedsTheRunningGame() {
        Preferences screen = open();
        // Without a started game the consume row throws IllegalStateException, which passes
        // through click.
        try {
            click(screen, "consume");
            fail("consume without the game must fail");
        } catch (IllegalStateException expected) {
        }

        startGame();
        // purchaseForTest marks the non-consumable item as bought, so a new screen's debugInfo
        // summary ends with the purchase state set to true.
        BillingService.purchaseForTest(PurchaseManagerWrapper.NON_CONSUMABLE_ID);
        Preferences again = open();
        assertTrue(String.valueOf(again.findPreference("debugInfo").getSummary()).endsWith("is purchased: true"));
        click(again, "consume");
        assertFalse(PurchaseManagerWrapper.isPurchased());
    }

    @Test
    public void debugInfoSummary() {
        String summary = String.valueOf(open().findPreference("debugInfo").getSummary());
        // The summary starts with the AdManager line and the package, and ends with the item name
        // and its purchase state.
        assertTrue(summary.startsWith("Is AdManager being used: true\nPackage: "));
        assertTrue(summary.endsWith("\nColor Splash\nis purchased: false"));
    }

    @Test
    public void nonRcDevelopmentCategoryListsTheProviders() {
        // Ads are enabled in the game before RC is turned off, so the development category lists
        // providers read from the grid: the INTERSTITIALS summary names mopub-video and
        // supersonic, and BANNERS is just house.
        startGame().getAdManager().setAdsEnabled(true);
        UnityMessages.settle();
        AppVersion.RC = false;
        PreferenceCategory development = (PreferenceCategory) open().findPreference("development");

        assertNotNull(development.findPreference("debugMode"));
        assertNotNull(development.findPreference("disablePostitials"));
        Preference interstitials = development.findPreference("providers_INTERSTITIALS");
        assertTrue(String.valueOf(interstitials.getSummary()).contains("mopub-video"));
        assertTrue(String.valueOf(interstitials.getSummary()).contains("supersonic"));
        assertEquals("house", String.valueOf(development.findPreference("providers_BANNERS").getSummary()));
    }
}
