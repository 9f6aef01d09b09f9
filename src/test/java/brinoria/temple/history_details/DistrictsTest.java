/*
 * Walks through the district screens as a user would, from the home screen's districts tile down
 * to each temple's history, contacts, route, festivals and nearby temples. Each navigation helper
 * clicks a view and passes the activity to follow. follow takes the Intent that Robolectric
 * recorded as started, checks which screen it targets, and builds that screen from it. Later steps
 * therefore depend on the queue of started activities that each activity's shadow keeps. AppServer
 * is started before each test and stopped after it. The three reading screens built on a fragment
 * pager (HistoryDistrict, Templehistorydistrict and Templehistorydistrict1) share the share, tools
 * and home/back checks.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.Contactsdistrict;
import brinoria.temple.history_details.Activities.District;
import brinoria.temple.history_details.Activities.Districtsswipe;
import brinoria.temple.history_details.Activities.FestivalDistrict;
import brinoria.temple.history_details.Activities.HistoryDistrict;
import brinoria.temple.history_details.Activities.NearTemple;
import brinoria.temple.history_details.Activities.ReachDistrictGod;
import brinoria.temple.history_details.Activities.TempleDistrict;
import brinoria.temple.history_details.Activities.TempleDistrictGod;
import brinoria.temple.history_details.Activities.Templehistorydistrict;
import brinoria.temple.history_details.Activities.Templehistorydistrict1;

/**
 * Reading by district, from the home screen's districts tile, on temple.db's rows (src/main/db/temple.sql):
 * districts சென்னை (two parts), மதுரை, தூத்துக்குடி (two parts), திருநெல்வேலி; Chennai's Sivan temples are
 * கபாலீஸ்வரர் (everything given) and மருந்தீஸ்வரர் (no route, festivals, phone or e-mail: " - ").
 */
@RunWith(RobolectricTestRunner.class)
public class DistrictsTest {
    /**
     * Unicode district names, as the district list and the district cards show them.
     */
    private static final String CHENNAI = "சென்னை";
    private static final String MADURAI = "மதுரை";
    private static final String THOOTHUKUDI = "தூத்துக்குடி";
    /**
     * Temple titles in their stored Bamini form; the temple lists and pages display them without
     * converting to Unicode.
     */
    private static final String KAPALI = "fghyP];tuu; Nfhtpy;";
    private static final String MARUNDHI = "kUe;jP];tuu; Nfhtpy;";

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped in tearDown, so no test sees server state left by
        // another.
        AppServer.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server is always stopped.
        AppServer.stop();
    }

    // ---- District and Districtsswipe ----

    @Test
    public void districtListShowsPlainNamesAndOpensTheTappedDistrict() throws Exception {
        District list = districts();
        assertEquals("மாவட்டங்கள்", text(list, R.id.txttool));
        ListView rows = list.findViewById(R.id.listgod);
        // getChildCount counts only the rows the list has laid out; all four districts fit, so the
        // count equals the number of districts.
        assertEquals(4, rows.getChildCount());
        String[] names = {CHENNAI, MADURAI, THOOTHUKUDI, "திருநெல்வேலி"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rows.getChildAt(i), R.id.txtlist));
        }

        // The tap goes to the row's inner rell view, which holds the click handler, not to the
        // list item itself.
        rows.getChildAt(2).findViewById(R.id.rell).performClick();
        // peek leaves the Intent in the queue, so follow can still consume the same Intent just
        // below.
        Intent card = shadowOf(list).peekNextStartedActivity();
        assertEquals("J}j;Jf;Fb", card.getStringExtra("s"));
        // The extra s1 is one-based: the third row (index 2) passes 3.
        assertEquals(3, card.getIntExtra("s1", 0));
        Districtsswipe swipe = follow(list, Districtsswipe.class);
        // The counter is one-based ("3 / 4"), while the pager index checked next is zero-based
        // (2).
        assertEquals("3 / 4", text(swipe, R.id.pno));
        assertEquals(2, ((ViewPager) swipe.findViewById(R.id.vpimage)).getCurrentItem());
    }

    @Test
    public void districtCardsSwipeWithCounterAndArrows() throws Exception {
        Districtsswipe swipe = card(0);
        ViewPager pager = swipe.findViewById(R.id.vpimage);
        View prev = swipe.findViewById(R.id.img_pre);
        View next = swipe.findViewById(R.id.img_next);
        assertEquals("1 / 4", text(swipe, R.id.pno));
        // On the first card only the next arrow shows; on the last card, after three next taps,
        // only the previous arrow shows.
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // page finds a card by its title among the pages the pager currently holds as children.
        assertEquals(CHENNAI, text(page(pager, CHENNAI), R.id.loca));

        next.performClick();
        assertEquals("2 / 4", text(swipe, R.id.pno));
        assertEquals(View.VISIBLE, prev.getVisibility());
        next.performClick();
        next.performClick();
        assertEquals("4 / 4", text(swipe, R.id.pno));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        prev.performClick();
        assertEquals("3 / 4", text(swipe, R.id.pno));
        assertEquals(View.VISIBLE, next.getVisibility());

        // The back view on a card closes the whole swipe screen.
        page(pager, THOOTHUKUDI).findViewById(R.id.back).performClick();
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void eachDistrictCardShowsTheTemplesRowByItsOwnDistrict() throws Exception {
        District list = districts();
        // The database is opened only after the district list has appeared and is closed before
        // the row tap, so the card built after the tap reads the edited table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(list.getDatabasePath("temple.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from Temple_master where distid=4");   // திருநெல்வேலி without temples
        db.close();
        ((ListView) list.findViewById(R.id.listgod)).getChildAt(3).findViewById(R.id.rell).performClick();
        ViewPager pager = follow(list, Districtsswipe.class).findViewById(R.id.vpimage);
        // The card for a district that has no temple rows hides its temples button entirely; the
        // neighbouring card keeps its button.
        assertEquals(View.GONE, page(pager, "திருநெல்வேலி").findViewById(R.id.temples).getVisibility());
        assertEquals(View.VISIBLE, page(pager, THOOTHUKUDI).findViewById(R.id.temples).getVisibility());
    }

    @Test
    public void districtHistoryOpensOnTheDistrictWithBothPartsOfASplitDistrict() throws Exception {
        // Row 2 opens the history pager on தூத்துக்குடி, which is stored as two parts.
        HistoryDistrict history = districtHistory(2);
        View page = shownPage(history);
        assertEquals(THOOTHUKUDI, text(page, R.id.sticky));
        // The page's HTML holds the text of both part rows, one after the other.
        String html = html(page);
        assertTrue(html.contains("J}j;Jf;Fb gFjp1: ,q;F goikahd Nfhtpy;fs; cs;sd."));
        assertTrue(html.contains("J}j;Jf;Fb gFjp2: NgUe;J trjp cs;sJ."));
        // These are the default reading settings, 15px text and 26px line height, which the tools
        // menu later changes.
        assertTrue(html.contains("font-size:15px; LINE-HEIGHT:26px"));
        assertEquals(drawable("district_thoothukudi"), shadowOf(((ImageView) page.findViewById(R.id.backdrop))
                .getDrawable()).getCreatedFromResId());

        ViewPager pager = history.findViewById(R.id.myviewpager);
        // Moving the pager does not change the activity; after the looper is idled, the fragment
        // for item 1 is the page shown.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        page = shownPage(history);
        assertEquals(MADURAI, text(page, R.id.sticky));
        assertTrue(html(page).contains("kJiu: ,q;F jpUtpoh eilngWk;."));
        // மதுரை is not split into parts, so its text has none of the marker that both part lines
        // of தூத்துக்குடி carry.
        assertFalse(html(page).contains("gFjp"));
    }

    @Test
    public void districtMapOpensTheDistrictByNameAndAsksForANetworkOffline() throws Exception {
        Districtsswipe swipe = card(1);
        View row = page(swipe.findViewById(R.id.vpimage), MADURAI).findViewById(R.id.temples1);
        row.performClick();
        // getNextStartedActivity consumes the Intent, so the null check after going offline sees
        // only what the second click started.
        Intent map = shadowOf(swipe).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map is queried by the Unicode district name, not by coordinates.
        assertEquals("http://maps.google.com/maps?q=" + MADURAI, map.getData().toString());

        offline();
        // With no active network, the click starts nothing and shows a toast instead.
        row.performClick();
        assertNull(shadowOf(swipe).getNextStartedActivity());
        assertEquals("Please connect to your internet  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void districtGodsListTheGodsWithTheirTempleCounts() throws Exception {
        TempleDistrict gods = gods(0);
        assertEquals("திருத்தலங்கள் - " + CHENNAI, text(gods, R.id.txttool));
        ListView rows = gods.findViewById(R.id.listgod);
        // Each count is the number of that god's temples in the district; Sivan has both Chennai
        // temples, so its row shows 2.
        String[][] expected = {{"rptd;", "2 தகவல்கள்"}, {"ngUkhs;", "1 தகவல்கள்"}, {"KUfd;", "1 தகவல்கள்"}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(rows.getChildAt(i), R.id.txtlist));
            assertEquals(expected[i][1], text(rows.getChildAt(i), R.id.count_comments));
        }
    }

    // ---- TempleDistrictGod and the temple's options ----

    @Test
    public void godTemplesListTheGodsTemplesInTheDistrictAndTheirOptions() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        assertEquals("rptd;", text(temples, R.id.txttool));
        ListView rows = temples.findViewById(R.id.listgod);
        assertEquals(2, rows.getChildCount());
        assertEquals(KAPALI, text(rows.getChildAt(0), R.id.txttemple));
        assertEquals(MARUNDHI, text(rows.getChildAt(1), R.id.txttemple));

        // Tapping a temple row opens an options dialog, not a new screen; its title joins the god
        // and the temple with " - ".
        Dialog options = options(temples, 0);
        assertEquals("rptd; - " + KAPALI, text(options.findViewById(R.id.txttool)));
        for (int id : new int[]{R.id.varalaru, R.id.contacts, R.id.place, R.id.reach, R.id.nearest, R.id.festival}) {
            assertEquals(View.VISIBLE, options.findViewById(id).getVisibility());
        }
        // The back arrow only dismisses the dialog; the temple list stays open.
        options.findViewById(R.id.back_arrow).performClick();
        assertFalse(options.isShowing());

        // " - ": no route, no festivals
        options = options(temples, 1);
        assertEquals("rptd; - " + MARUNDHI, text(options.findViewById(R.id.txttool)));
        // A stored value of " - " hides the route and festival options; contacts stay visible even
        // though the phone and e-mail are also " - ".
        assertEquals(View.GONE, options.findViewById(R.id.reach).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.festival).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.contacts).getVisibility());
    }

    @Test
    public void templeHistoryOpensOnTheTappedTempleUnderTheGodsPicture() throws Exception {
        Templehistorydistrict history = templeHistory(1);
        View page = shownPage(history);
        // The history pager opens on the temple that was tapped (row 1), not on the first temple.
        assertEquals(MARUNDHI, text(page, R.id.sticky));
        assertTrue(html(page).contains("kUe;jP];tuu; Nfhtpy;: ,J xU goikahd Nfhtpy;."));
        // The backdrop is the god's picture, shared by every Sivan temple, rather than a picture
        // of the temple itself.
        assertEquals(drawable("sivanweb"), shadowOf(((ImageView) page.findViewById(R.id.backdrop))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void templeContactsShowAddressPhoneAndMailAndDialThePhone() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        options(temples, 0).findViewById(R.id.contacts).performClick();
        Contactsdistrict contacts = follow(temples, Contactsdistrict.class);
        View page = shown(contacts.findViewById(R.id.viewpager));
        assertEquals(KAPALI, text(page, R.id.txttool));
        assertEquals("kapyhg;g+u;> nrd;id", text(page, R.id.address));
        assertEquals("kapali@temple.example", text(page, R.id.email));
        // Clicking the number only opens the dialler (ACTION_DIAL); nothing is called directly.
        page.findViewById(R.id.contactnumber).performClick();
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04424641670", dial.getData().toString());

        // " - ": shown blank
        options(temples, 1).findViewById(R.id.contacts).performClick();
        contacts = follow(temples, Contactsdistrict.class);
        page = shown(contacts.findViewById(R.id.viewpager));
        assertEquals(MARUNDHI, text(page, R.id.txttool));
        // The " - " placeholders are shown as empty text.
        assertEquals("", text(page, R.id.contactnumber));
        assertEquals("", text(page, R.id.email));
        page.findViewById(R.id.back_arrow).performClick();
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void templeMapOpensTheTemplesCoordinates() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        options(temples, 0).findViewById(R.id.place).performClick();
        Intent map = shadowOf(temples).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The place option opens a maps view on the temple's latitude and longitude, not on its
        // name.
        assertEquals("https://maps.google.com/maps?q=loc:13.0339,80.2697", map.getData().toString());
    }

    @Test
    public void templeReachShowsTheRouteOfTheTappedTemple() throws Exception {
        ReachDistrictGod reach = reach();
        View page = shown(reach.findViewById(R.id.viewpager));
        assertEquals("vg;gb nry;tJ ?", text(page, R.id.txttool));
        // The route text is loaded into the reachgod web view, not the default web view.
        assertTrue(html(page, R.id.reachgod).contains("kapyhg;g+u; NgUe;J trjp cs;sJ."));
        page.findViewById(R.id.back_arrow).performClick();
        assertTrue(reach.isFinishing());
    }

    @Test
    public void templeFestivalsShowTheFestivalsOfTheTappedTemple() throws Exception {
        FestivalDistrict festivals = festivals();
        View page = shown(festivals.findViewById(R.id.viewpager));
        assertEquals("jpUtpohf;fs;", text(page, R.id.txttool));
        assertTrue(html(page, R.id.reachgod).contains("gq;Fdp jpUtpoh."));
        page.findViewById(R.id.back_arrow).performClick();
        assertTrue(festivals.isFinishing());
    }

    @Test
    public void nearbyTemplesListTheDistrictsTemplesAndOpenTheTappedOne() throws Exception {
        NearTemple near = near();
        // The title names the district of the temple whose options were used; the list holds every
        // temple in that district for every god.
        assertEquals("nrd;id - khtl;lj;jpy; cs;s kw;w jpUj;jyq;fs;", text(near, R.id.txttool));
        ListView rows = near.findViewById(R.id.listgod);
        String[] names = {KAPALI, MARUNDHI, "ghu;j;jrhujp Nfhtpy;", "tlgodp Mz;ltu; Nfhtpy;"};
        assertEquals(names.length, rows.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rows.getChildAt(i), R.id.txttemple));
        }

        // Row 2 opens Templehistorydistrict1 on that same temple.
        tapRow(rows, 2);
        View page = shownPage(follow(near, Templehistorydistrict1.class));
        assertEquals("ghu;j;jrhujp Nfhtpy;", text(page, R.id.sticky));
        assertTrue(html(page).contains("ghu;j;jrhujp Nfhtpy;: ,J xU goikahd Nfhtpy;."));
    }

    // ---- Reading pages: share, tools, home, back ----

    @Test
    public void districtHistoryPageSharesItsText() throws Exception {
        // The share apps must be registered before the page opens, so the share dialog lists both.
        apps();
        HistoryDistrict history = districtHistory(2);
        assertShares(history, shownPage(history), "தூத்துக்குடி பகுதி1: இங்கு பழமையான கோவில்கள் உள்ளன.");
    }

    @Test
    public void districtHistoryPageToolsApplyToThePageBeingRead() throws Exception {
        // opened on the first district, read from the third: the tools rebuild the pager on the third
        Districtsswipe swipe = card(0);
        // Two next taps move the swipe screen to the third card; the history button on that card
        // then opens its district.
        swipe.findViewById(R.id.img_next).performClick();
        swipe.findViewById(R.id.img_next).performClick();
        page(swipe.findViewById(R.id.vpimage), THOOTHUKUDI).findViewById(R.id.history).performClick();
        HistoryDistrict history = follow(swipe, HistoryDistrict.class);
        assertTools(history, THOOTHUKUDI);
    }

    @Test
    public void districtHistoryPageHomeAndBackLeave() throws Exception {
        assertHomeAndBack(districtHistory(1));
    }

    @Test
    public void templeHistoryPageSharesItsText() throws Exception {
        apps();
        Templehistorydistrict history = templeHistory(0);
        assertShares(history, shownPage(history), "கபாலீஸ்வரர் கோவில்: இது ஒரு பழமையான கோவில்.");
    }

    @Test
    public void templeHistoryPageToolsApply() throws Exception {
        assertTools(templeHistory(1), MARUNDHI);
    }

    @Test
    public void templeHistoryPageHomeAndBackLeave() throws Exception {
        assertHomeAndBack(templeHistory(0));
    }

    @Test
    public void nearbyTemplePageSharesItsText() throws Exception {
        apps();
        NearTemple near = near();
        tapRow(near.findViewById(R.id.listgod), 2);
        Templehistorydistrict1 history = follow(near, Templehistorydistrict1.class);
        assertShares(history, shownPage(history), "பார்த்தசாரதி கோவில்: இது ஒரு பழமையான கோவில்.");
    }

    @Test
    public void nearbyTemplePageToolsApply() throws Exception {
        NearTemple near = near();
        tapRow(near.findViewById(R.id.listgod), 3);
        assertTools(follow(near, Templehistorydistrict1.class), "tlgodp Mz;ltu; Nfhtpy;");
    }

    @Test
    public void nearbyTemplePageHomeAndBackLeave() throws Exception {
        NearTemple near = near();
        tapRow(near.findViewById(R.id.listgod), 0);
        assertHomeAndBack(follow(near, Templehistorydistrict1.class));
    }

    @Test
    public void routeAndFestivalPagesShareTheirText() throws Exception {
        apps();
        ReachDistrictGod reach = reach();
        assertShares(reach, shown(reach.findViewById(R.id.viewpager)), "மயிலாப்பூர் பேருந்து வசதி உள்ளது.");
        FestivalDistrict festivals = festivals();
        assertShares(festivals, shown(festivals.findViewById(R.id.viewpager)), "பங்குனி திருவிழா.");
    }

    // ---- the reading pages' common parts ----

    /** The share button lists the apps that take text; each gets the page's text in Unicode. */
    private static void assertShares(Activity screen, View page, String text) {
        // The looper is idled so the share dialog is showing before its list is read.
        page.findViewById(R.id.share_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        // Only the two activities that apps() registered take ACTION_SEND text/plain, so the list
        // has exactly two rows, with the notes app first.
        assertEquals(2, apps.getChildCount());
        assertEquals("Notes", text(apps.getChildAt(0), R.id.tv_app_name));
        tapRow(apps, 0);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Share"), send.getComponent());
        // The page displays Bamini, but the shared text is Unicode, so the check is against the
        // Unicode form.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text));

        // The dialog is opened again to try the second app, because choosing an app closes the
        // list.
        page.findViewById(R.id.share_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.share_list), 1);
        Intent whatsapp = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getData().toString().startsWith("whatsapp://send?text="));
        // The WhatsApp row bypasses ACTION_SEND; it opens that package directly with the text as a
        // URI query parameter.
        assertTrue(whatsapp.getData().getQueryParameter("text").contains(text));
    }

    /** The tools menu shows the reading settings; night mode, text size and line spacing rebuild the page read. */
    private static void assertTools(AppCompatActivity screen, String title) {
        View page = shownPage(screen);
        assertEquals(title, text(page, R.id.sticky));
        page.findViewById(R.id.tools).performClick();
        // The tools menu is a PopupWindow, not a Dialog, so it is fetched from the application's
        // shadow.
        PopupWindow tools = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(tools.isShowing());
        assertEquals("15", text(tools.getContentView(), R.id.size));
        assertEquals("26", text(tools.getContentView(), R.id.space));

        tools.getContentView().findViewById(R.id.night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Night mode rebuilds the page, so the current fragment's view is fetched again before its
        // HTML is read.
        page = shownPage(screen);
        assertEquals(title, text(page, R.id.sticky));
        assertTrue(html(page).contains("<body bgcolor=#000000>"));
        assertTrue(html(page).contains("color:#ffffff"));

        tools.getContentView().findViewById(R.id.textsize).performClick();
        // Choosing text size closes the menu before the size dialog appears.
        assertFalse(tools.isShowing());
        Dialog size = ShadowDialog.getLatestDialog();
        assertEquals("எழுத்துரு அளவு", text(size.findViewById(R.id.texthead)));
        ((SeekBar) size.findViewById(R.id.ts_seek)).setProgress(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Seek bar progress 4 shows and applies a 19px font size, up from the default 15; the 26px
        // line height is kept.
        assertEquals("19", text(size.findViewById(R.id.ts_seek_text)));
        page = shownPage(screen);
        assertEquals(title, text(page, R.id.sticky));
        assertTrue(html(page).contains("font-size:19px; LINE-HEIGHT:26px"));
        size.dismiss();

        page.findViewById(R.id.tools).performClick();
        tools = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(tools.isShowing());
        // The chosen size carries over to the menu when it is opened again.
        assertEquals("19", text(tools.getContentView(), R.id.size));
        tools.getContentView().findViewById(R.id.linespace).performClick();
        Dialog space = ShadowDialog.getLatestDialog();
        assertEquals("எழுத்துரு இடைவெளி", text(space.findViewById(R.id.texthead)));
        ((SeekBar) space.findViewById(R.id.ts_seek)).setProgress(2);
        shadowOf(Looper.getMainLooper()).idle();
        page = shownPage(screen);
        assertEquals(title, text(page, R.id.sticky));
        // Progress 2 on the spacing seek bar gives a 28px line height; the 19px size and night
        // mode both stay in effect.
        assertTrue(html(page).contains("font-size:19px; LINE-HEIGHT:28px"));
        assertTrue(html(page).contains("<body bgcolor=#000000>"));

        // a touch outside closes the menu; one tap opens it again
        space.dismiss();
        page.findViewById(R.id.tools).performClick();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().dismiss();
        // Advances the main looper 150 ms of clock time, so anything the dismissal posted runs
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        page.findViewById(R.id.tools).performClick();
        assertTrue(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().isShowing());
    }

    /** Back closes an open tools menu first, then the screen; home closes the screen. */
    private static void assertHomeAndBack(AppCompatActivity screen) {
        View page = shownPage(screen);
        page.findViewById(R.id.tools).performClick();
        PopupWindow tools = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        // The first back press goes to the open menu and only closes it; the screen keeps running.
        back(page);
        assertFalse(tools.isShowing());
        assertFalse(screen.isFinishing());
        back(page);
        assertTrue(screen.isFinishing());

        // A fresh copy of the same screen is built from the first one's Intent, because the first
        // is already finishing and cannot be used for the home check.
        AppCompatActivity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shownPage(again).findViewById(R.id.home).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Sends a full back press (down, then up) through the page view, where the reading screens
     * handle the back key.
     */
    private static void back(View page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Two apps that take shared text: a notes app and WhatsApp. */
    private static void apps() {
        Context context = ApplicationProvider.getApplicationContext();
        // The filter matches what the share code queries: ACTION_SEND, the default category and
        // plain text.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; it is rethrown as an AssertionError so the
            // helper needs no throws clause.
            throw new AssertionError(e);
        }
        for (ComponentName app : new ComponentName[]{new ComponentName("com.example.notes", "com.example.notes.Share"),
                new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")}) {
            // The label, not the package, is what the share list shows as the app name.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel =
                    app.getPackageName().equals("com.whatsapp") ? "WhatsApp" : "Notes";
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
    }

    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the screens treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    // ---- the way there, as a user goes ----

    /** Home, then the districts tile. */
    private static District districts() throws Exception {
        Activity home = StartApp.launch();
        // mavatam is the districts tile of the home screen.
        home.findViewById(R.id.mavatam).performClick();
        return follow(home, District.class);
    }

    /** The district card of the district list's row. */
    private static Districtsswipe card(int row) throws Exception {
        District list = districts();
        ((ListView) list.findViewById(R.id.listgod)).getChildAt(row).findViewById(R.id.rell).performClick();
        return follow(list, Districtsswipe.class);
    }

    private static HistoryDistrict districtHistory(int row) throws Exception {
        Districtsswipe swipe = card(row);
        ViewPager pager = swipe.findViewById(R.id.vpimage);
        // Uses the card currently on screen, which is the district of the given row.
        shown(pager).findViewById(R.id.history).performClick();
        return follow(swipe, HistoryDistrict.class);
    }

    /** The gods of the district of the district list's row. */
    private static TempleDistrict gods(int row) throws Exception {
        Districtsswipe swipe = card(row);
        // The temples button of the shown card opens that district's list of gods.
        shown(swipe.findViewById(R.id.vpimage)).findViewById(R.id.temples).performClick();
        return follow(swipe, TempleDistrict.class);
    }

    private static TempleDistrictGod temples(int district, int god) throws Exception {
        TempleDistrict gods = gods(district);
        // tapRow triggers the item click listener, which opens the temple list of that god in the
        // district.
        tapRow(gods.findViewById(R.id.listgod), god);
        return follow(gods, TempleDistrictGod.class);
    }

    /** The options dialog of a row of TempleDistrictGod. */
    private static Dialog options(TempleDistrictGod temples, int row) {
        tapRow(temples.findViewById(R.id.listgod), row);
        // The options dialog is the latest one shown, and the test checks it is open before
        // returning it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** History of a Chennai Sivan temple (row of TempleDistrictGod). */
    private static Templehistorydistrict templeHistory(int row) throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        // varalaru opens the temple's history pager.
        options(temples, row).findViewById(R.id.varalaru).performClick();
        return follow(temples, Templehistorydistrict.class);
    }

    private static ReachDistrictGod reach() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        // Only temple row 0 has a route, so this helper uses row 0.
        options(temples, 0).findViewById(R.id.reach).performClick();
        return follow(temples, ReachDistrictGod.class);
    }

    private static FestivalDistrict festivals() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        // Row 0 is used because the other Chennai Sivan temple hides its festival option.
        options(temples, 0).findViewById(R.id.festival).performClick();
        return follow(temples, FestivalDistrict.class);
    }

    /** Nearby temples of Chennai's first Sivan temple. */
    private static NearTemple near() throws Exception {
        TempleDistrictGod temples = temples(0, 0);
        // nearest opens the list of other temples in the same district.
        options(temples, 0).findViewById(R.id.nearest).performClick();
        return follow(temples, NearTemple.class);
    }

    /** The screen the last one started, built from the Intent it started. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the Intent, so two calls to follow on the same activity need two separate
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new screen is built from the recorded Intent, so it receives the same extras the app
        // passed, and the looper is idled so its posted work and fragments are settled.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tapRow(ListView list, int row) {
        // performItemClick calls the list's item click listener with the row view, position and
        // id, just as a tap would; idling then lets dialogs and posted work appear.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page a view pager shows after its first layout. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's horizontal scroll
            // offset; if no child matches, the helper fails.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The page of a district card pager with that title. */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Matches on the card's txttool title; only pages the pager has laid out as children
            // can be found.
            if (title.equals(text(pager.getChildAt(i), R.id.txttool))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** The view of the current page of a screen's fragment pager. */
    private static View shownPage(AppCompatActivity screen) {
        ViewPager pager = screen.findViewById(R.id.myviewpager);
        // FragmentPagerAdapter tags each fragment with the pager id and position, so the current
        // item's tag locates the page fragment and its view.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + pager.getCurrentItem()).getView();
    }

    private static String html(View page) {
        return html(page, R.id.web);
    }

    private static String html(View page, int webId) {
        // Returns the data last passed to loadDataWithBaseURL on that web view; earlier loads are
        // not visible.
        return shadowOf((WebView) page.findViewById(webId)).getLastLoadDataWithBaseURL().data;
    }

    private static int drawable(String name) {
        Context context = ApplicationProvider.getApplicationContext();
        // getIdentifier returns 0 for a name that does not exist, so a missing drawable fails the
        // equality check.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException if the id refers to a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
