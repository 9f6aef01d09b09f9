/*
 * Robolectric tests that build each screen a tapped push notification opens and check what it
 * shows, how it shares, and that leaving it finishes and starts MainActivity. Each test first
 * calls NotificationsTest's push to run PushService and post a notification. It then calls tap to
 * recover the intent saved in that notification's content PendingIntent, and builds the screen
 * from that intent. Sharing reuses addShareTarget, and the read flag is read back through rows. No
 * AppServer is started in this class.
 */
package brinoria.temple.history_details;

import static brinoria.temple.history_details.NotificationsTest.BODY;
import static brinoria.temple.history_details.NotificationsTest.addShareTarget;
import static brinoria.temple.history_details.NotificationsTest.idle;
import static brinoria.temple.history_details.NotificationsTest.push;
import static brinoria.temple.history_details.NotificationsTest.rows;
import static brinoria.temple.history_details.NotificationsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brinoria.temple.history_details.Activities.Big_Noti;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.Activities.OnLink_Noti;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** The screens a notification's tap opens: ST_Activity_rec, Big_Noti, OnLink_Noti. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTapTest {

    @Before
    public void setUp() {
        // Clearing first lets the provider below initialise a fresh default app for this test
        // rather than reuse one left by an earlier test.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * A screen counts as going home only if it is finishing and its next started activity is
     * MainActivity. getNextStartedActivity pops the shadow's queue, so this consumes that intent,
     * and a screen that started nothing fails with a NullPointerException.
     */
    private static void assertOpensHome(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stActivityRecShowsTheMessageSharesItAndGoesHome() {
        // Type s with a bm headline routes the tap to ST_Activity_rec, as NotificationsTest
        // checks, and bm becomes the sticky heading.
        Intent open = tap(push("title", "Temple news", "message", BODY, "type", "s", "bm", "Madurai festival"));
        ST_Activity_rec screen = Robolectric.buildActivity(ST_Activity_rec.class, open).setup().get();
        assertEquals("Madurai festival", ((TextView) screen.findViewById(R.id.sticky)).getText().toString());
        // The body goes to the WebView as HTML data with a base URL, so the check reads the data
        // handed to loadDataWithBaseURL, not a loaded URL.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains(BODY));
        // Opening from the push marks the stored row read: rows() returns a cursor already on the
        // only row, whose isclose went from 0 to 1.
        assertEquals(1, rows().getInt(rows().getColumnIndexOrThrow("isclose")));
        assertEquals(View.GONE, screen.findViewById(R.id.ads_lay).getVisibility());   // opened from a push: no ads

        // The share list shows only apps the package manager resolves for a plain-text
        // ACTION_SEND, so one target is registered first and list position 0 is that target.
        addShareTarget("com.example.chat", "Chat");
        screen.findViewById(R.id.ig).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(0);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nதிருத்தலங்கள்\n\n"));

        // Leaving through vakup must both go home and reset the Noti_add preference to 0.
        screen.findViewById(R.id.vakup).performClick();
        assertOpensHome(screen);
        assertEquals(0, new LevelPreferences().readInt(screen, "Noti_add"));
    }

    @Test
    public void bigNotiShowsTheMessageWithTheLogoSharesItAndGoesHome() {
        // ntype big with an empty url routes the tap to Big_Noti, and with no picture address the
        // backdrop holds the bundled name logo.
        Intent open = tap(push("title", "Temple news", "message", BODY, "type", "s", "bm", "Madurai festival",
                "ntype", "big", "url", ""));
        Big_Noti screen = Robolectric.buildActivity(Big_Noti.class, open).setup().get();
        assertEquals("Madurai festival", ((TextView) screen.findViewById(R.id.sticky)).getText().toString());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.noti_web)).getLastLoadDataWithBaseURL().data.contains(BODY));
        assertEquals(R.drawable.brinoria_name_logo,
                shadowOf(((ImageView) screen.findViewById(R.id.backdrop)).getDrawable()).getCreatedFromResId());

        // Big_Noti shares through the system chooser, not the custom dialog list, so the
        // ACTION_SEND intent is unwrapped from the chooser's EXTRA_INTENT.
        screen.findViewById(R.id.share_but).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nதிருத்தலங்கள்\n\n"));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpensHome(screen);
    }

    @Test
    public void onLinkNotiOpensTheLinkWhenOnlineAndGoesHome() {
        // Type w sends the tap to OnLink_Noti with the message as the address and the title as
        // heading.
        Intent open = tap(push("title", "Temple site", "message", "https://temple.example/page", "type", "w"));
        OnLink_Noti screen = Robolectric.buildActivity(OnLink_Noti.class, open).setup().get();
        assertEquals("Temple site", ((TextView) screen.findViewById(R.id.txtHeading)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept before clearing it so the same state can be restored
        // below.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnClkHere).performClick();
        assertEquals("Hey buddy, connect to the network", ShadowToast.getTextOfLatestToast());
        // With no network the click only toasts; no dialog has been shown yet in this test, so the
        // latest dialog stays null.
        assertEquals(null, ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.findViewById(R.id.btnClkHere).performClick();
        // Online, the same click opens a dialog whose WebView loads the message address directly.
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("https://temple.example/page", shadowOf((WebView) page.findViewById(R.id.common_web)).getLastLoadedUrl());
        page.findViewById(R.id.web_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        // Dismissing the page dialog is what ends the screen; idle() drains the main looper so
        // work queued on dismissal runs before the home check.
        page.dismiss();
        idle();
        assertOpensHome(screen);
    }

    @Test
    public void onLinkNotiBackGoesHome() {
        // Type ot also routes to OnLink_Noti, and back goes home without the page ever being
        // opened.
        Intent open = tap(push("title", "Temple site", "message", "https://temple.example/page", "type", "ot"));
        OnLink_Noti screen = Robolectric.buildActivity(OnLink_Noti.class, open).setup().get();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpensHome(screen);
    }
}
