/*
 * Drives the secrets screens from the titles list to one secret's page. The list, started with a
 * title extra, must show three titles. A tap on the second title starts the detail activity, whose
 * pager page is checked for its image and text once a one-second loading dialog closes. Sharing
 * then goes through the app's own share dialog, which lists the apps the package manager resolves.
 * The toolbar's navigation button must finish the activity.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import brinoria.temple.history_details.Activities.Ragasiya_thagaval_Deatils;
import brinoria.temple.history_details.Activities.kovil_ragasiyam;

@RunWith(RobolectricTestRunner.class)
public class SecretsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Each test starts from the database that DbMigrator prepares here.
        new DbMigrator(context).prepareDatabase();
    }

    @Test
    public void tappedTitleOpensThatSecretWithPictureTextAndShare() {
        // Registers one activity that resolves ACTION_SEND with text/plain, so the package manager
        // returns this entry for that intent and row 0 of the share dialog below is this compose
        // activity.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.nonLocalizedLabel = "Mail";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        // As the home tile starts it
        Intent start = new Intent(context, kovil_ragasiyam.class).putExtra("title", "கோவில் ரகசியங்கள்");
        kovil_ragasiyam list = Robolectric.buildActivity(kovil_ragasiyam.class, start).setup().get();
        ListView titles = list.findViewById(R.id.listgod);
        // The adapter must hold exactly three rows; each row is inflated fresh through getView
        // with no convert view, and its name field is read from that.
        assertEquals(3, titles.getAdapter().getCount());
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) titles.getAdapter().getView(i, null, titles).findViewById(R.id.name)).getText().toString();
        }
        assertEquals("கோபுர ரகசியம்", shown[0]);
        assertEquals("கருவறை ரகசியம்", shown[1]);
        assertEquals("தீர்த்த ரகசியம்", shown[2]);

        // Position 1 and id 1 pick the second title. The shadow only records the started intent,
        // so the detail activity is built from that intent by hand.
        titles.performItemClick(titles.getAdapter().getView(1, null, titles), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Ragasiya_thagaval_Deatils.class.getName(), next.getComponent().getClassName());

        // The secret's page: its picture over its text, after a second of "loading"
        Ragasiya_thagaval_Deatils secret = Robolectric.buildActivity(Ragasiya_thagaval_Deatils.class, next).setup().get();
        // Right after setup the loading dialog is still up; advancing the main looper's clock by
        // 1000 ms must close it before the page is read.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The WebView is looked up inside the page on screen, because the pager also keeps
        // neighbouring pages as children and a plain findViewById on the activity could return one
        // of their WebViews first.
        String page = shadowOf((WebView) shownPage(secret).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<img src='file:///android_asset/images/ragasiyam_karuvarai.png'"));
        // The page holds the text in the encoded form loaded into the WebView, while the shared
        // text below is asserted in Unicode Tamil.
        assertTrue(page, page.contains("fUtiw ufrpak;: ,J xU goikahd Nfhtpy;."));

        // Share sends that secret's text in Unicode Tamil to the chosen app
        secret.findViewById(R.id.share).performClick();
        // Idling lets the share dialog be shown before it is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent shared = shadowOf(secret).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", shared.getComponent().getClassName());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("கருவறை ரகசியம்: இது ஒரு பழமையான கோவில்."));

        // The toolbar's back arrow leaves
        Toolbar toolbar = secret.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the navigation arrow is one of them, and
        // any other ImageButton would be clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(secret.isFinishing());
    }

    /** The pager's page that is on screen: the one at the pager's scroll position. */
    private static View shownPage(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.vpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child is on screen when its left edge equals the pager's scrollX; for example,
            // with 360 px pages and no margin, page 1 has left 360 and is shown when scrollX is
            // 360.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no child lines up with the scroll position, for instance in the
        // middle of a swipe.
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
