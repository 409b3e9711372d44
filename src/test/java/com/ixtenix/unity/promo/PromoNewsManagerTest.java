/*
 * Exercises PromoNewsManager on the game activity and checks the PromoNewsPlugin lines it sends
 * and the news views it adds. startGame gives an activity without news, and startNews also calls
 * initNews. Both settle messages before returning. Tests then open auto or manual news, close it
 * with the close button or a back press, and read news_pages, news_view_pager and the sent lines.
 */
package com.ixtenix.unity.promo;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityHelper;
import com.ixtenix.unity.UnityMessages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promo news jobs as Unity calls them, on the game activity with the stand-in grid's news.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoNewsManagerTest {
    /**
     * Prefix of each line for the news plugin; every check appends the call text to it.
     */
    private static final String PLUGIN = "PromoNewsPlugin.";

    private UnityHelper startGame() {
        UnityMessages.start();
        UnityHelper activity = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup().get();
        UnityMessages.settle();
        return activity;
    }

    private UnityHelper startNews() {
        UnityHelper activity = startGame();
        activity.getPromoNewsManager().initNews();
        UnityMessages.settle();
        return activity;
    }

    private void clickClose(UnityHelper activity) {
        activity.findViewById(R.id.news_close).performClick();
        UnityMessages.settle();
    }

    @Test
    public void initNewsThenGridReportsNewsReady() {
        startNews();
        assertTrue(UnityMessages.contains(PLUGIN + "SetNewsReady(true)"));
        assertTrue(UnityMessages.contains(PLUGIN + "SetManualNewsReadyForPlacements({\"shop\":true,\"levelEnd\":true})"));
    }

    @Test
    public void imageDownloadReportsNewsPending() {
        startNews();
        // The image download is bracketed: SetNewsPending(true) must appear before
        // SetNewsPending(false).
        int pendingOn = UnityMessages.lines().indexOf(PLUGIN + "SetNewsPending(true)");
        int pendingOff = UnityMessages.lines().indexOf(PLUGIN + "SetNewsPending(false)");
        assertTrue(pendingOn >= 0 && pendingOff > pendingOn);
        // One pending pair per manager: the grid that init already loaded is not loaded again.
        assertEquals(2, UnityMessages.count(PLUGIN + "SetNewsPending(true)"));
    }

    /**
     * Argument of the newest UpdateManualNewsButton line, a JSON object with img and effect, or
     * null when there is none.
     */
    private String lastButton() {
        String button = null;
        for (String line : UnityMessages.lines()) {
            if (line.startsWith(PLUGIN + "UpdateManualNewsButton(")) {
                button = line.substring(line.indexOf('(') + 1, line.length() - 1);
            }
        }
        return button;
    }

    @Test
    public void manualNewsButtonGetsCachedImage() throws Exception {
        UnityHelper activity = startNews();
        String button = lastButton();
        assertNotNull(UnityMessages.lines().toString(), button);
        String img = new JSONObject(button).getString("img");
        assertTrue(img, img.startsWith("file://" + activity.getCacheDir().getAbsolutePath()));
        assertEquals(new File("stubs/grid/news/manual_button.png").length(), new File(img.substring(7)).length());
    }

    @Test
    public void manualNewsButtonComesBackAfterItemWithoutIt() {
        UnityHelper activity = startNews();
        String button = lastButton();
        // After the first manual item the button is sent with an empty img and effect. After the
        // second item the button from init is sent again unchanged.
        activity.getPromoNewsManager().openManualNews();
        UnityMessages.settle();
        clickClose(activity);
        assertEquals("{\"img\":\"\",\"effect\":\"\"}", lastButton());

        activity.getPromoNewsManager().openManualNews();
        UnityMessages.settle();
        clickClose(activity);
        assertEquals(button, lastButton());
    }

    @Test
    public void autoNewsOpensPagerAndCloses() {
        UnityHelper activity = startNews();
        activity.getPromoNewsManager().openAutoNews();
        UnityMessages.settle();
        // Opening reports SetNewsReady(false) and builds one page. Closing reports
        // SetNewsClosed(false), false being the auto flavour, and removes the pager.
        assertTrue(UnityMessages.contains(PLUGIN + "SetNewsReady(false)"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.news_pages)).getChildCount());

        clickClose(activity);
        assertTrue(UnityMessages.contains(PLUGIN + "SetNewsClosed(false)"));
        assertNull(activity.findViewById(R.id.news_view_pager));
    }

    @Test
    public void manualNewsOpensAndClosesAtOnceOrOnPlacementLater() {
        UnityHelper activity = startNews();
        activity.getPromoNewsManager().openManualNews();
        UnityMessages.settle();
        // Manual news has two pages, and closing it reports SetNewsClosed(true) right away.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.news_pages)).getChildCount());
        clickClose(activity);
        assertEquals(1, UnityMessages.count(PLUGIN + "SetNewsClosed(true)"));

        // Opened on a placement, the pager goes at once but the close report waits: it arrives
        // only after the main looper runs 250 ms on.
        activity.getPromoNewsManager().openManualNewsOnPlacement("shop");
        UnityMessages.settle();
        assertNotNull(activity.findViewById(R.id.news_view_pager));
        clickClose(activity);
        assertNull(activity.findViewById(R.id.news_view_pager));
        assertEquals(1, UnityMessages.count(PLUGIN + "SetNewsClosed(true)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, UnityMessages.count(PLUGIN + "SetNewsClosed(true)"));
    }

    @Test
    public void openingBeforeNewsIsReadyClosesAtOnce() {
        UnityHelper activity = startGame();
        // Without initNews there is nothing to show, so each open reports its close at once (true
        // for manual, false for auto) and no pager is created.
        activity.getPromoNewsManager().openManualNews();
        activity.getPromoNewsManager().openAutoNews();
        assertTrue(UnityMessages.contains(PLUGIN + "SetNewsClosed(true)"));
        assertTrue(UnityMessages.contains(PLUGIN + "SetNewsClosed(false)"));
        assertNull(activity.findViewById(R.id.news_view_pager));
    }

    @Test
    public void backPressClosesOpenNews() {
        UnityHelper activity = startNews();
        activity.getPromoNewsManager().openManualNews();
        UnityMessages.settle();
        // A back press closes open news like the close button does, with exactly one
        // SetNewsClosed(true).
        activity.onBackPressed();
        UnityMessages.settle();
        assertNull(activity.findViewById(R.id.news_view_pager));
        assertEquals(1, UnityMessages.count(PLUGIN + "SetNewsClosed(true)"));
    }

    @Test
    public void creativeClickOpensItsUrl() {
        UnityHelper activity = startNews();
        activity.getPromoNewsManager().openManualNews();
        UnityMessages.settle();
        ((ViewGroup) activity.findViewById(R.id.news_pages)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/news/manual-1", intent.getDataString());
        assertFalse(UnityMessages.contains(PLUGIN + "SetNewsClosed"));
    }
}
