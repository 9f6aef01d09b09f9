/*
 * Robolectric tests that feed PushService synthetic FCM data messages and check the row it stores
 * in the noti_cal table of myDB, the notification it posts, and the intent its tap sends. They
 * also drive the list screen Noti_Fragment and the reader ST_Activity built from those rows, and
 * the token registration posted to AppServer. AppServer is started before and stopped after each
 * test, so registration posts can be counted per path and waited for with awaitPost. The static
 * helpers push, tap, rows, idle and addShareTarget are shared with NotificationsTapTest. A typical
 * list test calls push one or more times, opens the list with openList, and reaches rows through
 * row, which idles the looper first so the adapter has laid out its children.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.Activity_Notification;
import brinoria.temple.history_details.Activities.Big_Noti;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.Activities.OnLink_Noti;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Push messages (PushService), the token's registration, the home badge, and the notification list
 * (Noti_Fragment) with its reading screen (ST_Activity).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Both the stored column and the intent extra must hold this string byte for byte, so tests
     * compare it exactly.
     */
    static final String BODY = "<p>jpUj;jyq;fs;</p>";   // Bamini for திருத்தலங்கள், shown with baamini.ttf

    @Before
    public void setUp() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Each test gets its own server run; tearDown stops it even when a test fails, since JUnit
        // runs @After either way.
        AppServer.start();
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    /** Delivers a data message as FCM does; returns the system notification it posted. */
    static Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("123456789012@fcm.googleapis.com");
        // data holds alternating keys and values: ("title","One","type","s") adds title=One and
        // type=s, and an odd length throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // onMessageReceived is called directly on a service built by Robolectric, with no Firebase
        // delivery in between.
        Robolectric.setupService(PushService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification latest = null;
        // Earlier pushes in the same test stay posted, so the one with the highest id is taken as
        // the newest; this relies on PushService giving each new notification a larger id. If
        // nothing was posted, latest stays null and the return throws.
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (latest == null || posted.getId() > latest.getId()) {
                latest = posted;
            }
        }
        return latest.getNotification();
    }

    static Intent tap(Notification notification) {
        // The content PendingIntent's saved intent is what the system would start on a tap, so
        // screens can be built from it without simulating the click.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    static Cursor rows() {
        // Rows come back ordered by id and moved to the first, so callers read the oldest row
        // directly; with no rows moveToFirst fails and only getCount may be used.
        Cursor rows = ApplicationProvider.getApplicationContext().openOrCreateDatabase("myDB", 0, null)
                .rawQuery("select * from noti_cal order by id", null);
        rows.moveToFirst();
        return rows;
    }

    static String column(Cursor rows, String name) {
        // getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException instead
        // of reading index -1.
        return rows.getString(rows.getColumnIndexOrThrow(name));
    }

    static void idle() {
        // Runs every task queued on the main looper, used after actions whose effects are posted,
        // such as filling the list or dismissing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushIsStoredUnreadAndItsTapOpensTheScreenOfItsKind() {
        // ntype and url are sent empty so the tap goes to ST_Activity_rec, not Big_Noti.
        Notification text = push("title", "Temple news", "message", BODY, "type", "s", "bm", "Madurai festival",
                "ntype", "", "url", "");
        Cursor row = rows();
        assertEquals("Temple news", column(row, "title"));
        assertEquals(BODY, column(row, "message"));
        assertEquals("s", column(row, "type"));
        assertEquals("Madurai festival", column(row, "bm"));
        // The date has no zero padding, so day 5 of month 3 is stored as 5/3 followed by the year.
        assertEquals(new SimpleDateFormat("d/M/yyyy", Locale.US).format(new Date()), column(row, "date"));
        // Time is kept as two-digit 24-hour hours and minutes, which the list later turns to
        // 12-hour form through formatTime.
        assertTrue(column(row, "time").matches("[0-2][0-9]:[0-5][0-9]"));
        assertEquals(0, row.getInt(row.getColumnIndexOrThrow("isclose")));
        // The notification shows bm as its title, not the title field.
        assertEquals("Madurai festival", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PushService.CHANNEL, text.getChannelId());
        Intent open = tap(text);
        assertEquals(ST_Activity_rec.class.getName(), open.getComponent().getClassName());
        // idd carries the new row's id so the opened screen can mark that row read, and Noti_add 1
        // tells it that it came from a push; the list sends 0 instead.
        assertEquals(row.getInt(row.getColumnIndexOrThrow("id")), open.getIntExtra("idd", 0));
        assertEquals(1, open.getIntExtra("Noti_add", 0));
        assertEquals("Madurai festival", open.getStringExtra("title"));
        assertEquals(BODY, open.getStringExtra("message"));

        // "st": the headline comes URL-encoded; "big": Big_Noti with the picture address
        open = tap(push("message", BODY, "type", "st", "bm", "Big+temple+%28car%29", "ntype", "big", "url", ""));
        assertEquals(Big_Noti.class.getName(), open.getComponent().getClassName());
        assertEquals("Big temple (car)", open.getStringExtra("title"));
        // The picture address travels in the Url extra with a capital U.
        assertEquals("", open.getStringExtra("Url"));
        // a link: OnLink_Noti with the address and the heading
        open = tap(push("title", "Temple site", "message", "https://temple.example/page", "type", "w", "bm", "x"));
        assertEquals(OnLink_Noti.class.getName(), open.getComponent().getClassName());
        assertEquals("https://temple.example/page", open.getStringExtra("message"));
        assertEquals("Temple site", open.getStringExtra("title"));
        // any other type: the list
        open = tap(push("title", "News", "message", BODY, "type", "n", "bm", "News"));
        assertEquals(Activity_Notification.class.getName(), open.getComponent().getClassName());
        // Every push stores a row whatever its type, so four pushes leave four rows.
        assertEquals(4, rows().getCount());
    }

    @Test
    public void theStoredTokenIsRegisteredOnceAndUpdatedForANewVersion() throws Exception {
        // onNewToken only stores the token here; registration with the server happens on the next
        // start.
        Robolectric.setupService(PushService.class).onNewToken("token-1");
        Context context = ApplicationProvider.getApplicationContext();
        LevelPreferences level = new LevelPreferences();
        assertEquals("token-1", level.readString(context, "token"));

        // Post counts per path are taken as baselines so awaitPost can wait for exactly one more
        // post on each.
        int registered = AppServer.posted("/apps/fcmregister.php").size(), updated = AppServer.posted("/apps/fcmupdate.php").size();
        // Starting the app posts the token and vcode to fcmregister.php, then sets isvalid to 1
        // and fcm_update to 18.
        StartApp.launch();
        Map<String, String> form = awaitPost("/apps/fcmregister.php", registered);
        assertEquals("token-1", form.get("token"));
        assertEquals("18", form.get("vcode"));
        assertEquals(1, level.readInt(context, "isvalid"));
        assertEquals(18, level.readInt(context, "fcm_update"));

        Robolectric.buildActivity(MainActivity.class).setup();   // registered: nothing more is posted
        level.writeInt(context, "fcm_update", 17);               // as the previous version left it
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the token registered but fcm_update below 18, a start posts to fcmupdate.php
        // instead of registering again, and writes 18 back.
        assertEquals("token-1", awaitPost("/apps/fcmupdate.php", updated).get("token"));
        assertEquals(registered + 1, AppServer.posted("/apps/fcmregister.php").size());
        assertEquals(18, level.readInt(context, "fcm_update"));

        Robolectric.setupService(PushService.class).onNewToken("token-2");   // a new token: the next start registers it
        Robolectric.buildActivity(MainActivity.class).setup();
        // The baseline registered + 1 counts the first registration, so this waits for the second
        // one, carrying the new token.
        assertEquals("token-2", awaitPost("/apps/fcmregister.php", registered + 1).get("token"));
    }

    @Test
    public void theListShowsNumberedRowsNewestFirstWithUnreadMarked() throws Exception {
        Notification first = push("title", "One", "message", BODY, "type", "s", "bm", "Chithirai festival");
        push("title", "Two", "message", BODY, "type", "s", "bm", "Car festival");
        // Opening the first push's screen marks it read, leaving only the second unread for the
        // colour checks.
        Robolectric.buildActivity(ST_Activity_rec.class, tap(first)).setup();

        Activity home = StartApp.launch();
        home.findViewById(R.id.noti).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(Noti_Fragment.class.getName(), list.getComponent().getClassName());
        Noti_Fragment screen = Robolectric.buildActivity(Noti_Fragment.class, list).setup().get();
        // The adapter fills through posted work, so the looper is idled before children are read.
        idle();
        ListView listView = screen.findViewById(R.id.listView1);
        assertEquals(2, listView.getAdapter().getCount());
        // Rows run newest first, so child 0 is the later push, Car festival.
        View newest = listView.getChildAt(0), oldest = listView.getChildAt(1);
        assertEquals("Car festival", ((TextView) newest.findViewById(R.id.textView1)).getText().toString());
        assertEquals("Chithirai festival", ((TextView) oldest.findViewById(R.id.textView1)).getText().toString());
        // Badges number display positions from 1, not row ids.
        assertEquals("1", badgeText(newest));
        assertEquals("2", badgeText(oldest));
        assertEquals(0xFFB2DFDB, ((ColorDrawable) newest.getBackground()).getColor());   // unread
        assertEquals(0xFFFFFFFF, ((ColorDrawable) oldest.getBackground()).getColor());   // read
        String shown = ((TextView) newest.findViewById(R.id.time_txt)).getText().toString();
        Cursor row = rows();
        row.moveToLast();
        // The time line is the stored date, five spaces, then formatTime of the stored time;
        // moveToLast reaches the newest row, which is shown at child 0.
        assertEquals(column(row, "date") + "     " + screen.formatTime(column(row, "time")), shown);
        // formatTime gives zero-padded 12-hour time with AM or PM, so a stored 14:05 shows as
        // 02:05 PM.
        assertTrue(shown.matches(".* (0[1-9]|1[0-2]):[0-5][0-9] (AM|PM)"));
    }

    private static String badgeText(View row) throws Exception {
        // TextImageFactory keeps its text in a private field named text, read here by reflection
        // from the row's drawable; any other drawable type makes get throw.
        Field text = TextImageFactory.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(((ImageView) row.findViewById(R.id.image_view)).getDrawable());
    }

    @Test
    public void anEmptyListShowsTheNoNotificationsNote() {
        // With no pushes the table is empty, so the note shows and the list is hidden.
        Noti_Fragment screen = Robolectric.buildActivity(Noti_Fragment.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoNotification).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listView1).getVisibility());
    }

    /** Noti_Fragment with the rows pushed so far, started as MainActivity starts it. */
    static Noti_Fragment openList() {
        // Built with no intent, and idled so the rows pushed so far are in the list before it is
        // returned.
        Noti_Fragment screen = Robolectric.buildActivity(Noti_Fragment.class).setup().get();
        idle();
        return screen;
    }

    static View row(Activity screen, int position) {
        // getChildAt returns only laid-out children, so the looper is idled first; a position past
        // the shown rows gives null.
        idle();
        return ((ListView) screen.findViewById(R.id.listView1)).getChildAt(position);
    }

    @Test
    public void aTappedRowIsMarkedReadAndReadInStActivity() {
        push("title", "One", "message", BODY, "type", "s", "bm", "Chithirai festival");
        Noti_Fragment screen = openList();
        // Outside select mode a tap opens ST_Activity with Noti_add 0 and marks the row read both
        // on screen and in the table.
        row(screen, 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("Noti_add", -1));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(screen, 0).getBackground()).getColor());
        assertEquals(1, rows().getInt(rows().getColumnIndexOrThrow("isclose")));

        ST_Activity reader = Robolectric.buildActivity(ST_Activity.class, open).setup().get();
        assertEquals("Chithirai festival", ((TextView) reader.findViewById(R.id.sticky)).getText().toString());
        String page = shadowOf((WebView) reader.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        // The page must reference the font file and hold the body unchanged.
        assertTrue(page.contains("baamini.ttf") && page.contains(BODY));

        // a message that is an https address is loaded as a page
        push("title", "Two", "message", "https://temple.example/news", "type", "s", "bm", "Link");
        // A new list is opened so the new row shows, newest at position 0.
        screen = openList();
        row(screen, 0).performClick();
        reader = Robolectric.buildActivity(ST_Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // An https message goes to loadUrl rather than being wrapped as HTML data.
        assertEquals("https://temple.example/news", shadowOf((WebView) reader.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void stActivitySharesThroughTheAppPickerAndCloses() {
        push("title", "One", "message", BODY, "type", "s", "bm", "Chithirai festival");
        Noti_Fragment screen = openList();
        row(screen, 0).performClick();
        ST_Activity reader = Robolectric.buildActivity(ST_Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Two targets are registered for the same plain-text ACTION_SEND, and the picker lists
        // them in that order.
        addShareTarget("com.example.chat", "Chat");
        addShareTarget("com.whatsapp", "WhatsApp");

        reader.findViewById(R.id.fab_share1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView apps = picker.findViewById(R.id.share_list);
        assertEquals(2, apps.getAdapter().getCount());
        shadowOf(apps).performItemClick(0);
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nதிருத்தலங்கள்\n\n"));
        // Picking an app also dismisses the picker.
        assertFalse(picker.isShowing());

        // Each press builds a new dialog, so the latest one is fetched again.
        reader.findViewById(R.id.fab_share1).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(1);
        sent = shadowOf(reader).getNextStartedActivity();
        // The second target gets a different intent: its package is set on the intent and the
        // message goes in a send URI's text parameter, instead of an explicit component.
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getData().toString().startsWith("whatsapp://send?text="));

        // btn_close only finishes; unlike the push screens it starts nothing afterwards.
        reader.findViewById(R.id.btn_close).performClick();
        assertTrue(reader.isFinishing());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    /**
     * Registers a ResolveInfo, with activity name package plus .Share and the given label, for
     * exactly the plain-text ACTION_SEND intent; each call adds another target to the share list.
     */
    static void addShareTarget(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void selectModeFromTheToolbarSelectsAllOrNoneAndDeletesAllAfterConfirming() {
        for (String bm : new String[]{"One", "Two", "Three"}) {
            push("title", bm, "message", BODY, "type", "s", "bm", bm);
        }
        Noti_Fragment screen = openList();
        Toolbar toolbar = screen.findViewById(R.id.app_bar);
        // action_refresh enters select mode, showing a checkbox on every row and the delete
        // action.
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(screen, i).findViewById(R.id.checkk).getVisibility());
        }
        assertTrue(toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);   // nothing checked: no question
        assertNull(ShadowDialog.getLatestDialog());

        // action_all checks all three rows and action_no clears them.
        toolbar.getMenu().performIdentifierAction(R.id.action_all, 0);
        assertEquals(3, checkedRows(screen));
        toolbar.getMenu().performIdentifierAction(R.id.action_no, 0);
        assertEquals(0, checkedRows(screen));
        toolbar.getMenu().performIdentifierAction(R.id.action_all, 0);
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        Dialog question = ShadowDialog.getLatestDialog();
        // With every row checked, the question asks about deleting all; a partial selection gets
        // the other wording, checked in the long-press test.
        assertEquals("அனைத்து அறிவிப்பையும் நீக்க வேண்டுமா?",
                ((TextView) question.findViewById(R.id.editText1)).getText().toString());
        question.findViewById(R.id.btnok).performClick();   // no
        assertEquals(3, rows().getCount());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();   // yes
        // Confirming empties the table, shows the empty note, and brings action_refresh back, so
        // select mode has ended.
        assertEquals(0, rows().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoNotification).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.action_refresh).isVisible());
    }

    /**
     * Counts only the first three children, since the tests using it hold exactly three rows.
     */
    private static int checkedRows(Activity screen) {
        int checked = 0;
        for (int i = 0; i < 3; i++) {
            checked += ((android.widget.CheckBox) row(screen, i).findViewById(R.id.checkk)).isChecked() ? 1 : 0;
        }
        return checked;
    }

    @Test
    public void aLongPressSelectsThatRowAndOthersAreAddedAndDeletedAfterConfirming() {
        for (String bm : new String[]{"One", "Two", "Three"}) {
            push("title", bm, "message", BODY, "type", "s", "bm", bm);
        }
        Noti_Fragment screen = openList();
        // A long press enters select mode and checks that row; position 2 is the oldest.
        row(screen, 2).performLongClick();   // "One"
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.checkk).getVisibility());
        assertEquals(1, checkedRows(screen));
        // In select mode a plain click toggles the row's box instead of opening it.
        row(screen, 0).performClick();       // "Three"
        assertEquals(2, checkedRows(screen));
        ((Toolbar) screen.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        Dialog question = ShadowDialog.getLatestDialog();
        // This wording ends in a space, and the comparison is exact.
        assertEquals("தேர்வு செய்யப்பட்ட அறிவிப்பை நீக்க வேண்டுமா? ",
                ((TextView) question.findViewById(R.id.editText1)).getText().toString());
        question.findViewById(R.id.btnSet).performClick();
        Cursor left = rows();
        assertEquals(1, left.getCount());
        // Only the unchecked middle row survives.
        assertEquals("Two", column(left, "bm"));

        // a long press after a check selects only the pressed row, as the boxes show
        push("title", "Four", "message", BODY, "type", "s", "bm", "Four");
        // The list is reopened so Four is at position 0 and Two at 1.
        screen = openList();
        ((Toolbar) screen.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // Here select mode comes from the toolbar and the box itself is clicked; the long press
        // then clears that check, so only Two is deleted and Four is left.
        row(screen, 0).findViewById(R.id.checkk).performClick();   // "Four"
        row(screen, 1).performLongClick();                          // "Two"
        ((Toolbar) screen.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        left = rows();
        assertEquals(1, left.getCount());
        assertEquals("Four", column(left, "bm"));
    }

    @Test
    public void backOrTheUpArrowLeavesSelectModeThenBackCloses() {
        push("title", "One", "message", BODY, "type", "s", "bm", "One");
        Noti_Fragment screen = openList();
        row(screen, 0).performLongClick();
        // In select mode, back leaves the mode instead of finishing the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.checkk).getVisibility());
        assertFalse(screen.isFinishing());

        row(screen, 0).performLongClick();
        Toolbar toolbar = screen.findViewById(R.id.app_bar);
        // Idled so the up arrow shown on entering select mode is in place before it is searched
        // for.
        idle();
        // The up arrow is found as the toolbar's ImageButton child, and every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();   // the up arrow
            }
        }
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.checkk).getVisibility());
        row(screen, 0).performClick();   // opens again, not a check
        assertEquals(ST_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Outside select mode, back finishes the screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    /** Waits for the one post after the `before` earlier ones to path and for its onPostExecute; returns it. */
    static Map<String, String> awaitPost(String path, int before) throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        for (int i = 0; i < 200 && (AppServer.posted(path).size() == before
                || new LevelPreferences().readInt(context, "fcm_update") != 18); i++) {
            Thread.sleep(25);
            idle();
        }
        List<Map<String, String>> posted = AppServer.posted(path);
        assertEquals(before + 1, posted.size());
        return posted.get(before);
    }
}
