/*
 * Exercises the search screen's on-screen Tamil keyboard, its result lists, and the temple page a
 * search opens. Keys are tapped one at a time, with the main looper idled after each, so the typed
 * text, the vowel keys' labels and the result list update before the next check. Choosing a
 * district shows its temples. Tapping a temple stores its list position as Possearch and starts
 * Searchdetails, which the third test sets up by writing the same preferences. Rows are read by
 * asking the adapter for a fresh view rather than from laid-out children.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import brinoria.temple.history_details.Activities.Search_Act;
import brinoria.temple.history_details.Activities.Searchdetails;
import brinoria.temple.history_details.MaterialSearchView.Material_SearchView;
import brinoria.temple.history_details.preferences.LevelPreferences;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Prepares the temple database before each test, because every search queries it.
        new DbMigrator(context).prepareDatabase();
    }

    /**
     * Clicks each id in order and idles after every click, since a key press can change the field,
     * the key labels and the results.
     */
    private static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the list's row at position, as the list shows it. */
    private static String row(ListView list, int position) {
        // getView with a null convertView inflates a new row for any position, on screen or not,
        // so no layout pass is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.product_name)).getText().toString();
    }

    /**
     * A linear search by label that returns the first match and fails the test when the label is
     * missing, so calling it on its own checks that a label is present.
     */
    private static int positionOf(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).equals(label)) {
                return i;
            }
        }
        throw new AssertionError(label + " is not in the list");
    }

    private static void tapRow(ListView list, int position) {
        // The position doubles as the item id, then the looper is idled so the click's effects are
        // visible.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedDistrictListsItsTemplesAndOpensTheChosenOne() {
        Search_Act search = Robolectric.buildActivity(Search_Act.class).setup().get();
        // The ye key's label is the probe that shows whether the vowel keys are in sign mode.
        TextView signKey = search.findViewById(R.id.ye);

        // சென்னை, with a slip (ட for ன) taken back by the delete key
        tap(search, R.id.cha);
        assertEquals("n", signKey.getText().toString());   // a consonant turns the vowel keys into signs
        tap(search, R.id.ye, R.id.ta, R.id.backspacebut, R.id.nna, R.id.a, R.id.nna, R.id.i);
        // inputField is static on Material_SearchView, so it is read from the class rather than
        // looked up in the activity.
        assertEquals("nrd;id", Material_SearchView.inputField.getText().toString());
        assertEquals("எ", signKey.getText().toString());   // and a sign turns them back into vowels

        // Both parts of the Chennai district match, and nothing else does
        ListView results = search.findViewById(R.id.lists);
        // Exactly two matches: district 1 and district 2.
        assertEquals(2, results.getAdapter().getCount());
        positionOf(results, "nrd;id gFjp2");
        // Tapping district 1 hides the result list and the keyboard and shows that district's
        // temples.
        tapRow(results, positionOf(results, "nrd;id gFjp1"));

        // The temples of district 1, the result list and keyboard out of sight
        ListView temples = search.findViewById(R.id.content_list);
        assertEquals(View.VISIBLE, temples.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.keyboardlay).getVisibility());
        assertEquals(4, temples.getAdapter().getCount());
        // The chosen temple's position comes from its label, not a fixed index, so the check below
        // does not depend on row order.
        int chosen = positionOf(temples, "ghu;j;jrhujp Nfhtpy;");
        positionOf(temples, "fghyP];tuu; Nfhtpy;");
        tapRow(temples, chosen);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(Searchdetails.class.getName(), next.getComponent().getClassName());
        // Possearch holds the tapped row's position within the temple list.
        assertEquals(chosen, new LevelPreferences().readInt(context, "Possearch"));

        // Searchdetails shows the chosen temple: its name over its history
        Searchdetails details = Robolectric.buildActivity(Searchdetails.class, next).setup().get();
        // Built from the intent Search_Act started, the page puts the temple's name over its
        // history.
        assertEquals("ghu;j;jrhujp Nfhtpy;", ((TextView) details.findViewById(R.id.sticky)).getText().toString());
        String page = shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("ghu;j;jrhujp Nfhtpy;: ,J xU goikahd Nfhtpy;."));
    }

    @Test
    public void searchThatMatchesNothingShowsAnEmptyList() {
        Search_Act search = Robolectric.buildActivity(Search_Act.class).setup().get();
        ListView results = search.findViewById(R.id.lists);
        TextView none = search.findViewById(R.id.txtno);

        tap(search, R.id.ka);   // க is in many names
        // A match hides the no-result text.
        assertTrue(results.getAdapter().getCount() > 0);
        assertEquals(View.GONE, none.getVisibility());

        tap(search, R.id.ha);   // கஹ is in none
        assertEquals("f`", Material_SearchView.inputField.getText().toString());
        // An empty result list shows the no-result text.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());

        // An emptied field clears the list and the no-result text
        tap(search, R.id.backspacebut, R.id.backspacebut);
        // Two backspaces remove the two characters typed.
        assertEquals("", Material_SearchView.inputField.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.GONE, none.getVisibility());

        tap(search, R.id.ma, R.id.oo);   // மூ is typed as %, which is in no name
        assertEquals("%", Material_SearchView.inputField.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        // When the list is empty because of a typed search, txtno is visible again, unlike the
        // cleared field above.
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void templePageSharesInTamilSwitchesToNightAndGoesBack() {
        // As Search_Act leaves it before it starts Searchdetails
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("templename", "fghyP];tuu; Nfhtpy;").commit();
        // With this name and position, Searchdetails shows and shares the temple whose text the
        // share check below expects.
        new LevelPreferences().writeInt(context, "Possearch", 0);
        // An ACTION_SEND text/plain intent resolves to this single activity, so the share dialog
        // lists one app. Unlike addShareTarget, this registers a ResolveInfo for the intent
        // itself, with a plain label.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.nonLocalizedLabel = "Mail";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(send, mail);
        // Started with no extras, so everything the page shows comes from the preferences written
        // above.
        Searchdetails details = Robolectric.buildActivity(Searchdetails.class, new Intent(context, Searchdetails.class)).setup().get();

        // Share: the chosen app gets the history in Unicode Tamil
        tap(details, R.id.share_but);
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent shared = shadowOf(details).getNextStartedActivity();
        // The tapped row starts the mail activity through its explicit component.
        assertEquals("com.example.mail.Compose", shared.getComponent().getClassName());
        // The page holds the encoded text, and the shared extra carries its Unicode Tamil form.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("கபாலீஸ்வரர் கோவில்: இது ஒரு பழமையான கோவில்."));

        // Tools: night mode rebuilds the page on black
        tap(details, R.id.tools);
        PopupWindow tools = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(tools.isShowing());
        // Night mode is written to the preferences and the page is rendered again.
        tools.getContentView().findViewById(R.id.night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new LevelPreferences().readInt(context, "night_mode"));
        String page = shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        // The reloaded HTML has a black body background.
        assertTrue(page, page.contains("bgcolor=#000000"));

        // Back first closes the tools, then the page
        back(details);
        assertFalse(tools.isShowing());
        // The first back press only dismisses the popup, and the page stays open.
        assertFalse(details.isFinishing());
        // Runs main-looper tasks that fall due within the next 100 ms before the second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        back(details);
        // With no popup open, back finishes the page.
        assertTrue(details.isFinishing());

        // Home leaves too
        Searchdetails again = Robolectric.buildActivity(Searchdetails.class, new Intent(context, Searchdetails.class)).setup().get();
        // A fresh page is opened so that home is tested on its own, and the home button finishes
        // it.
        tap(again, R.id.home);
        assertTrue(again.isFinishing());
    }

    /**
     * Sends a full key press, down then up, because Activity handles back on the up event after a
     * tracked down. The looper is idled afterwards so posted dismissals run.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
