/*
 * Robolectric tests that launch Splash, tap View Quote and check when, and whether, it starts
 * DailyActivity, with and without an interstitial ad. launch fills controller and splash, which
 * every other helper reads, so it must come first in each test. Private fields are read by
 * reflection, so renaming them in Splash or MyApplication breaks these tests.
 */
package com.dradetor.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ActivityController<Splash> controller;
    private Splash splash;

    /**
     * The values are committed before the activity is built, so Splash reads them during setup;
     * launch(2, false) is the case that loads an ad.
     */
    private void launch(int launchCounter, boolean subscribed) {
        MyApplication.getInstance().getEditor().putInt("isShowFulScreenAd", launchCounter)
                .putBoolean("IsSubscriptionDone", subscribed).commit();
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(Splash.class).setup();
        splash = controller.get();
    }

    // Advances the clock, then runs what is due on Splash's "UIHandler" looper and the main one.
    private void advance(long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // Idling the main looper does not drain the handler's own looper; the next call runs what
        // that looper posted back to main.
        shadowOf(((Handler) field(splash, "mHandler")).getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private Button button() {
        return splash.findViewById(R.id.viewQuoteBtn);
    }

    private ProgressDialog tap() {
        // Counting first makes the result the first dialog this click shows; if the click shows
        // none, get throws.
        int shown = ShadowDialog.getShownDialogs().size();
        button().performClick();
        return (ProgressDialog) ShadowDialog.getShownDialogs().get(shown);
    }

    private void assertMovedOn() {
        // getNextStartedActivity removes what it returns and gives null when nothing was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchHandsSettingsToTheApplication() throws Exception {
        launch();
        assertEquals("View Quote", button().getText().toString());
        advance(100);
        MyApplication app = MyApplication.getInstance();
        // Four drawable ids, each followed by a comma, the last one included.
        assertEquals(R.drawable.daily2 + "," + R.drawable.daily3 + "," + R.drawable.daily4 + "," + R.drawable.daily5 + ",",
                field(app, "masterImgNames"));
        assertEquals("DradeTor/dailypedia.db", field(app, "dbFilePath"));
    }

    @Test
    public void firstLaunchLoadsNoAdAndCountsTheLaunch() throws Exception {
        launch();
        assertNull(field(splash, "interstitial"));
        // No counter was stored before this launch, yet one launch is expected to leave 2.
        assertEquals(2, MyApplication.getInstance().getSharedPreferences().getInt("isShowFulScreenAd", 0));
    }

    @Test
    public void viewQuoteMovesOnAfterTheWait() throws Exception {
        launch();
        ProgressDialog progress = tap();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        // With the next 500 ms this puts the move at 5000 ms after the tap, not earlier.
        advance(4500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(500);
        assertMovedOn();
    }

    @Test
    public void leavingTheSplashDropsThePendingMove() throws Exception {
        launch();
        ProgressDialog progress = tap();
        // userLeaving calls onUserLeaveHint, which is expected to close the progress dialog, show
        // a toast and cancel the move.
        controller.userLeaving();
        assertFalse(progress.isShowing());
        assertEquals("onUserLeaveHint", ShadowToast.getTextOfLatestToast());
        advance(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDoesNothing() {
        launch();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void loadedAdShowsOnTapAndClosingItMovesOn() throws Exception {
        launch(2, false);
        advance(1000); // the stand-in ad loads in a second
        // The ad loaded before this tap, so the tap shows it in place of the progress dialog.
        ProgressDialog progress = tap();
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ad != progress);
        assertEquals(View.INVISIBLE, button().getVisibility());
        assertFalse(progress.isShowing());
        advance(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Close dismisses the dialog, whose listener reports onAdClosed; the idle delivers that,
        // and 800 ms more lets the move happen.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        advance(800);
        assertMovedOn();
    }

    @Test
    public void adLoadedAfterTheTapShowsAtOnce() throws Exception {
        launch(2, false);
        // Here the tap comes first, so the ad appears once loading ends a second later.
        ProgressDialog progress = tap();
        advance(1000); // the stand-in ad loads in a second
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && ad != progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void subscribedLoadsNoAdAndMovesOnAfterTheWait() throws Exception {
        launch(2, true);
        // Being subscribed skips the ad even with the counter at 2.
        assertNull(field(splash, "interstitial"));
        tap();
        advance(5000);
        assertMovedOn();
    }
}
