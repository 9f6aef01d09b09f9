/*
 * Checks the Bamini encoding in both directions against Unicode Tamil. The first test reads name,
 * address and history columns through DatabaseHelper and converts each value with
 * TextFormatter.format(0, ...), comparing the results in row order. The second test presses the
 * on-screen keyboard keys of Search_Act one by one. It builds the expected Bamini text and the
 * expected Unicode text side by side, then checks that the search field holds the first and that
 * TextFormatter turns it into the second. Before each test, the database is prepared through
 * DbMigrator.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinoria.temple.history_details.Activities.Search_Act;
import brinoria.temple.history_details.MaterialSearchView.Material_SearchView;
import brinoria.temple.history_details.database.DatabaseHelper;

/**
 * The Bamini font encoding (its public character map) both ways: TextFormatter on the names and texts of
 * temple.db, and KeyConverter behind Search_Act's keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class BaminiTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Runs before each test, so both tests read the database as DbMigrator leaves it.
        new DbMigrator(context).prepareDatabase();
    }

    @Test
    public void namesAndTextsOfTheDataReadAsUnicodeTamil() {
        DatabaseHelper db = new DatabaseHelper(context);

        // Each expected list follows the cursor's row order, so these assertions also fix the
        // order of the rows in the tables, not just their converted text.
        assertEquals(Arrays.asList("சிவன்", "பெருமாள்", "முருகன்"), unicode(db, "select god_Name from God_master"));
        assertEquals(Arrays.asList("சென்னை பகுதி1", "சென்னை பகுதி2", "மதுரை", "தூத்துக்குடி பகுதி1", "தூத்துக்குடி பகுதி2",
                "திருநெல்வேலி"), unicode(db, "select District from district_master"));
        assertEquals(Arrays.asList("கபாலீஸ்வரர் கோவில்", "மருந்தீஸ்வரர் கோவில்", "பார்த்தசாரதி கோவில்", "வடபழனி ஆண்டவர் கோவில்",
                "மீனாட்சி சுந்தரேஸ்வரர் கோவில்", "கூடலழகர் கோவில்", "திருப்பரங்குன்றம் கோவில்", "திருச்செந்தூர் கோவில்",
                "கயிலாசநாதர் கோவில்", "நெல்லையப்பர் கோவில்", "திருக்குறுங்குடி கோவில்", "ஆழ்வார்திருநகரி கோவில்"),
                unicode(db, "select templename from Temple_master"));
        assertEquals(Arrays.asList("மயிலாப்பூர், சென்னை", "திருவான்மியூர், சென்னை", "திருவல்லிக்கேணி, சென்னை", "வடபழனி, சென்னை",
                "மதுரை", "மதுரை", "திருப்பரங்குன்றம், மதுரை", "திருச்செந்தூர், தூத்துக்குடி", "தூத்துக்குடி", "திருநெல்வேலி",
                "திருக்குறுங்குடி, திருநெல்வேலி", "ஆழ்வார்திருநகரி, தூத்துக்குடி"), unicode(db, "select templeaddress from Temple_master"));

        // An HTML text as the shares pass it: markup dropped first
        Cursor cursor = db.query("select templehistory from Temple_master");
        // Only the first temple's history row is checked; moveToFirst positions the cursor on it.
        cursor.moveToFirst();
        // trim() removes the whitespace that Html.fromHtml leaves around block markup, so only the
        // converted text itself is compared.
        assertEquals("கபாலீஸ்வரர் கோவில்: இது ஒரு பழமையான கோவில்.",
                TextFormatter.format(0, "" + Html.fromHtml(cursor.getString(0))).trim());
        // A literal Bamini route text is converted without any table lookup; the doubled backslash
        // in the Java source is a single backslash character in the input.
        assertEquals("மயிலாப்பூர் பேருந்து வசதி உள்ளது. வைகுந்த ஏகாதசி. கந்தசஷ்டி.",
                TextFormatter.format(0, "kapyhg;g+u; NgUe;J trjp cs;sJ. itFe;j Vfhjrp. fe;jr\\;b."));
    }

    /**
     * Runs the query and converts column 0 of every row, in cursor order; a query with no rows
     * gives an empty list.
     */
    private static List<String> unicode(DatabaseHelper db, String query) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.query(query);
        while (cursor.moveToNext()) {
            names.add(TextFormatter.format(0, cursor.getString(0)));
        }
        return names;
    }

    @Test
    public void everyKeyOfTheKeyboardTypesItsLetterInBamini() {
        // setup() takes the activity through create, start and resume, so the key views exist and
        // their click handlers are attached before the taps.
        Search_Act search = Robolectric.buildActivity(Search_Act.class).setup().get();

        // The vowel keys, then ஃ
        int[] vowelKeys = {R.id.a, R.id.aa, R.id.e, R.id.ee, R.id.o, R.id.oo, R.id.ye, R.id.yea, R.id.i, R.id.oh, R.id.ohh, R.id.ow};
        // With no consonant typed before them, these twelve keys produce the standalone vowels;
        // the loop below reuses the same keys to produce signs.
        for (int key : vowelKeys) {
            tap(search, key);
        }
        tap(search, R.id.ak);
        // The two builders grow in step: one holds the Bamini codes the keyboard should type, the
        // other the same letters in Unicode.
        StringBuilder bamini = new StringBuilder("mM,<cCvVIxXxs/");
        StringBuilder tamil = new StringBuilder("அஆஇஈஉஊஎஏஐஒஓஔஃ");

        // க with every sign (the same twelve keys, switched to signs by the consonant), then every consonant key
        // with the signs that depend on the consonant: ு and ூ (codes of their own), ோ and ௌ (reordered)
        int[] consonantKeys = {R.id.ka, R.id.gna, R.id.cha, R.id.nya, R.id.ta, R.id.nnna, R.id.tha, R.id.na, R.id.pa, R.id.ma,
                R.id.ya, R.id.ra, R.id.la, R.id.va, R.id.lla, R.id.llla, R.id.rra, R.id.nna, R.id.jha, R.id.sha, R.id.sa, R.id.ha};
        // letters, codes, withU and withUu all line up index by index with consonantKeys, which
        // has 22 entries; for example, index 0 pairs the ka key with letter க and code f.
        String letters = "கஙசஞடணதநபமயரலவழளறனஜஷஸஹ";
        String codes = "fqrQlzjegkauytoswd[\\]`";
        String[] withU = {"F", "q{", "R", "Q{", "L", "Z", "J", "E", "G", "K", "A", "U", "Y", "T", "O", "S", "W", "D", "[{", "\\{", "]{", "`{"};
        String[] withUu = {"$", "q+", "#", "Q{h", "^", "Z}", "J}", "E}", "g+", "%", "a+", "&", "Y}", "t+", "*", "s{h", "W}", "D}", "[_", "\\_", "]_", "`_"};
        // The twelve dependent signs, in the same order as vowelKeys, starting with the pulli
        // U+0BCD; so the first vowel key after a consonant adds the pulli, and signs.charAt(s)
        // matches syllables[s].
        String signs = "\u0bcd\u0bbe\u0bbf\u0bc0\u0bc1\u0bc2\u0bc6\u0bc7\u0bc8\u0bca\u0bcb\u0bcc";
        for (int c = 0; c < consonantKeys.length; c++) {
            String k = codes.substring(c, c + 1);
            // Indexes 6 to 8 place their prefix before the consonant code, and 9 to 11 also add a
            // suffix after it; for க (code f), index 9 gives nfh and index 11 gives nfs.
            String[] syllables = {k + ";", k + "h", k + "p", k + "P", withU[c], withUu[c], "n" + k, "N" + k, "i" + k, "n" + k + "h", "N" + k + "h", "n" + k + "s"};
            // Every sign is typed with க, and four signs with each of the other 21 consonants: 12
            // + 21 × 4 = 96 consonant-then-vowel tap pairs.
            for (int s : c == 0 ? new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11} : new int[]{4, 5, 10, 11}) {
                tap(search, consonantKeys[c]);
                tap(search, vowelKeys[s]);
                bamini.append(syllables[s]);
                tamil.append(letters.charAt(c)).append(signs.charAt(s));
            }
        }

        // The keyboard writes into the static inputField of Material_SearchView, so the typed text
        // is read from there rather than from the activity.
        String typed = Material_SearchView.inputField.getText().toString();
        assertEquals(bamini.toString(), typed);
        // The same typed string must convert back to exactly the Unicode letters the loop built.
        assertEquals(tamil.toString(), TextFormatter.format(0, typed));
    }

    private static void tap(Search_Act search, int key) {
        search.findViewById(key).performClick();
    }
}
