/*
 * Tests the app's start under Robolectric, whose main looper runs posted work only when a test
 * idles it. The splash screen Intro_Page must start MainActivity and finish once more than 2400 ms
 * and at most 2500 ms of looper time have passed. It must start nothing while it is stopped, start
 * it after the user comes back, and never start it after back and destroy. The first launch
 * through StartApp.launch must show every home tile, install the database, close the progress
 * dialog and show the privacy dialog; accepting it stores a flag, and a second home screen then
 * shows no privacy dialog.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import brinoria.temple.history_details.Activities.Intro_Page;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.database.DatabaseHelper;

/** The app's start: splash, home screen, first-run privacy dialog and database install. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashWaitsThenOpensHome() {
        Activity splash = Robolectric.buildActivity(brinoria.temple.history_details.Activities.Intro_Page.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        // Peeking leaves the intent queued, so the getNextStartedActivity after the next 100 ms
        // still finds it; these two idles pin the start between 2400 and 2500 ms.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashOpensHomeOnlyAfterReturning() {
        ActivityController<Intro_Page> splash = Robolectric.buildActivity(Intro_Page.class).setup();
        // Pausing and stopping is how the home key leaves a screen; 3000 ms is longer than the
        // splash delay, so a start made while stopped would show here.
        splash.pause().stop();   // home key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // After returning, 2500 ms is enough for the start, so the wait runs again, or fires, once
        // the screen is back in front.
        splash.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        splash = Robolectric.buildActivity(Intro_Page.class).setup();
        // Back followed by destroy must cancel the start for good: even 3000 ms later nothing has
        // been started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsHomeAskForPrivacyAndInstallsTheDatabase() throws Exception {
        Activity home = StartApp.launch();
        assertTrue(home instanceof MainActivity);
        for (int id : new int[]{R.id.kadavul, R.id.mavatam, R.id.parikaram_rel, R.id.parikara_thalam,
                R.id.kovil_ragasiyam, R.id.anmega_thagaval, R.id.indru, R.id.wallpaper_new}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // The install runs behind the progress dialog kept in AppUtils, and the dialog must be
        // closed again once launch returns.
        assertFalse(AppUtils.progressDialog.isShowing());
        Cursor gods = new DatabaseHelper(home).query("select * from God_master");
        assertEquals(3, gods.getCount());

        Dialog privacy = privacyDialog();
        assertTrue(privacy.isShowing());
        assertEquals("Privacy & Terms", ((TextView) privacy.findViewById(R.id.head)).getText().toString());
        privacy.findViewById(R.id.b2).performClick();
        assertFalse(privacy.isShowing());
        // Tapping b2 stores "yes" = 1 in MyPref, which is what keeps the dialog away on the next
        // launch.
        assertEquals(1, home.getSharedPreferences("MyPref", 0).getInt("yes", 0));

        // Clears the list of shown dialogs; without this, privacyDialog would still find the first
        // launch's dialog and the assertNull below would fail.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(privacyDialog());
    }

    /**
     * Returns the first shown dialog that holds an R.id.head view, and null when no shown dialog
     * has one.
     */
    private static Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.head) != null) {
                return dialog;
            }
        }
        return null;
    }
}
