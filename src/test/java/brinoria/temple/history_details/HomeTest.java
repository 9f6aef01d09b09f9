/*
 * Tests MainActivity's home screen and holds the helpers that the other home and notification
 * tests share. home() marks the terms as accepted in MyPref, starts the app through
 * StartApp.launch and runs the main looper, so it returns the screen a user reaches after the
 * start. offline() clears the active network, so the app's connectivity checks fail for the rest
 * of that test. tap clicks a view and returns the intent it started, after checking that the
 * manifest resolves it. The tests cover tile navigation and what tiles hand on, the online-only
 * tiles, the unread badge read from the noti_cal table, the banner ViewPager and the
 * cross-promotion tile.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.District;
import brinoria.temple.history_details.Activities.Gods;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.Activities.Parikaram;
import brinoria.temple.history_details.Activities.Parikaramthalangal;
import brinoria.temple.history_details.Activities.Search_Act;
import brinoria.temple.history_details.Activities.kovil_ragasiyam;
import brinoria.temple.history_details.Activities.old_noti;
import brinoria.temple.history_details.Activities.today;
import wallpaper.activity.ActivityWallpaperImage;

/** The home screen (MainActivity): its tiles, the notification badge, the banner slider, the cross-promotion tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The home screen as a user reaches it once the privacy terms are accepted: the app's start, then MainActivity. */
    static MainActivity home() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // commit() rather than apply(), so the write is finished before StartApp.launch reads the
        // preferences.
        context.getSharedPreferences("MyPref", 0).edit().putInt("yes", 1).commit();
        // The cast fails with ClassCastException if the launch ends on any screen other than
        // MainActivity.
        MainActivity home = (MainActivity) StartApp.launch();
        // Runs what the launch posted to the main looper before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void offline() {
        Context context = ApplicationProvider.getApplicationContext();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the view and returns the screen it started, checked against the manifest. */
    static Intent tap(MainActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Only explicit intents are checked against the manifest; implicit ones, such as a store
        // view, pass unchecked, and null means nothing was started.
        if (started != null && started.getComponent() != null) {
            // The class name is the failure message, so an unregistered screen shows which one it
            // was.
            assertNotNull(started.getComponent().getClassName(), home.getPackageManager().resolveActivity(started, 0));
        }
        return started;
    }

    @Test
    public void tilesOpenTheirScreensWithWhatTheyHandOn() throws Exception {
        MainActivity home = home();
        SharedPreferences myPref = home.getSharedPreferences("MyPref", 0);

        assertEquals(Search_Act.class.getName(), tap(home, R.id.search).getComponent().getClassName());
        assertEquals(Noti_Fragment.class.getName(), tap(home, R.id.noti).getComponent().getClassName());
        assertEquals(Gods.class.getName(), tap(home, R.id.kadavul).getComponent().getClassName());
        // The Gods tile stores its title in MyPref's godstitle before starting, and District does
        // the same under diststitle.
        assertEquals("கடவுள்கள்", myPref.getString("godstitle", null));
        assertEquals(District.class.getName(), tap(home, R.id.mavatam).getComponent().getClassName());
        assertEquals("மாவட்டங்கள்", myPref.getString("diststitle", null));
        assertEquals(Parikaram.class.getName(), tap(home, R.id.parikaram_rel).getComponent().getClassName());
        // Both parikaram tiles write to the same parikaram key, each its own value, so the second
        // tap overwrites the first; the values are checked exactly as stored.
        assertEquals("gupfhuq;fs;", myPref.getString("parikaram", null));
        assertEquals(Parikaramthalangal.class.getName(), tap(home, R.id.parikara_thalam).getComponent().getClassName());
        assertEquals("gupfhu ];jyq;fs;", myPref.getString("parikaram", null));
        Intent secrets = tap(home, R.id.kovil_ragasiyam);
        assertEquals(kovil_ragasiyam.class.getName(), secrets.getComponent().getClassName());
        // This tile passes its title as the title extra instead of through MyPref.
        assertEquals("கோவில் ரகசியங்கள்", secrets.getStringExtra("title"));
    }

    @Test
    public void onlineTilesOpenOnlyWhenOnline() throws Exception {
        MainActivity home = home();
        assertEquals(old_noti.class.getName(), tap(home, R.id.anmega_thagaval).getComponent().getClassName());
        assertEquals(today.class.getName(), tap(home, R.id.indru).getComponent().getClassName());
        assertEquals(ActivityWallpaperImage.class.getName(), tap(home, R.id.wallpaper_new).getComponent().getClassName());

        offline();
        for (int id : new int[]{R.id.anmega_thagaval, R.id.indru, R.id.wallpaper_new}) {
            // Resetting first means a toast left over from the previous tile cannot satisfy the
            // check.
            ShadowToast.reset();
            assertNull(tap(home, id));
            // trim(), because the toast text may carry surrounding spaces.
            assertEquals("உங்கள் இணைய இணைப்பை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast().trim());
        }
    }

    @Test
    public void badgeCountsUnreadNotifications() throws Exception {
        MainActivity home = home();
        TextView badge = home.findViewById(R.id.notifi_count);
        // With no rows stored yet, the badge is hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        SQLiteDatabase myDB = home.openOrCreateDatabase("myDB", 0, null);
        for (int i = 0; i < 3; i++) {
            // Three rows with the third marked isclose 1; only the rows with isclose 0 count, so
            // the badge reads 2. A new activity is built because the count is read at creation.
            myDB.execSQL("insert into noti_cal (title, message, isclose) values (?, ?, ?)", new Object[]{"t" + i, "m", i == 2 ? 1 : 0});
        }
        badge = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.notifi_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // Eight more unread rows make 10, and counts above 9 show as 9+.
        for (int i = 0; i < 8; i++) {
            myDB.execSQL("insert into noti_cal (title, message, isclose) values (?, ?, ?)", new Object[]{"u" + i, "m", 0});
        }
        badge = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.notifi_count);
        assertEquals("9+", badge.getText().toString());
        myDB.close();
    }

    @Test
    public void bannerTurnsThroughItsImages() throws Exception {
        // The adapter's pages in order: six entries, with notification_kovi2 appearing twice.
        int[] images = {R.drawable.notification_kovi3, R.drawable.no, R.drawable.notification_kovi2,
                R.drawable.perumalcopy, R.drawable.notification_kovi2, R.drawable.zero};
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(images.length, pager.getAdapter().getCount());
        int first = pager.getCurrentItem();
        // The slider's timer ticks on real time: 2.5 s after the start, then every 10 s.
        for (int i = 0; i < 140 && pager.getCurrentItem() == first; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(first, pager.getCurrentItem());
        Set<Integer> shown = new HashSet<>();
        // Only pages the pager has attached are its children, so the current page's drawable must
        // be among the resource ids read from them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = pager.getChildAt(i).findViewById(R.id.image);
            shown.add(shadowOf(page.getDrawable()).getCreatedFromResId());
        }
        assertTrue(shown.contains(images[pager.getCurrentItem()]));
    }

    @Test
    public void crossPromotionShowsTheFirstAppNotInstalledAndOpensItsStorePage() throws Exception {
        MainActivity home = home();
        Context context = ApplicationProvider.getApplicationContext();
        TextView promo = home.findViewById(R.id.cross_promo_textview);
        // With none of the promoted apps installed, the tile shows the first one in line.
        assertEquals("Acme தமிழ் நாட்காட்டி", promo.getText().toString());

        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "brinoria.tamilcalender";
        shadowOf(context.getPackageManager()).installPackage(calendar);
        // Installing that package moves the tile on to the next app, so a new activity is built,
        // since the choice is made when the screen is created.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        promo = home.findViewById(R.id.cross_promo_textview);
        assertEquals("English to Tamil Dictionary\nOffline - தமிழ் அகராதி", promo.getText().toString());
        Intent store = tap(home, R.id.cross_promo);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened by an implicit VIEW intent whose referrer names this app as the
        // utm_source.
        assertEquals("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app",
                store.getDataString());

        offline();
        // Offline, the tap starts nothing and shows the connect toast instead.
        assertNull(tap(home, R.id.cross_promo));
        assertEquals("உங்கள் இணைய இணைப்பை இணைக்கவும்", ShadowToast.getTextOfLatestToast().trim());
    }
}
