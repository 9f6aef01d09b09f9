/*
 * Drives the gods part of the app end to end under Robolectric, opening screens the way a user
 * does: from the gods list, through a god's swipeable card, to histories, temple lists, option
 * dialogs, contacts, routes, festivals and downloaded pictures. Robolectric records started
 * activities instead of launching them. follow therefore reads the next recorded intent, checks
 * its target and builds that activity from it, and helpers such as openGod, openTemples and
 * readingScreens chain screens this way. idle advances the main looper after taps so that posted
 * work settles before any assertion. The picture tests run the local AppServer and fake the
 * device's free space through ShadowStatFs.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.Contacts;
import brinoria.temple.history_details.Activities.Festival;
import brinoria.temple.history_details.Activities.Gods;
import brinoria.temple.history_details.Activities.Godspecialnames;
import brinoria.temple.history_details.Activities.Godsswipe;
import brinoria.temple.history_details.Activities.HistoryGod;
import brinoria.temple.history_details.Activities.NearTempleGod;
import brinoria.temple.history_details.Activities.ReachGod;
import brinoria.temple.history_details.Activities.SpecialHistory;
import brinoria.temple.history_details.Activities.Specialimages;
import brinoria.temple.history_details.Activities.Templehistory;
import brinoria.temple.history_details.Activities.Templehistorydistrict2;
import brinoria.temple.history_details.Activities.TemplesGod;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** The gods branch: gods, a god's history, temples and special names, and a temple's pages. */
@RunWith(RobolectricTestRunner.class)
public class GodsTest {
    /**
     * Application context shared by the tests and helpers. The activities read the preferences
     * written through it, and the popup lookups cast it to Application to reach Robolectric's
     * record of the latest PopupWindow.
     */
    Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // As the home screen leaves things before its "gods" tile opens Gods: database installed, text sizes set.
        new DbMigrator(context).prepareDatabase();
        // The history pages put these two stored sizes into their CSS, which the history test
        // checks as 15px and 26px, and the tools menu shows them in its size and space fields.
        new LevelPreferences().writeInt(context, "textsizewebview", 15);
        new LevelPreferences().writeInt(context, "linesizewebview", 26);
        // Gods shows this stored title in its toolbar, as the first test checks.
        context.getSharedPreferences("MyPref", 0).edit().putString("godstitle", "கடவுள்கள்").commit();
    }

    @Test
    public void godsListsEveryGodWithItsIconAndTempleCount() {
        // setup runs the activity through create, start and resume, and idle then runs whatever
        // the screen posted to the main looper before the rows are read.
        Gods gods = Robolectric.buildActivity(Gods.class).setup().get();
        idle();
        assertEquals("கடவுள்கள்", text(gods, R.id.txttool));
        ListView list = gods.findViewById(R.id.listgod);
        // getChildCount counts laid-out rows, not adapter items, so the three gods must all be on
        // screen.
        assertEquals(3, list.getChildCount());
        String[][] rows = {{"rptd;", "5"}, {"ngUkhs;", "4"}, {"KUfd;", "3"}};
        int[] icons = {R.drawable.god_sivan_icon, R.drawable.god_perumal_icon, R.drawable.god_murugan_icon};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.txtlist));
            // The count cell is the number followed by a space and a fixed Tamil word, so row 0
            // must read 5 plus that suffix.
            assertEquals(rows[i][1] + " தகவல்கள்", text(row, R.id.count_comments));
            assertEquals(icons[i], drawn(row, R.id.cimage));
        }
    }

    @Test
    public void tappingAGodOpensItsCardAndTheArrowsSwipeBetweenGods() throws Exception {
        // Row 1 is the second god. The intent Gods sends carries its title as s and a 1-based
        // position as s1, so index 1 arrives as 2.
        Godsswipe swipe = openGod(1);
        Intent sent = swipe.getIntent();
        assertEquals("ngUkhs;", sent.getStringExtra("s"));
        assertEquals(2, sent.getIntExtra("s1", 0));
        ViewPager pager = swipe.findViewById(R.id.vpimage);
        // On the middle card both arrows are visible and the counter reads position plus one over
        // the total: 2 / 3.
        assertCard(swipe, "2 / 3", "ngUkhs;", View.VISIBLE, View.VISIBLE);
        assertEquals(R.drawable.vishnuweb, drawn(currentPage(pager), R.id.backdrop));

        swipe.findViewById(R.id.img_next).performClick();
        idle();
        // On the last card the next arrow turns INVISIBLE, keeping its space, while previous
        // stays. Two steps back reach the first card, where only previous is hidden.
        assertCard(swipe, "3 / 3", "KUfd;", View.VISIBLE, View.INVISIBLE);
        swipe.findViewById(R.id.img_pre).performClick();
        idle();
        swipe.findViewById(R.id.img_pre).performClick();
        idle();
        assertCard(swipe, "1 / 3", "rptd;", View.INVISIBLE, View.VISIBLE);
        // The pager's own item index confirms that the arrows moved the pager and not just the
        // labels.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aGodsHistoryOpensOnThatGodsPage() throws Exception {
        Godsswipe swipe = openGod(1);
        // The history row lives inside the current card's page view, so it is found through
        // currentPage rather than on the activity.
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.history).performClick();
        HistoryGod history = follow(swipe, HistoryGod.class);
        ViewPager pager = history.findViewById(R.id.myviewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // HistoryGod holds a page for every god but opens at item 1, the god whose card was
        // tapped.
        assertEquals(1, pager.getCurrentItem());
        View page = currentPage(pager);
        assertEquals("ngUkhs;", text(page, R.id.sticky));
        assertEquals(R.drawable.vishnuweb, drawn(page, R.id.backdrop));
        String html = loaded(page);
        // The CSS carries the two sizes written in setUp.
        assertTrue(html.contains("body{font-size:15px; LINE-HEIGHT:26px }"));
        assertTrue(html.contains("ngUkhs; tuyhW. ,J xU goikahd tuyhW."));
    }

    @Test
    public void aGodsTemplesAreListed() throws Exception {
        TemplesGod temples = openTemples(0);
        // The toolbar joins a fixed heading and the god's title with " - ".
        assertEquals("jpUj;jyq;fs; - rptd;", text(temples, R.id.txttool));
        ListView list = temples.findViewById(R.id.listgod);
        String[] names = {"fghyP];tuu; Nfhtpy;", "kUe;jP];tuu; Nfhtpy;", "kPdhl;rp Re;jNu];tuu; Nfhtpy;",
                "fapyhrehju; Nfhtpy;", "ney;iyag;gu; Nfhtpy;"};
        // God 0 has five temples, the same number the gods list shows on that god's row.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.txttemple));
        }
    }

    @Test
    public void aSpecialNameOpensItsStory() throws Exception {
        // God 2's card is used because god 1's card hides its special-names row, as a later test
        // shows.
        Godsswipe swipe = openGod(2);
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.special).performClick();
        Godspecialnames names = follow(swipe, Godspecialnames.class);
        assertEquals("rpwg;G ngaHfs; - KUfd;", text(names, R.id.txttool));
        ListView list = names.findViewById(R.id.listgod);
        assertEquals(2, list.getChildCount());
        assertEquals("fhu;j;jpNfad;", text(list.getChildAt(0), R.id.txttemple));
        assertEquals("Rg;gpukzpad;", text(list.getChildAt(1), R.id.txttemple));

        // Row 1 opens SpecialHistory with one page per special name. It starts at the tapped name,
        // whose page uses the god's picture as backdrop.
        tapRow(list, 1);
        SpecialHistory story = follow(names, SpecialHistory.class);
        ViewPager pager = story.findViewById(R.id.myviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = currentPage(pager);
        assertEquals("Rg;gpukzpad;", text(page, R.id.sticky));
        assertEquals(R.drawable.muruganweb, drawn(page, R.id.backdrop));
        assertTrue(loaded(page).contains("Rg;gpukzpad;: KUfdpd; rpwg;G ngau;."));
    }

    @Test
    public void aTemplesOptionsOpenItsHistory() throws Exception {
        TemplesGod temples = openTemples(0);
        // tapTemple returns the options dialog, whose toolbar joins the god's title and the
        // temple's name.
        Dialog options = tapTemple(temples, 2);
        assertEquals("rptd; - kPdhl;rp Re;jNu];tuu; Nfhtpy;", text(options.findViewById(R.id.toolbar), R.id.txttool));
        options.findViewById(R.id.varalaru).performClick();
        Templehistory history = follow(temples, Templehistory.class);
        ViewPager pager = history.findViewById(R.id.myviewpager);
        // Templehistory pages through all five of the god's temples and opens at the tapped one.
        assertEquals(5, pager.getAdapter().getCount());
        View page = currentPage(pager);
        assertEquals("kPdhl;rp Re;jNu];tuu; Nfhtpy;", text(page, R.id.sticky));
        assertEquals(R.drawable.sivanweb, drawn(page, R.id.backdrop));
        assertTrue(loaded(page).contains("kPdhl;rp Re;jNu];tuu; Nfhtpy;: ,J xU goikahd Nfhtpy;."));
    }

    @Test
    public void aTemplesContactsShowAddressPhoneAndMailAndThePhoneOpensTheDialler() throws Exception {
        TemplesGod temples = openTemples(0);
        // Tapping the contacts row shows a toast hint as well as starting Contacts.
        tapTemple(temples, 4).findViewById(R.id.contacts).performClick();
        assertEquals("Please click phonenumber to call or email to send Email", ShadowToast.getTextOfLatestToast());
        Contacts contacts = follow(temples, Contacts.class);
        ViewPager pager = contacts.findViewById(R.id.viewpager);
        // Contacts opens at temple 4 of 5, the last one, so its next arrow is hidden.
        assertEquals("5 / 5", text(contacts, R.id.pno));
        assertEquals(View.INVISIBLE, contacts.findViewById(R.id.img_next).getVisibility());
        View page = currentPage(pager);
        assertEquals("ney;iyag;gu; Nfhtpy;", text(page, R.id.txttool));
        assertEquals("jpUney;Ntyp", text(page, R.id.address));
        assertEquals("04622339910", text(page, R.id.contactnumber));
        assertEquals("nellaiappar@temple.example", text(page, R.id.email));
        // Tapping the number starts ACTION_DIAL with a tel: URI, which opens the dialler without
        // placing the call.
        page.findViewById(R.id.contactnumber).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04622339910", dial.getDataString());

        // Stepping back and then forward checks that the counter and the next arrow follow the
        // pager both ways.
        contacts.findViewById(R.id.img_pre).performClick();
        idle();
        assertEquals("4 / 5", text(contacts, R.id.pno));
        assertEquals("fapyhrehju; Nfhtpy;", text(currentPage(pager), R.id.txttool));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.img_next).getVisibility());
        contacts.findViewById(R.id.img_next).performClick();
        idle();
        assertEquals("5 / 5", text(contacts, R.id.pno));
    }

    @Test
    public void aTemplesPlaceOpensTheMapAtItsCoordinates() throws Exception {
        TemplesGod temples = openTemples(0);
        tapTemple(temples, 2).findViewById(R.id.place).performClick();
        Intent map = shadowOf(temples).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent views a maps URL whose query holds the temple's latitude and longitude.
        assertEquals("http://maps.google.com/maps?q=loc:9.9195,78.1193", map.getDataString());
    }

    @Test
    public void aTemplesRouteIsShown() throws Exception {
        TemplesGod temples = openTemples(0);
        tapTemple(temples, 4).findViewById(R.id.reach).performClick();
        ReachGod reach = follow(temples, ReachGod.class);
        // ReachGod pages sit in the pager with id viewpager, and loaded falls back to the reachgod
        // web view because these pages have no web view with id web.
        View page = currentPage(reach.findViewById(R.id.viewpager));
        assertEquals("vg;gb nry;tJ ?", text(page, R.id.txttool));
        assertTrue(loaded(page).contains("jpUney;Ntyp NgUe;J trjp cs;sJ."));
    }

    @Test
    public void nearbyTemplesListTheOthersOfTheDistrictAndOpenTheirHistory() throws Exception {
        TemplesGod temples = openTemples(0);
        tapTemple(temples, 2).findViewById(R.id.nearest).performClick();
        NearTempleGod near = follow(temples, NearTempleGod.class);
        assertEquals("rptd;Nfhtpy; - mUfpy; cs;s kw;w jpUj;jyq;fs;", text(near, R.id.txttool));
        ListView list = near.findViewById(R.id.listgod);
        // The nearby list shows two other temples, and the tapped temple is not among them.
        assertEquals(2, list.getChildCount());
        assertEquals("$lyofu; Nfhtpy;", text(list.getChildAt(0), R.id.txttemple));
        assertEquals("jpUg;guq;Fd;wk; Nfhtpy;", text(list.getChildAt(1), R.id.txttemple));

        tapRow(list, 1);
        // Templehistorydistrict2 pages through those two temples and opens at the tapped row 1.
        Templehistorydistrict2 history = follow(near, Templehistorydistrict2.class);
        ViewPager pager = history.findViewById(R.id.myviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = currentPage(pager);
        assertEquals("jpUg;guq;Fd;wk; Nfhtpy;", text(page, R.id.sticky));
        assertTrue(loaded(page).contains("jpUg;guq;Fd;wk; Nfhtpy;: ,J xU goikahd Nfhtpy;."));
    }

    @Test
    public void aTemplesFestivalsAreShown() throws Exception {
        TemplesGod temples = openTemples(0);
        tapTemple(temples, 2).findViewById(R.id.festival).performClick();
        Festival festival = follow(temples, Festival.class);
        View page = currentPage(festival.findViewById(R.id.viewpager));
        assertEquals("jpUtpohf;fs;", text(page, R.id.txttool));
        assertTrue(loaded(page).contains("rpj;jpiu jpUtpoh."));
    }

    @Test
    public void everyReadingPageSharesItsTextInUnicodeToWhatsAppAndToOtherApps() throws Exception {
        // The two registered text/plain send targets make the share dialog list exactly two apps.
        // The page sends to the first through its send URL scheme and to the mail target through
        // an explicit ACTION_SEND.
        ComponentName whatsapp = shareTarget("com.whatsapp", "com.whatsapp.ContactPicker");
        ComponentName mail = shareTarget("com.example.mail", "com.example.mail.Compose");
        // readingScreens builds six screens, each paired with the Unicode sentence its shared text
        // must contain.
        for (Map.Entry<Activity, String> screen : readingScreens().entrySet()) {
            Activity activity = screen.getKey();
            for (ComponentName app : new ComponentName[]{whatsapp, mail}) {
                // Each pass taps share on the current page, then waits for the dialog that lists
                // the apps.
                currentPage(activity.findViewById(pagerId(activity))).findViewById(R.id.share_but).performClick();
                idle();
                ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
                assertEquals(2, apps.getChildCount());
                // The test does not fix the order of the dialog's rows, so it picks row 0 if that
                // row's package label matches the wanted app, and row 1 otherwise.
                tapRow(apps, text(apps.getChildAt(0), R.id.tv_app_package_name).equals(app.getPackageName()) ? 0 : 1);
                Intent sent = shadowOf(activity).getNextStartedActivity();
                String name = activity.getClass().getSimpleName();
                // For the first target the page starts a VIEW intent on the app's send URL with
                // the text inside it. For the mail target it sends ACTION_SEND straight to the
                // chosen component.
                if (app == whatsapp) {
                    assertEquals(name, Intent.ACTION_VIEW, sent.getAction());
                    assertTrue(name, sent.getDataString().startsWith("whatsapp://send?text="));
                    assertTrue(name, sent.getDataString().contains(screen.getValue()));
                } else {
                    assertEquals(name, Intent.ACTION_SEND, sent.getAction());
                    assertEquals(name, mail, sent.getComponent());
                    assertTrue(name, sent.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getValue()));
                }
            }
        }
    }

    @Test
    public void theToolsOfEveryHistoryPageSetNightModeTextSizeAndLineSpacing() throws Exception {
        for (Activity activity : readingScreens().keySet()) {
            if (activity instanceof ReachGod || activity instanceof Festival) {
                continue;   // their pages have no tools
            }
            String name = activity.getClass().getSimpleName();
            ViewPager pager = activity.findViewById(pagerId(activity));
            // tools opens the popup menu, whose size and space fields start at the values from
            // setUp.
            View menu = tools(currentPage(pager));
            assertEquals(name, "15", text(menu, R.id.size));
            assertEquals(name, "26", text(menu, R.id.space));
            // Night mode reloads the page with a black body and white text.
            menu.findViewById(R.id.night).performClick();
            idle();
            assertTrue(name, loaded(currentPage(pager)).contains("<body bgcolor=#000000>"));
            assertTrue(name, loaded(currentPage(pager)).contains("color:#ffffff"));

            menu.findViewById(R.id.textsize).performClick();
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(4);
            // The test expects the stored base plus the seek bar progress: 15 + 4 = 19px.
            idle();
            assertTrue(name, loaded(currentPage(pager)).contains("font-size:19px"));

            // The menu is reopened through tools, which taps a second time when the text size row
            // has closed the popup.
            tools(currentPage(pager)).findViewById(R.id.linespace).performClick();
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(3);
            idle();
            // Line height is expected the same way: 26 + 3 = 29px.
            assertTrue(name, loaded(currentPage(pager)).contains("LINE-HEIGHT:29px"));
            // Night mode is stored and not only shown: the preference now reads 1.
            assertEquals(name, 1, new LevelPreferences().readInt(context, "night_mode"));

            // a touch outside closes the menu; one tap opens it again
            tools(currentPage(pager));
            // Dismissing the latest popup acts as the outside touch. A single tools tap must then
            // show a popup again, unlike the two-tap path inside tools.
            shadowOf((Application) context).getLatestPopupWindow().dismiss();
            idle();
            currentPage(pager).findViewById(R.id.tools).performClick();
            assertTrue(name, shadowOf((Application) context).getLatestPopupWindow().isShowing());

            // back as the next screen finds them
            new LevelPreferences().writeInt(context, "night_mode", 0);
            new LevelPreferences().writeInt(context, "textsizewebview", 15);
            new LevelPreferences().writeInt(context, "seekprogresssize", 0);
            new LevelPreferences().writeInt(context, "linesizewebview", 26);
            new LevelPreferences().writeInt(context, "seekprogressline", 0);
        }
    }

    @Test
    public void homeAndBackLeaveEveryReadingPage() throws Exception {
        for (Activity activity : readingScreens().keySet()) {
            String name = activity.getClass().getSimpleName();
            View page = currentPage(activity.findViewById(pagerId(activity)));
            // A page with a home button also has the tools popup. There, back must first close the
            // popup and leave the activity open, and only home finishes it. Pages without home
            // finish through their back arrow.
            if (page.findViewById(R.id.home) != null) {
                tools(page);
                back(activity);   // the first back closes the tools
                assertFalse(name, shadowOf((Application) context).getLatestPopupWindow().isShowing());
                assertFalse(name, activity.isFinishing());
                page.findViewById(R.id.home).performClick();
            } else {
                page.findViewById(R.id.back_arrow).performClick();
            }
            assertTrue(name, activity.isFinishing());
        }
        // readingScreens is called again to get fresh activities, since each of the first set is
        // already finishing. Here the back key alone must finish each one.
        for (Activity activity : readingScreens().keySet()) {
            back(activity);
            assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void missingSpecialNamesRoutesPhonesAndMailsAreLeftOut() throws Exception {
        Godsswipe swipe = openGod(1);
        // God 1 has no special names, so its card hides that row with GONE, while god 0, one step
        // back, shows it.
        assertEquals(View.GONE, currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.special).getVisibility());
        swipe.findViewById(R.id.img_pre).performClick();
        idle();
        assertEquals(View.VISIBLE, currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.special).getVisibility());

        TemplesGod temples = openTemples(0);
        Dialog full = tapTemple(temples, 0);
        // Temple 0 has a route, so its dialog keeps the reach row.
        assertEquals(View.VISIBLE, full.findViewById(R.id.reach).getVisibility());
        full.dismiss();
        Dialog bare = tapTemple(temples, 1);   // route, phone and e-mail are " - "
        // Without a route, both the reach row and its label are GONE.
        assertEquals(View.GONE, bare.findViewById(R.id.reach).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.txtreach).getVisibility());
        bare.findViewById(R.id.contacts).performClick();
        Contacts contacts = follow(temples, Contacts.class);
        View page = currentPage(contacts.findViewById(R.id.viewpager));
        assertEquals("kUe;jP];tuu; Nfhtpy;", text(page, R.id.txttool));
        assertEquals("jpUthd;kpa+u;> nrd;id", text(page, R.id.address));
        // Contacts shows an empty string where phone and mail hold the " - " placeholder.
        assertEquals("", text(page, R.id.contactnumber));
        assertEquals("", text(page, R.id.email));
    }

    @Test
    public void aGodsSpecialPicturesAreDownloadedShownAndOneIsShared() throws Exception {
        // Online, with room on the device and no pictures yet: the first visit downloads and unzips the archive.
        AppServer.start();
        // The total, free and available block counts of the files directory are set high so that
        // the download's space check passes.
        ShadowStatFs.registerStats(context.getFilesDir(), 100000, 100000, 100000);
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // A single text/plain send target is registered so the picture share dialog has a row to
        // tap.
        packages.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(chat, filter);

        Specialimages screen;
        try {
            // Opening the pictures starts the download behind a progress dialog.
            screen = openPictures(0);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Polls up to 200 times at 50 ms, about ten seconds of real time, and idles the main
            // looper each time so the download's results reach the UI.
            for (int i = 0; i < 200 && progress.isShowing(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(progress.isShowing());
        } finally {
            // The server is stopped even if the wait fails, so it does not outlive the test.
            AppServer.stop();
        }
        // The unzipped pictures land under AppData/specialimages in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "AppData/specialimages/siva_2.webp").exists());
        assertEquals("rptd;", text(screen, R.id.txttool));

        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.images)).getDrawable()).getBitmap();
        // The first page shows a decoded bitmap 360 pixels wide.
        assertEquals(360, shown.getWidth());

        WallpapersTest.forgetFileProviderRoots();
        screen.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.share_list);
        // The row to click is built from the adapter's getView and clicked at position 0.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertEquals("org.example.chat", sent.getComponent().getPackageName());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // an address of the app's provider, which the picked app may read
        assertEquals(context.getPackageName() + ".provider", image.getAuthority());
        // Reading the URI back through the content resolver yields the same 360-pixel picture, so
        // the provider serves the file that was shown.
        assertEquals(360, BitmapFactory.decodeStream(context.getContentResolver().openInputStream(image)).getWidth());

        // The archive holds every god's pictures: the other gods' cards open theirs.
        for (int god = 1; god < 3; god++) {
            // The server is already stopped here, so gods 1 and 2 get their two pictures from the
            // files the first download left.
            assertEquals(2, ((ViewPager) openPictures(god).findViewById(R.id.viewpager)).getAdapter().getCount());
        }
    }

    @Test
    public void withTooLittleFreeSpaceTheSpecialPicturesAskToCleanTheStorage() throws Exception {
        AppServer.start();
        // With 100 blocks in all and none free or available, the space check fails before any
        // download.
        ShadowStatFs.registerStats(context.getFilesDir(), 100, 0, 0);
        Specialimages screen;
        try {
            screen = openPictures(0);
        } finally {
            AppServer.stop();
        }
        // The storage dialog is already up when openPictures returns, without any polling.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No free space clean your storage", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Its positive button opens the system screen for managing the app's storage.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_MANAGE_PACKAGE_STORAGE, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedPictureDownloadSaysTheConnectionIsNotAvailable() throws Exception {
        ShadowStatFs.registerStats(context.getFilesDir(), 100000, 100000, 100000);
        AppServer.start();
        // The server's address is read from this system property while the server runs.
        String server = System.getProperty("temple.server");
        AppServer.stop();
        System.setProperty("temple.server", server);   // the server is down at its address
        try {
            openPictures(0);
            // Waits up to about ten seconds for an androidx AlertDialog to become the latest
            // dialog, which happens once the download fails.
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // The property is cleared afterwards so no other test inherits the dead address.
            System.clearProperty("temple.server");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is the dialog's title, not its body.
        assertEquals("Network connection not available, please check it!", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
    }

    // ---- helpers ----

    /** Gods, then a tap on row i: Godsswipe as Gods starts it. */
    Godsswipe openGod(int i) {
        Gods gods = Robolectric.buildActivity(Gods.class).setup().get();
        idle();
        ListView list = gods.findViewById(R.id.listgod);
        // The click goes to the row's rell view, which starts Godsswipe.
        list.getChildAt(i).findViewById(R.id.rell).performClick();
        idle();
        return follow(gods, Godsswipe.class);
    }

    /** God i's card, then its temples row. */
    TemplesGod openTemples(int i) throws Exception {
        Godsswipe swipe = openGod(i);
        // The temples row sits in the current card's page, not on the activity.
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.temples).performClick();
        return follow(swipe, TemplesGod.class);
    }

    /** God i's card, then its special-pictures row. */
    Specialimages openPictures(int i) throws Exception {
        Godsswipe swipe = openGod(i);
        // The special-pictures row is found the same way, in the current card's page.
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.specialimages).performClick();
        return follow(swipe, Specialimages.class);
    }

    /** A tap on temple row i: the temple-options dialog. */
    static Dialog tapTemple(TemplesGod temples, int i) {
        tapRow(temples.findViewById(R.id.listgod), i);
        // The latest dialog is the options dialog just opened, and it must be showing before
        // callers use its rows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Every reading screen of the branch, opened as a user opens it, with the Unicode of a sentence of its page:
     * Perumal's history, Murugan's second special name, the histories of Meenakshi's temple and of its neighbour
     * Thirupparankundram, the route of Kapaleeswarar and the festivals of Meenakshi.
     */
    Map<Activity, String> readingScreens() throws Exception {
        // LinkedHashMap keeps insertion order, so callers visit the six screens in the order they
        // are built here.
        Map<Activity, String> screens = new LinkedHashMap<>();
        Godsswipe swipe = openGod(1);
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.history).performClick();
        screens.put(follow(swipe, HistoryGod.class), "பெருமாள் வரலாறு. இது ஒரு பழமையான வரலாறு.");

        swipe = openGod(2);
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.special).performClick();
        Godspecialnames names = follow(swipe, Godspecialnames.class);
        tapRow(names.findViewById(R.id.listgod), 1);
        screens.put(follow(names, SpecialHistory.class), "சுப்பிரமணியன்: முருகனின் சிறப்பு பெயர்.");

        // One TemplesGod serves the last four screens. Each tapTemple opens a new options dialog,
        // and follow reads the next intent it started.
        TemplesGod temples = openTemples(0);
        tapTemple(temples, 2).findViewById(R.id.varalaru).performClick();
        screens.put(follow(temples, Templehistory.class), "மீனாட்சி சுந்தரேஸ்வரர் கோவில்: இது ஒரு பழமையான கோவில்.");
        tapTemple(temples, 2).findViewById(R.id.nearest).performClick();
        NearTempleGod near = follow(temples, NearTempleGod.class);
        tapRow(near.findViewById(R.id.listgod), 1);
        screens.put(follow(near, Templehistorydistrict2.class), "திருப்பரங்குன்றம் கோவில்: இது ஒரு பழமையான கோவில்.");
        tapTemple(temples, 0).findViewById(R.id.reach).performClick();
        screens.put(follow(temples, ReachGod.class), "மயிலாப்பூர் பேருந்து வசதி உள்ளது.");
        tapTemple(temples, 2).findViewById(R.id.festival).performClick();
        screens.put(follow(temples, Festival.class), "சித்திரை திருவிழா.");
        return screens;
    }

    static int pagerId(Activity activity) {
        // ReachGod and Festival pages sit in viewpager, while the other four reading screens use
        // myviewpager.
        return activity instanceof ReachGod || activity instanceof Festival ? R.id.viewpager : R.id.myviewpager;
    }

    /** Taps a page's tools button (again, when the last popup was closed by one of its own rows) and returns the popup's view. */
    View tools(View page) {
        page.findViewById(R.id.tools).performClick();
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            page.findViewById(R.id.tools).performClick();
            popup = shadowOf((Application) context).getLatestPopupWindow();
        }
        // If the second tap also leaves no popup showing, the test fails here.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** An app that takes text/plain ACTION_SEND. */
    ComponentName shareTarget(String pkg, String cls) {
        ComponentName component = new ComponentName(pkg, cls);
        // Registering the activity and its filter in Robolectric's package manager makes it show
        // up when the app queries for text/plain send targets.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception, so it is wrapped in AssertionError and
            // callers need no throws clause.
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    static void tapRow(ListView list, int i) {
        // Clicks the i-th laid-out child as position i, which holds only while the list is not
        // scrolled. The item id comes from the adapter.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        idle();
    }

    static void back(Activity activity) {
        // A full press needs both a down and an up event, because an Activity handles back when
        // the key is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The drawable resource an ImageView shows. */
    static int drawn(View view, int id) {
        // Robolectric's drawable shadow remembers the resource id the drawable was created from.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String loaded(View page) {
        // History pages keep their text in a web view with id web, and route pages use reachgod
        // instead.
        WebView web = page.findViewById(page.findViewById(R.id.web) != null ? R.id.web : R.id.reachgod);
        // Returns the HTML from the last loadDataWithBaseURL, so a reload after a tool change
        // shows up here.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    void assertCard(Godsswipe swipe, String counter, String title, int prev, int next) throws Exception {
        assertEquals(counter, text(swipe, R.id.pno));
        assertEquals(title, text(currentPage(swipe.findViewById(R.id.vpimage)), R.id.txttool));
        assertEquals(prev, swipe.findViewById(R.id.img_pre).getVisibility());
        assertEquals(next, swipe.findViewById(R.id.img_next).getVisibility());
    }

    /** The page view of a view pager's current item (where its scroll comes to rest). */
    static View currentPage(ViewPager pager) throws Exception {
        // ViewPager keeps neighbouring pages as children in no fixed order. Each child's private
        // position field is therefore read through reflection and matched against the current
        // item.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for item " + pager.getCurrentItem());
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric records started intents without launching them, and the next one must target
        // the expected class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from that same intent, so its extras reach it as in a real launch.
        T started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the main-looper tasks due within one second of virtual time, including short
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
