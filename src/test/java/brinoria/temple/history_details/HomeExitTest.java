/*
 * Covers what the Back key does on the home screen. Back shows a yes/no question, and No just
 * closes it. Yes takes one of two paths, chosen by the work_exit value in LevelPreferences. While
 * work_exit is unset, Yes shows a rate-or-feedback ask. Once it is 1, Yes goes straight to a
 * dialog that cannot be cancelled, and the activity finishes after a delay. The tests either
 * preset work_exit or check that the first Yes sets it.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** Leaving the app from the home screen with Back: the exit question, the rate and feedback asks, the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeExitTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /**
     * Sends Back as a key-down event and runs the queued looper work. It checks that the latest
     * dialog is the exit question by its yes button, then returns the dialog for the test to
     * answer.
     */
    private static Dialog back(MainActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertNotNull(question.findViewById(R.id.btnyes1));
        return question;
    }

    @Test
    public void backAsksAndNoStays() throws Exception {
        MainActivity home = HomeTest.home();
        Dialog question = back(home);
        question.findViewById(R.id.btnno1).performClick();
        assertFalse(question.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void firstYesAsksForARatingThenFeedbackThenExits() throws Exception {
        MainActivity home = HomeTest.home();
        // Yes while work_exit is unset: the rate-or-feedback ask replaces the question.
        back(home).findViewById(R.id.btnyes1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        ask.findViewById(R.id.button1).performClick();   // "feedback"
        assertFalse(ask.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        assertNotNull(feedback.findViewById(R.id.edtfbk));
        Context context = ApplicationProvider.getApplicationContext();
        // Choosing feedback records both flags: work_exit and MyPref's ratecheckval become 1, and
        // the home screen stays open.
        assertEquals(1, new LevelPreferences().readInt(context, "work_exit"));
        assertEquals(1, context.getSharedPreferences("MyPref", 0).getInt("ratecheckval", 0));
        assertFalse(home.isFinishing());

        // Leaving the feedback form with Back leads on to the exit dialog.
        feedback.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(shadowOf(exit).isCancelable());
        // 1.5 s of looper time is enough for the delayed finish to run; without advancing the
        // clock the activity would still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstYesRateOpensTheStoreAndCloses() throws Exception {
        MainActivity home = HomeTest.home();
        back(home).findViewById(R.id.btnyes1).performClick();
        // Rate starts the store page and finishes the home screen at once, and still sets
        // work_exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();   // "rate"
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=brinoria.temple.history_details", store.getDataString());
        assertTrue(home.isFinishing());
        assertEquals(1, new LevelPreferences().readInt(home, "work_exit"));
    }

    @Test
    public void laterYesShowsTheExitScreenThenCloses() throws Exception {
        // Presetting work_exit to 1 before the launch takes the later path, where Yes skips the
        // rate-or-feedback ask.
        new LevelPreferences().writeInt(ApplicationProvider.getApplicationContext(), "work_exit", 1);
        MainActivity home = HomeTest.home();
        back(home).findViewById(R.id.btnyes1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(shadowOf(exit).isCancelable());
        // The activity is still open while the exit dialog shows, and only finishes once the delay
        // has passed.
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(home.isFinishing());
    }
}
