/*
 * Starts Ragasiya_thagaval directly, with the extras the remedy list gives it: an int god id under
 * "parikaramname" and a title under "parikarams". Each Robolectric test gets a fresh app, so setUp
 * runs DbMigrator.prepareDatabase before the screen queries the database. The test checks that the
 * screen lists the god's 3 temples, that the first row shows the stored temple name, and that the
 * title appears in the toolbar text.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brinoria.temple.history_details.Activities.Ragasiya_thagaval;

/** Screens no other screen starts, started as their caller (or Android) would start them. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        new DbMigrator(context).prepareDatabase();
    }

    @Test
    public void templeSecretsTemplesListTheGodsTemples() {
        // As the remedy list starts its temple screens: the god id and the title.
        Intent intent = new Intent(context, Ragasiya_thagaval.class);
        // The id must be put as an int; a string extra under this key would not be the value the
        // screen reads as an int.
        intent.putExtra("parikaramname", 1);
        intent.putExtra("parikarams", "rptd;");
        Ragasiya_thagaval screen = Robolectric.buildActivity(Ragasiya_thagaval.class, intent).setup().get();

        ListView temples = screen.findViewById(R.id.listgod);
        assertEquals(3, temples.getAdapter().getCount());
        TextView first = temples.getAdapter().getView(0, null, temples).findViewById(R.id.txttemple);
        // The expected text is the first temple row exactly as the database stores it.
        assertEquals("fghyP];tuu; Nfhtpy;", first.getText().toString());
        assertEquals("rptd;", ((TextView) screen.findViewById(R.id.txttool)).getText().toString());
    }
}
