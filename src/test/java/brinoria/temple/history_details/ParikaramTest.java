/*
 * Drives the remedies screens under Robolectric on the database that DbMigrator prepares: the
 * topic list, one topic's entries, and the paged entry view with its share button and page popup.
 * Each test opens its first screen the way that screen's caller would, by writing the same
 * preference or building the same intent. It then moves on through started intents with follow,
 * which reads the next started activity's intent and builds that activity from it. The helpers
 * idle the main looper before reading views, so list rows, pager pages and WebView HTML exist when
 * asserted. The static helpers are also imported by ParikaramthalangalTest.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinoria.temple.history_details.Activities.Parikaram;
import brinoria.temple.history_details.Activities.ParikaramDetails;
import brinoria.temple.history_details.Activities.Parikaramenna;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** The remedies: Parikaram -> Parikaramenna -> ParikaramDetails, on the rows of temple.sql. */
@RunWith(RobolectricTestRunner.class)
public class ParikaramTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * One LevelPreferences instance both seeds values in setUp and reads them back after the popup
     * changes them, so the asserts check the same stored ints the screens write.
     */
    private final LevelPreferences level = new LevelPreferences();

    @Before
    public void setUp() {
        // Runs before every test, ahead of any screen that queries the temple database.
        new DbMigrator(context).prepareDatabase();
        // MainActivity's start seeds the reading sizes that the pages put in their CSS
        level.writeInt(context, "textsizewebview", 15);
        // The HTML asserts look for these two values as font-size:15px and LINE-HEIGHT:26px, and
        // the popup test adjusts them from this starting point.
        level.writeInt(context, "linesizewebview", 26);
    }

    @Test
    public void topicsAreListedWithTheirEntryCounts() {
        Parikaram topics = openTopics();

        // The toolbar title matches the MyPref string that openTopics writes. Each row label ends
        // with its entry count in parentheses; for example, the first topic shows (3), the same
        // number of pages the entry pager holds in anEntryOpensOnItsOwnText.
        assertEquals("gupfhuq;fs;", text(topics.findViewById(R.id.txttool)));
        assertEquals(Arrays.asList("jpUkzj; jil (3)", "Foe;ij ghf;fpak; (2)", "fy;tp (2)"),
                rowTexts(topics.findViewById(R.id.listgod), R.id.txttemple));

        // with no topics at all the screen still opens, on an empty list
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("temple.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Every topic row is removed. The handle is closed before the screen is built again, so
        // the activity queries the emptied table.
        db.execSQL("delete from Parikaram_master");
        db.close();
        ListView empty = openTopics().findViewById(R.id.listgod);
        // Zero rows means the adapter exists but is empty, so opening the screen must not fail.
        assertEquals(0, empty.getAdapter().getCount());
    }

    @Test
    public void offlineTheTopicsStillListAndTheAdStripIsHidden() {
        // A null active network is how the connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Parikaram topics = openTopics();

        assertEquals(3, rowTexts(topics.findViewById(R.id.listgod), R.id.txttemple).size());
        // The ad strip is hidden, but the three topics still come from the local database.
        assertEquals(View.GONE, topics.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void aTopicOpensItsEntries() {
        Parikaram topics = openTopics();
        // Row 1 is the second topic, whose label shows (2). The tap goes to its rell child view
        // rather than through performItemClick on the list.
        row(topics.findViewById(R.id.listgod), 1).findViewById(R.id.rell).performClick();

        Parikaramenna entries = follow(topics, Parikaramenna.class);
        assertEquals("Foe;ij ghf;fpak;", text(entries.findViewById(R.id.txttool)));
        // The tapped topic's name becomes the next screen's toolbar title, and its two entries
        // become the rows.
        assertEquals(Arrays.asList("tpujk;", "jhdk;"), rowTexts(entries.findViewById(R.id.listgod), R.id.txttemple));
    }

    @Test
    public void anEntryOpensOnItsOwnText() {
        ParikaramDetails details = openEntry(1);

        ViewPager pager = details.findViewById(R.id.viewpager);
        // The pager holds one page per entry of the first topic: 3, as its list label shows.
        assertEquals(3, pager.getAdapter().getCount());
        // currentPage picks the page scrolled into view, not child 0, because the pager also keeps
        // neighbouring pages as children.
        View page = currentPage(pager);
        assertEquals("jpUkzj; jil", text(page.findViewById(R.id.txttool)));
        String html = html(page);
        assertTrue(html, html.contains("jpUkzj; jil: jPgk; Vw;wp tzq;fyhk;."));
        // These sizes come straight from the values setUp seeded.
        assertTrue(html, html.contains("font-size:15px; LINE-HEIGHT:26px"));
    }

    @Test
    public void shareSendsThePageTextInTamilToThePickedApp() {
        // Registers the one app that accepts a text/plain ACTION_SEND, so the share list below has
        // exactly one row.
        ComponentName notes = addShareTarget();
        ParikaramDetails details = openEntry(1);

        FloatingActionButton share = details.findViewById(R.id.share_but);
        // On this screen, the activity's floating share_but opens the app list dialog.
        share.performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        assertEquals(1, apps.getAdapter().getCount());
        // Picks the only row, passing position 0 and id 0.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        // The chosen app is started directly through its explicit component.
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(notes, sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The page HTML holds the font-encoded text, but the shared extra carries the same
        // sentence in Unicode Tamil, so the share path converts it.
        assertTrue(text, text.contains("திருமணத் தடை: தீபம் ஏற்றி வணங்கலாம்."));
    }

    @Test
    public void thePagePopupSetsNightModeTextSizeAndLineSpacing() {
        ParikaramDetails details = openEntry(1);
        ViewPager pager = details.findViewById(R.id.viewpager);

        // On a page, the view with the id share_but opens a PopupWindow of reading settings, not
        // the share dialog that the activity's button of the same id opens.
        currentPage(pager).findViewById(R.id.share_but).performClick();
        View popup = shownPopup();
        popup.findViewById(R.id.night_mode).performClick();
        // Night mode is stored as the int 1.
        assertEquals(1, level.readInt(context, "night_mode"));

        popup.findViewById(R.id.textsize).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(3);
        // The text size is read after the seek dialog is closed. Progress 3 gives 18, which is
        // three above the seeded 15.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(18, level.readInt(context, "textsizewebview"));

        // A popup is opened again from the current page before the line-spacing step.
        currentPage(pager).findViewById(R.id.share_but).performClick();
        popup = shownPopup();
        popup.findViewById(R.id.linespace).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(4);
        // Progress 4 gives 30, which is four above the seeded 26. This value is checked with the
        // dialog still open.
        assertEquals(30, level.readInt(context, "linesizewebview"));

        // the page is redrawn in place: same entry, black, 18px text on 30px lines
        assertEquals(1, pager.getCurrentItem());
        String html = html(currentPage(pager));
        assertTrue(html, html.contains("jpUkzj; jil: jPgk; Vw;wp tzq;fyhk;."));
        assertTrue(html, html.contains("font-size:18px; LINE-HEIGHT:30px"));
        assertTrue(html, html.contains("bgcolor=#000000"));
    }

    // --- the screens as their callers start them

    private Parikaram openTopics() {
        // the home tile's write
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("parikaram", "gupfhuq;fs;").commit();
        // The Robolectric setup() drives the activity to resumed, and the local setup() then idles
        // the looper so the list's posted work finishes.
        return setup(Robolectric.buildActivity(Parikaram.class).setup().get());
    }

    /**
     * Starts the entries screen with the extra that the first topic's row sends, clicks the entry
     * at row (used as both position and id), then follows to the details screen. The row must be
     * on screen, because row() only reaches laid-out children.
     */
    private ParikaramDetails openEntry(int row) {
        // FavoriteAdapter's intent for the first topic
        Intent intent = new Intent(context, Parikaramenna.class).putExtra("parikaramname", "jpUkzj; jil");
        Parikaramenna entries = setup(Robolectric.buildActivity(Parikaramenna.class, intent).setup().get());
        ListView list = entries.findViewById(R.id.listgod);
        list.performItemClick(row(list, row), row, row);
        return follow(entries, ParikaramDetails.class);
    }

    // --- helpers

    static ComponentName addShareTarget() {
        Context context = ApplicationProvider.getApplicationContext();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        // The activity is added to the shadow package manager first, so that the filter below can
        // be attached to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit ACTION_SEND resolution for activities expects CATEGORY_DEFAULT, so without it
        // the share list would not find this app.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The checked exception can only come from a malformed MIME type, so it is rethrown as
            // a test failure.
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(notes, filter);
        return notes;
    }

    /**
     * Runs everything queued on the main looper, such as adapter refreshes and posted tasks, then
     * returns the same activity so it can wrap a buildActivity chain.
     */
    static <T extends Activity> T setup(T activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each call consumes one intent from the started-activity queue of from. If that screen
        // started nothing, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the class name is compared, so the check holds whatever package the component
        // names.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new activity receives that exact intent, so the extras the earlier screen set reach
        // it.
        return setup(Robolectric.buildActivity(type, next).setup().get());
    }

    /**
     * Returns the content of the last PopupWindow shown in the app, and fails if it has been
     * dismissed since.
     */
    private View shownPopup() {
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The page in view: the child the pager has scrolled to. */
    static View currentPage(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps off-screen neighbours as children in no set order. The page in view is
        // the one whose left edge equals the pager's scroll offset; for example, with item 1
        // selected and no page margin, scrollX is one pager width, which is where the second
        // page's left edge sits.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up with the scroll offset, for example before the pager has
        // been laid out.
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    static String html(View page) {
        // Pages render through loadDataWithBaseURL, so the HTML under test is the data string of
        // the last such call on the reachgod WebView.
        return shadowOf((WebView) page.findViewById(R.id.reachgod)).getLastLoadDataWithBaseURL().data;
    }

    static View row(ListView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        // ListView only has children for visible rows, so position i maps to child i minus the
        // first visible position. A row that is off screen gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /**
     * Reads every adapter position through row(), so all rows must fit on screen.
     */
    static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i).findViewById(textId)));
        }
        return texts;
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
