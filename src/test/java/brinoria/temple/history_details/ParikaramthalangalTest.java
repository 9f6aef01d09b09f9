/*
 * Walks the remedy-temple screens: the god list, one god's temples, and the details screen whose
 * history, contacts, location, reach and festival buttons each open on the temple shown. Most
 * tests start from openMeenakshi, which taps the first god and then the second of its temples.
 * Each follow-on screen is then checked against that temple's data, so showing another temple's
 * data would fail. Screens are chained with ParikaramTest's static helpers: follow builds the next
 * started activity from its intent, and currentPage, row and html read pager pages, list rows and
 * WebView HTML after idling the main looper. History pages are fragments, so they are found
 * through their pager tag instead.
 */
package brinoria.temple.history_details;

import static brinoria.temple.history_details.ParikaramTest.addShareTarget;
import static brinoria.temple.history_details.ParikaramTest.currentPage;
import static brinoria.temple.history_details.ParikaramTest.follow;
import static brinoria.temple.history_details.ParikaramTest.html;
import static brinoria.temple.history_details.ParikaramTest.row;
import static brinoria.temple.history_details.ParikaramTest.rowTexts;
import static brinoria.temple.history_details.ParikaramTest.setup;
import static brinoria.temple.history_details.ParikaramTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import brinoria.temple.history_details.Activities.Contactsparikaram;
import brinoria.temple.history_details.Activities.DetailHistory;
import brinoria.temple.history_details.Activities.DetailedhistoryActivity1;
import brinoria.temple.history_details.Activities.Festivalparikaram;
import brinoria.temple.history_details.Activities.ParikaramthalangalDetails;
import brinoria.temple.history_details.Activities.Parikaramthalangal;
import brinoria.temple.history_details.Activities.Parikarathalangalmenna;
import brinoria.temple.history_details.Activities.ReachGodparikaram;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * The remedy temples: Parikaramthalangal -> Parikarathalangalmenna -> ParikaramthalangalDetails and its five
 * buttons, on the rows of temple.sql. Sivan's second remedy temple (Meenakshi) is his third temple in Temple_master,
 * so a screen that pairs the two tables' rows by position rather than by name shows another temple.
 */
@RunWith(RobolectricTestRunner.class)
public class ParikaramthalangalTest {
    /**
     * The encoded temple name. It appears as the page title and as the first words of every page
     * text that belongs to this temple.
     */
    private static final String MEENAKSHI = "kPdhl;rp Re;jNu];tuu; Nfhtpy;";

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        new DbMigrator(context).prepareDatabase();
        // MainActivity's start seeds the reading sizes that the pages put in their CSS
        new LevelPreferences().writeInt(context, "textsizewebview", 15);
        // Same seeding as ParikaramTest; aTempleOpensOnItsRemedy looks for 15 and 26 in the page
        // CSS.
        new LevelPreferences().writeInt(context, "linesizewebview", 26);
    }

    @Test
    public void godsAreListedWithIconAndRemedyTempleCount() {
        ListView gods = openGods().findViewById(R.id.listgod);

        // Two gods, each with 3 remedy temples. The count label is built in Unicode Tamil, unlike
        // the font-encoded names beside it.
        assertEquals(Arrays.asList("rptd;", "KUfd;"), rowTexts(gods, R.id.txtlist));
        assertEquals(Arrays.asList("3 தகவல்கள்", "3 தகவல்கள்"), rowTexts(gods, R.id.count_comments));
        // Row 0 is the first god and row 1 the second, and each icon must match its own drawable.
        assertIcon("god_sivan_icon", row(gods, 0).findViewById(R.id.cimage));
        assertIcon("god_murugan_icon", row(gods, 1).findViewById(R.id.cimage));
    }

    @Test
    public void aGodOpensItsRemedyTemples() {
        Parikaramthalangal gods = openGods();
        // Row 1 is the second god. As on the topics screen, the tap goes to the row's rell child.
        row(gods.findViewById(R.id.listgod), 1).findViewById(R.id.rell).performClick();

        Parikarathalangalmenna temples = follow(gods, Parikarathalangalmenna.class);
        assertEquals("KUfd;", text(temples.findViewById(R.id.txttool)));
        // The god's three remedy temples, in list order. Position 1 on the first god's list is the
        // one openMeenakshi opens.
        assertEquals(Arrays.asList("tlgodp Mz;ltu; Nfhtpy;", "jpUg;guq;Fd;wk; Nfhtpy;", "jpUr;nre;J}u; Nfhtpy;"),
                rowTexts(temples.findViewById(R.id.listgod), R.id.txttemple));
    }

    @Test
    public void aTempleOpensOnItsRemedy() {
        ParikaramthalangalDetails details = openMeenakshi();

        View page = currentPage(details.findViewById(R.id.viewpager));
        // The title shows the name of the god that was tapped, not the temple's name.
        assertEquals("rptd;", text(page.findViewById(R.id.txttool)));
        String html = html(page);
        // The remedy text starts with the temple's own name, so a page taken from the wrong row
        // would fail here.
        assertTrue(html, html.contains(MEENAKSHI + ": Foe;ij ghf;fpak; ngw tzq;fyhk;."));
        assertTrue(html, html.contains("font-size:15px; LINE-HEIGHT:26px"));
        // The bar under the page is shown on this screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.bottomlay).getVisibility());
    }

    @Test
    public void shareSendsTheRemedyInTamilToThePickedApp() {
        ComponentName notes = addShareTarget();
        ParikaramthalangalDetails details = openMeenakshi();

        // Here the page's own share_but opens the share dialog directly, unlike the remedies page,
        // where the same id opens the settings popup.
        currentPage(details.findViewById(R.id.viewpager)).findViewById(R.id.share_but).performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(notes, sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The Unicode form of this temple's remedy line, converted from the encoded page text.
        assertTrue(text, text.contains("மீனாட்சி சுந்தரேஸ்வரர் கோவில்: குழந்தை பாக்கியம் பெற வணங்கலாம்."));
    }

    @Test
    public void historyOpensOnTheTempleShownAndSwipesToTheNext() {
        ParikaramthalangalDetails details = openMeenakshi();
        // Clicking history starts the next screen, which follow then picks up.
        details.findViewById(R.id.history).performClick();

        DetailHistory history = follow(details, DetailHistory.class);
        // The history pager opens at position 1, the same index the temple has in the god's list,
        // and this fragment shows that page.
        View page = historyPage(history, 1);
        assertEquals(MEENAKSHI, text(page.findViewById(R.id.sticky)));
        assertTrue(historyHtml(page).contains(MEENAKSHI + ": ,J xU goikahd Nfhtpy;."));

        ((ViewPager) history.findViewById(R.id.myviewpager)).setCurrentItem(2);
        page = historyPage(history, 2);
        // The next position holds the god's next temple, so swiping walks that god's temples in
        // list order.
        assertEquals("ney;iyag;gu; Nfhtpy;", text(page.findViewById(R.id.sticky)));
        assertTrue(historyHtml(page).contains("ney;iyag;gu; Nfhtpy;: ,J xU goikahd Nfhtpy;."));
    }

    @Test
    public void theOtherHistoryScreenOpensOnTheSamePage() {
        // DetailedhistoryActivity1, started on what the history button leaves in the preferences
        openMeenakshi().findViewById(R.id.history).performClick();
        // Built with no intent. Position 1 can only come from what the history click stored before
        // this screen was built.
        DetailedhistoryActivity1 history = Robolectric.buildActivity(DetailedhistoryActivity1.class).setup().get();

        View page = historyPage(history, 1);
        assertEquals(MEENAKSHI, text(page.findViewById(R.id.sticky)));
        assertTrue(historyHtml(page).contains(MEENAKSHI + ": ,J xU goikahd Nfhtpy;."));

        // the page's night mode rebuilds the pager on the same page
        page.findViewById(R.id.tools).performClick();
        // The tools view opens the reading-settings popup, and night_mode rebuilds the pages.
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.night_mode).performClick();
        // The fragment is looked up again by tag, because the rebuild gives position 1 new
        // content.
        assertTrue(historyHtml(historyPage(history, 1)).contains("<body bgcolor=#000000>"));
        assertEquals(1, ((ViewPager) history.findViewById(R.id.myviewpager)).getCurrentItem());
    }

    @Test
    public void contactsOpenOnTheTempleShown() {
        ParikaramthalangalDetails details = openMeenakshi();
        details.findViewById(R.id.contacts).performClick();
        // The contacts button shows this toast before it starts the contacts screen.
        assertEquals("Please click phonenumber to call or email to send Email", ShadowToast.getTextOfLatestToast());

        // The contacts pager is opened on this temple, so its current page carries the temple's
        // own details.
        View page = currentPage(follow(details, Contactsparikaram.class).findViewById(R.id.viewpager));
        assertEquals(MEENAKSHI, text(page.findViewById(R.id.txttool)));
        assertEquals("kJiu", text(page.findViewById(R.id.address)));
        // The phone number is shown as plain digits.
        assertEquals("04522344360", text(page.findViewById(R.id.contactnumber)));
        assertEquals("", text(page.findViewById(R.id.email)));   // " - ": none
    }

    @Test
    public void mapShowsTheTempleShown() {
        ParikaramthalangalDetails details = openMeenakshi();
        // The location button starts the map at once, with no screen of the app in between, so the
        // intent is read without follow.
        details.findViewById(R.id.location).performClick();

        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The query gives the temple's latitude and then its longitude after loc:.
        assertEquals("http://maps.google.com/maps?q=loc:9.9195,78.1193", map.getDataString());
    }

    @Test
    public void howToReachOpensOnTheTempleShown() {
        ParikaramthalangalDetails details = openMeenakshi();
        details.findViewById(R.id.reach).performClick();

        // The reach screen's current page must belong to this temple: its text mentions this
        // temple's town.
        View page = currentPage(follow(details, ReachGodparikaram.class).findViewById(R.id.viewpager));
        assertEquals("vg;gb nry;tJ ?", text(page.findViewById(R.id.txttool)));
        assertTrue(html(page).contains("kJiu NgUe;J trjp cs;sJ."));
    }

    @Test
    public void festivalsOpenOnTheTempleShown() {
        ParikaramthalangalDetails details = openMeenakshi();
        details.findViewById(R.id.festival).performClick();

        // The festival screen likewise opens on this temple's festivals.
        View page = currentPage(follow(details, Festivalparikaram.class).findViewById(R.id.viewpager));
        assertEquals("jpUtpohf;fs;", text(page.findViewById(R.id.txttool)));
        assertTrue(html(page).contains("rpj;jpiu jpUtpoh."));
    }

    // --- the screens as their callers start them

    private Parikaramthalangal openGods() {
        // the home tile's write
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("parikaram", "gupfhu ];jyq;fs;").commit();
        // Writes the same MyPref key as openTopics but with this screen's own title value, then
        // idles after the activity is resumed.
        return setup(Robolectric.buildActivity(Parikaramthalangal.class).setup().get());
    }

    /** Sivan's temples, then the second of them. */
    private ParikaramthalangalDetails openMeenakshi() {
        Parikaramthalangal gods = openGods();
        row(gods.findViewById(R.id.listgod), 0).findViewById(R.id.rell).performClick();
        // Each follow consumes one started intent, so the god tap and the temple click must each
        // start exactly the screen named.
        Parikarathalangalmenna temples = follow(gods, Parikarathalangalmenna.class);
        ListView list = temples.findViewById(R.id.listgod);
        // Position 1 is passed as both position and id, for the second temple of the first god.
        list.performItemClick(row(list, 1), 1, 1);
        return follow(temples, ParikaramthalangalDetails.class);
    }

    // --- helpers

    private void assertIcon(String drawable, ImageView icon) {
        // The fully qualified name form lets the type and package arguments be null. A missing
        // drawable gives 0, and the getDrawable call then throws.
        int id = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + drawable, null, null);
        BitmapDrawable expected = (BitmapDrawable) context.getDrawable(id);
        // sameAs compares size, config and pixels, so any BitmapDrawable decoded from the same
        // resource passes. A non-bitmap drawable on either side fails the cast.
        assertTrue(drawable, ((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(expected.getBitmap()));
    }

    /**
     * FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<item id>, and with the
     * default item ids that is the position. The looper is idled first so pending fragment
     * transactions commit; a position not yet created has no fragment, and getView then throws.
     */
    private static View historyPage(FragmentActivity history, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return history.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myviewpager + ":" + position).getView();
    }

    private static String historyHtml(View page) {
        // History pages load their HTML into the web WebView, not reachgod.
        return shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
    }
}
