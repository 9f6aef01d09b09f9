/*
 * Drives the home screen's navigation drawer through the NavigationView's menu, without opening
 * the drawer, and checks what each item does. Every test builds the home screen with HomeTest.home
 * and picks items with choose. It then inspects the next started activity, the latest dialog or
 * the latest toast. HomeTest.offline stands in for a lost connection. AppServer runs around each
 * test, so the feedback form's post can be read back by path.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.Activities.Privacy_Policy;
import brinoria.temple.history_details.Activities.Settings_Process;

/** The home screen's drawer: notifications, settings, share, feedback, rate, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /**
     * Fires the item as if it were selected and runs the work it posted to the main looper. It
     * returns the next activity the home screen started, or null if there was none. Each call
     * consumes one started intent, so calls made one after another each see only what their own
     * item started.
     */
    private static Intent choose(MainActivity home, int item) {
        NavigationView drawer = home.findViewById(R.id.navigationview);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerOpensNotificationsSettingsAndPrivacyPolicy() throws Exception {
        MainActivity home = HomeTest.home();
        assertEquals(Noti_Fragment.class.getName(), choose(home, R.id.nav_noti).getComponent().getClassName());
        assertEquals(Privacy_Policy.class.getName(), choose(home, R.id.nav_policy).getComponent().getClassName());
        // Notifications and privacy policy leave the home screen open, while settings finishes it.
        assertFalse(home.isFinishing());
        assertEquals(Settings_Process.class.getName(), choose(home, R.id.nav_settings).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsOnlineAndClosesOffline() throws Exception {
        Intent policy = choose(HomeTest.home(), R.id.nav_policy);
        // Built from the very intent the drawer started, so any extras it carries reach the policy
        // screen.
        Privacy_Policy online = Robolectric.buildActivity(Privacy_Policy.class, policy).setup().get();
        WebView page = online.findViewById(R.id.webb);
        assertEquals("https://www.publisher.example/privacy.php", shadowOf(page).getLastLoadedUrl());

        // With no active network the second launch shows the toast and finishes itself instead of
        // loading the page.
        HomeTest.offline();
        Privacy_Policy offline = Robolectric.buildActivity(Privacy_Policy.class, policy).setup().get();
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void shareOffersTheAppsLinkInAChooser() throws Exception {
        Intent chooser = choose(HomeTest.home(), R.id.nav_share);
        // The drawer starts a chooser that wraps a plain ACTION_SEND intent, not the send intent
        // itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/*", share.getType());
        assertEquals("கோவில் வரலாறு", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with two line breaks followed by the app's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nhttp://bit.ly/2MRbHJn"));
    }

    @Test
    public void feedbackIsRefusedEmptyOrOfflineAndPostedOtherwise() throws Exception {
        MainActivity home = HomeTest.home();
        choose(home, R.id.nav_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText feedback = dialog.findViewById(R.id.edtfbk);
        // Only spaces counts as empty, so the send is refused with a toast and the dialog stays
        // open.
        feedback.setText("   ");
        dialog.findViewById(R.id.send).performClick();
        assertEquals("உங்களுடைய கருத்தை உள்ளிடவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        String text = "நல்ல செயலி & good app";
        // The surrounding spaces are trimmed before sending, so the posted feedback field equals
        // URLEncoder.encode of the bare text, Tamil letters and & included.
        feedback.setText(" " + text + " ");
        ((EditText) dialog.findViewById(R.id.edittext1)).setText("reader@example.org");
        int before = AppServer.posted("/apps/appfeedback.php").size();
        dialog.findViewById(R.id.send).performClick();
        assertEquals("கருத்து வெற்றிகரமாக அனுப்பப்பட்டது", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        List<Map<String, String>> posted = AppServer.posted("/apps/appfeedback.php");
        // Polls up to 100 times at 50 ms, about five seconds in all, and stops as soon as the
        // count grows.
        for (int i = 0; i < 100 && posted.size() == before; i++) {
            Thread.sleep(50);   // the dialog posts from a worker thread
            posted = AppServer.posted("/apps/appfeedback.php");
        }
        assertEquals(before + 1, posted.size());
        Map<String, String> fields = posted.get(before);
        assertEquals("Temple_History", fields.get("type"));
        assertEquals(URLEncoder.encode(text, "UTF-8"), fields.get("feedback"));
        assertEquals("reader@example.org", fields.get("email"));
        // vcode is posted as 18, and model is whatever AppUtils.getDeviceInfo returns on this
        // device.
        assertEquals("18", fields.get("vcode"));
        assertEquals(AppUtils.getDeviceInfo(), fields.get("model"));

        choose(home, R.id.nav_feedback);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtfbk)).setText(text);
        // Going offline after the text is entered: the send is refused with a toast different from
        // the empty case, and the dialog stays open.
        HomeTest.offline();
        dialog.findViewById(R.id.send).performClick();
        assertEquals("உங்கள் இணைய இணைப்பை இணைக்கவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rateOpensTheStorePageAndAsksForARatingOrFeedback() throws Exception {
        // Rate does two things at once: it starts the store page by a market URI and shows a
        // rating dialog.
        Intent store = choose(HomeTest.home(), R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=brinoria.temple.history_details", store.getDataString());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The rating dialog's btnrelease closes it and opens the feedback form in its place.
        rate.findViewById(R.id.btnrelease).performClick();
        assertFalse(rate.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();   // the feedback form
        assertTrue(feedback.isShowing() && feedback.findViewById(R.id.edtfbk) != null);
    }
}
