/*
 * Drives Bee7Publisher through the calls Unity makes and checks the results two ways: the lines it
 * sends through UnityMessages, and the GameWall views and dialogs placed in softViewPlaceholder.
 * Most tests call StartPublisher first, because showGameWallWithNotificationsNeedsTheWall shows
 * the wall cannot open before it. lastAvailability and find read that output: the newest
 * GameWallAvailable argument, and the first TextView with a given text in a view tree.
 */
package com.ixtenix.unity.bee7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bee7Publisher's jobs as Unity calls them, with the game wall stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class Bee7PublisherTest {

    /**
     * One minigame as JSON; its name becomes the text of the tile GameWall builds for it.
     */
    private static final String MINIGAMES = "[{\"id\":\"splashpuzzle\",\"name\":\"Splash Puzzle\"}]";
    /**
     * Text of the sample offer tile, which GameWall adds only for some offer types. Its reward
     * amount is 10, which the reward tests scale.
     */
    private static final String OFFER = "Sample offer: install for 10";

    private TalkingFriendsNativeActivity activity;
    private Bee7Publisher publisher;

    @Before
    public void setUp() {
        // Capture is started before the activity and its publisher are built.
        UnityMessages.start();
        activity = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup().get();
        publisher = activity.getBee7Publisher();
    }

    @Test
    public void startPublisherBuildsTheWallAndReportsIt() {
        publisher.StartPublisher(MINIGAMES);

        // The wall has a minigame tile plus the offer tile, so availability is true, and a
        // tracking info line with a reportingId is sent.
        assertEquals("true", lastAvailability());
        assertTrue(UnityMessages.contains("Bee7Publisher.OnTrackingInfoReceived({\"reportingId\":\""));
        publisher.ShowGameWall();
        // Index 1 of getCompoundDrawables is the top drawable, where GameWall.refresh puts the
        // tile icon.
        assertNotNull(find(placeholder(), "Splash Puzzle").getCompoundDrawables()[1]);
    }

    @Test
    public void setOfferTypesShowsOrHidesTheOffers() {
        // With no minigames the offer tile is the only possible content, so availability follows
        // SetOfferTypes alone: 3 empties the wall and reports false, and 7 brings the offer back.
        publisher.StartPublisher("[]");
        assertEquals("true", lastAvailability());

        publisher.SetOfferTypes(3);
        assertEquals("false", lastAvailability());
        publisher.SetOfferTypes(7);
        assertEquals("true", lastAvailability());
    }

    @Test
    public void updateMinigamesReplacesTheTiles() {
        publisher.StartPublisher("[]");
        publisher.SetOfferTypes(3);

        // The new minigame tile makes the wall non-empty again while the offer stays hidden, so
        // availability returns to true.
        publisher.UpdateMinigames(MINIGAMES);

        assertEquals("true", lastAvailability());
        publisher.ShowGameWall();
        assertNotNull(find(placeholder(), "Splash Puzzle"));
    }

    @Test
    public void showAndHideGameWall() {
        publisher.StartPublisher(MINIGAMES);

        publisher.ShowGameWall();
        assertTrue(publisher.isGameWallVisible());
        // The wall view is the placeholder's one child. Hiding removes it and sends exactly one
        // CloseGameWall.
        assertEquals(1, placeholder().getChildCount());

        publisher.HideGameWall();
        assertFalse(publisher.isGameWallVisible());
        assertEquals(0, placeholder().getChildCount());
        assertEquals(1, UnityMessages.count("Bee7Publisher.CloseGameWall()"));
    }

    @Test
    public void secondStartPublisherTakesTheShownWallAway() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();

        // Starting again while the wall is shown removes and closes it, with one CloseGameWall, as
        // HideGameWall does.
        publisher.StartPublisher(MINIGAMES);

        assertFalse(publisher.isGameWallVisible());
        assertEquals(0, placeholder().getChildCount());
        assertEquals(1, UnityMessages.count("Bee7Publisher.CloseGameWall()"));
    }

    @Test
    public void backPressClosesOnlyAnOpenWall() {
        publisher.StartPublisher(MINIGAMES);
        // With no wall shown, a back press sends no CloseGameWall; once the wall is shown, a back
        // press closes it.
        activity.onBackPressed();
        assertFalse(UnityMessages.contains("CloseGameWall"));

        publisher.ShowGameWall();
        activity.onBackPressed();

        assertFalse(publisher.isGameWallVisible());
        assertEquals(1, UnityMessages.count("Bee7Publisher.CloseGameWall()"));
    }

    @Test
    public void minigameClickOpensItWithoutCloseGameWall() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();

        // GameWall.openMiniGame runs the tile callback, which yields OpenMinigame with the id, and
        // then calls onClose. The wall hides without CloseGameWall, and a later Show/Hide pair
        // still sends it exactly once.
        find(placeholder(), "Splash Puzzle").performClick();

        assertTrue(UnityMessages.contains("Bee7Publisher.OpenMinigame(splashpuzzle)"));
        assertFalse(UnityMessages.contains("CloseGameWall"));
        assertFalse(publisher.isGameWallVisible());

        publisher.ShowGameWall();
        publisher.HideGameWall();
        assertEquals(1, UnityMessages.count("Bee7Publisher.CloseGameWall()"));
    }

    @Test
    public void externalMiniGameWillOpenHidesTheLoadingDialog() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();
        find(placeholder(), "Splash Puzzle").performClick();
        // The click leaves GameWall's loading dialog as the newest dialog, and
        // ExternalMiniGameWillOpen is expected to dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        publisher.ExternalMiniGameWillOpen();

        assertFalse(loading.isShowing());
    }

    @Test
    public void showBee7SettingsShowsTheDebugTools() {
        publisher.StartPublisher(MINIGAMES);

        publisher.ShowBee7Settings();

        // The cast holds because showDebugTools' AlertDialog is the newest dialog.
        AlertDialog debug = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(debug.isShowing());
        assertEquals("Bee7 debug tools", shadowOf(debug).getTitle().toString());
    }

    @Test
    public void showGameWallWithNotificationsNeedsTheWall() {
        // Without StartPublisher there is no wall, so nothing becomes visible.
        publisher.Bee7ShowGameWallWithNotifications("[{\"text\":\"New game\"}]");
        assertFalse(publisher.isGameWallVisible());

        publisher.StartPublisher(MINIGAMES);
        publisher.Bee7ShowGameWallWithNotifications("[{\"text\":\"New game\"}]");

        assertTrue(publisher.isGameWallVisible());
    }

    @Test
    public void changedSettingsReportNewTrackingInfo() {
        publisher.StartPublisher(MINIGAMES);
        assertEquals(1, UnityMessages.count("OnTrackingInfoReceived"));

        // Tracking info is resent only on a change: the repeated SetAgeGate(true) adds no line,
        // while a birth year and a test variant each add one. OnGameWallButtonImpression sends no
        // line at all.
        publisher.SetAgeGate(true);
        publisher.SetAgeGate(true);
        assertEquals(2, UnityMessages.count("OnTrackingInfoReceived"));
        publisher.SetAgeGateWithBirthYear(true, 2001);
        assertEquals(3, UnityMessages.count("OnTrackingInfoReceived"));
        publisher.SetTestVariant("B");
        assertEquals(4, UnityMessages.count("OnTrackingInfoReceived"));
        int sent = UnityMessages.lines().size();
        publisher.OnGameWallButtonImpression();
        assertEquals(sent, UnityMessages.lines().size());
    }

    @Test
    public void ageGateWithBirthYearReportsOnceForAChange() {
        publisher.StartPublisher(MINIGAMES);

        // Repeating the same age gate and birth year is no change, so nothing more is sent.
        publisher.SetAgeGateWithBirthYear(true, 2012);
        assertEquals(2, UnityMessages.count("OnTrackingInfoReceived"));
        publisher.SetAgeGateWithBirthYear(true, 2012);
        assertEquals(2, UnityMessages.count("OnTrackingInfoReceived"));
    }

    @Test
    public void bannerClaimsTheRewardScaled() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();
        // A banner request instead of OnRewardClaim means notifications were on, so GameWall holds
        // the reward until showBannerNotification.
        find(placeholder(), OFFER).performClick();
        assertTrue(UnityMessages.contains("Bee7Publisher.OnBannerNotificationShowRequest()"));
        assertFalse(UnityMessages.contains("OnRewardClaim"));

        publisher.SetRewardFactor(1.5f);
        publisher.ShowBannerNotification();
        // The factor set after the click still applies: 10 × 1.5 = 15, so scaling happens when the
        // banner hands the reward over.
        assertTrue(UnityMessages.contains("Bee7Publisher.OnInstantRewardClaim([{\"appId\":\"sample.offer\",\"amount\":15,\"video\":false}])"));
        assertTrue(UnityMessages.contains("Bee7Publisher.OnBannerNotificationVisibilityChanged(true)"));

        publisher.CloseBannerNotification();
        assertTrue(UnityMessages.contains("Bee7Publisher.OnBannerNotificationVisibilityChanged(false)"));
    }

    @Test
    public void bannerTapAsksForTheWall() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();
        find(placeholder(), OFFER).performClick();
        publisher.ShowBannerNotification();

        // The banner goes into the content FrameLayout, not the placeholder. Tapping it closes it
        // and asks Unity for the wall.
        find(activity.findViewById(android.R.id.content), "Reward earned! Tap for the game wall").performClick();

        assertTrue(UnityMessages.contains("Bee7Publisher.OnBannerNotificationClick()"));
        assertTrue(UnityMessages.contains("Bee7Publisher.OnGameWallShowRequest()"));
        assertTrue(UnityMessages.contains("Bee7Publisher.OnBannerNotificationVisibilityChanged(false)"));
    }

    @Test
    public void rewardWhileHiddenIsClaimed() {
        publisher.StartPublisher(MINIGAMES);
        publisher.ShowGameWall();
        // With notifications off, the offer click reports the reward at once: CloseGameWall from
        // onClose first, then OnRewardClaim with 10 × 2 = 20.
        publisher.ToggleNotificationShowing(false);
        publisher.SetRewardFactor(2f);

        find(placeholder(), OFFER).performClick();

        List<String> lines = UnityMessages.lines();
        assertEquals("Bee7Publisher.CloseGameWall()", lines.get(lines.size() - 2));
        assertEquals("Bee7Publisher.OnRewardClaim([{\"appId\":\"sample.offer\",\"amount\":20,\"video\":false}])", lines.get(lines.size() - 1));
    }

    @Test
    public void showRewardDialogReportsItsDismissal() {
        publisher.StartPublisher(MINIGAMES);

        // GameWall shows the amount, 20, in the message. Its dismiss listener reports the dialog
        // gone, which appears as a _NativeDialogCancelled line after settling.
        publisher.ShowReward("[{\"appId\":\"sample.offer\",\"amount\":20,\"video\":false}]");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You earned 20", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        UnityMessages.settle();

        assertTrue(UnityMessages.contains("._NativeDialogCancelled()"));
    }

    private ViewGroup placeholder() {
        return (ViewGroup) activity.findViewById(R.id.softViewPlaceholder);
    }

    /**
     * Keeps overwriting, so the newest GameWallAvailable wins, and keeps only the text between the
     * brackets. Returns null when none was sent.
     */
    private String lastAvailability() {
        String last = null;
        for (String line : UnityMessages.lines()) {
            if (line.startsWith("Bee7Publisher.GameWallAvailable(")) {
                last = line.substring(line.indexOf('(') + 1, line.length() - 1);
            }
        }
        return last;
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. It returns the first match in
     * child order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
