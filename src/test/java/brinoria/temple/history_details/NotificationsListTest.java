/*
 * Tests the notification list screen and the actions it offers on each card. It uses helpers from
 * NotificationsTest: push delivers a message and passing its result to tap gives the intent its
 * notification starts, rows gives a cursor over the stored notifications, and idle runs the main
 * looper. pushAndOpen fills the store with four rows of different types, reads one, and opens the
 * list. The tests then check the cards' order, text and colour. They also check opening by type (a
 * text reader, a web dialog, or only marking the row read) and deleting one row or all rows after
 * confirming.
 */
package brinoria.temple.history_details;

import static brinoria.temple.history_details.NotificationsTest.BODY;
import static brinoria.temple.history_details.NotificationsTest.column;
import static brinoria.temple.history_details.NotificationsTest.idle;
import static brinoria.temple.history_details.NotificationsTest.push;
import static brinoria.temple.history_details.NotificationsTest.rows;
import static brinoria.temple.history_details.NotificationsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brinoria.temple.history_details.Activities.Activity_Notification;
import brinoria.temple.history_details.Activities.ST_Activity_up;

/** Activity_Notification, opened from a push of a type the reading screens don't take: list, open by type, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsListTest {

    @Before
    public void setUp() {
        // Clears the FirebaseApp instances left by an earlier test before the init provider
        // creates the default app again.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /** Pushes s, st (read), w and a list-only row (newest first: n, w, st, s); returns the list its tap opens. */
    private static Activity_Notification pushAndOpen() {
        // BODY is the shared message text that the reader checks search for.
        push("title", "Temple news", "message", BODY, "type", "s", "bm", "Meenakshi Amman temple festival days");
        Intent read = tap(push("title", "Car", "message", BODY, "type", "st", "bm", "Big+temple+%28car%29"));
        // Opening the st row's reader this way marks it read, which is why its card is white later
        // on.
        Robolectric.buildActivity(ST_Activity_rec.class, read).setup();   // read from its notification
        push("title", "Temple site", "message", "https://temple.example/page", "type", "w", "bm", "Site");
        // The n push is the one whose tap opens the list rather than a reader.
        Intent open = tap(push("title", "News", "message", BODY, "type", "n", "bm", "News"));
        Activity_Notification screen = Robolectric.buildActivity(Activity_Notification.class, open).setup().get();
        idle();
        return screen;
    }

    private static View card(Activity_Notification screen, int position) {
        idle();
        // getChildAt counts laid-out children, so a position matches the adapter position only
        // while all the cards are on screen; idling first lets the list lay out after any change.
        return ((RecyclerView) screen.findViewById(R.id.r_notify)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNotificationsNewestFirstWithUnreadGrey() {
        Activity_Notification screen = pushAndOpen();
        RecyclerView list = screen.findViewById(R.id.r_notify);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.no_notification).getVisibility());
        View newest = card(screen, 0), oldest = card(screen, 3);
        // Newest first: the n row sits at position 0 numbered 1, and the s row at position 3
        // numbered 4.
        assertEquals("News", text(newest, R.id.notify_text));
        assertEquals("1", text(newest, R.id.notify_count));
        // Headlines are cut to 25 characters and followed by ..., so Meenakshi Amman temple
        // festival days becomes Meenakshi Amman temple fe...
        assertEquals("Meenakshi Amman temple fe...", text(oldest, R.id.notify_text));
        assertEquals("4", text(oldest, R.id.notify_count));
        Cursor row = rows();
        // The cursor's first row is the oldest, the s row, so its date and time columns must match
        // the oldest card.
        assertEquals(column(row, "date"), text(oldest, R.id.notify_date));
        assertEquals(column(row, "time"), text(oldest, R.id.notify_time));
        // Unread cards are grey (0xFFBDBDBD) and read ones white, so the s card is grey and the st
        // card, read earlier, is white.
        assertEquals(0xFFBDBDBD, ((CardView) oldest.findViewById(R.id.cv)).getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, ((CardView) card(screen, 2).findViewById(R.id.cv)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void opensTextRowsInStActivityUpByType() {
        Activity_Notification screen = pushAndOpen();
        card(screen, 3).findViewById(R.id.noti_clr).performClick();   // s
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ST_Activity_up.class.getName(), open.getComponent().getClassName());
        ST_Activity_up reader = Robolectric.buildActivity(ST_Activity_up.class, open).setup().get();
        // The headline goes to the sticky view and the message body is loaded into the web view as
        // data.
        assertEquals("Meenakshi Amman temple festival days", text(reader.getWindow().getDecorView(), R.id.sticky));
        assertTrue(shadowOf((WebView) reader.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains(BODY));
        // Opening the s row marks it read, so isclose becomes 1 in the cursor's first row.
        assertEquals(1, rows().getInt(rows().getColumnIndexOrThrow("isclose")));

        card(screen, 2).findViewById(R.id.noti_clr).performClick();   // st: the headline URL-decoded
        reader = Robolectric.buildActivity(ST_Activity_up.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Big+temple+%28car%29 decodes to this: + becomes a space, and %28 and %29 become the
        // brackets.
        assertEquals("Big temple (car)", text(reader.getWindow().getDecorView(), R.id.sticky));

        card(screen, 0).findViewById(R.id.noti_clr).performClick();   // another type: only marked read
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The n row comes last in the cursor's order, so moveToLast reads it.
        Cursor newest = rows();
        newest.moveToLast();
        assertEquals(1, newest.getInt(newest.getColumnIndexOrThrow("isclose")));
    }

    @Test
    public void opensALinkRowInTheWebDialogWhenOnline() {
        Activity_Notification screen = pushAndOpen();
        card(screen, 1).findViewById(R.id.noti_clr).performClick();   // w
        Dialog heading = ShadowDialog.getLatestDialog();
        // A link row first shows a heading dialog, and its button checks the network before
        // loading anything.
        assertEquals("Temple site", ((TextView) heading.findViewById(R.id.txtHeading)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored after the offline attempt.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        heading.findViewById(R.id.btnClkHere).performClick();
        // Offline, the button only shows a toast and leaves the dialog open.
        assertEquals("Hey buddy, connect to the network", ShadowToast.getTextOfLatestToast());
        assertTrue(heading.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        heading.findViewById(R.id.btnClkHere).performClick();
        assertFalse(heading.isShowing());
        assertEquals(0xFFFFFFFF, ((CardView) card(screen, 1).findViewById(R.id.cv)).getCardBackgroundColor().getDefaultColor());   // reloaded: read
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("https://temple.example/page",
                shadowOf((WebView) page.findViewById(R.id.common_web)).getLastLoadedUrl());
        // Sharing from the page dialog starts a chooser whose text carries this app's store
        // details with a referrer.
        page.findViewById(R.id.web_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=brinoria.temple.history_details&referrer="));
    }

    @Test
    public void deletesOneOrAllAfterConfirming() {
        Activity_Notification screen = pushAndOpen();
        card(screen, 0).findViewById(R.id.del_view).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the dialog closes and all four rows remain.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(question.isShowing());
        assertEquals(4, rows().getCount());
        card(screen, 0).findViewById(R.id.del_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, rows().getCount());
        // Deleting the newest row, n, leaves the w row first.
        assertEquals("Site", text(card(screen, 0), R.id.notify_text));

        // Delete-all, once confirmed, empties the table and swaps the list for the empty-state
        // view, hiding its own button.
        screen.findViewById(R.id.del_all).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notification).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.r_notify).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.del_all).getVisibility());

        // a push that comes while the list is empty shows on return, and deleting it empties the list again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        push("title", "Temple news", "message", BODY, "type", "s", "bm", "Temple news");
        // Resuming reads the table again, so the new row brings the list back.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.r_notify).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_notification).getVisibility());
        // Deleting the only remaining row must show the empty state and hide del_all, just as
        // delete-all does.
        card(screen, 0).findViewById(R.id.del_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notification).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.del_all).getVisibility());
    }
}
