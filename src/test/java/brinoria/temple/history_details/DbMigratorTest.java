package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brinoria.temple.history_details.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DbMigratorTest {
    @Test
    public void migrationInstallsTheRowsOfTempleSql() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        assertFalse(context.getDatabasePath("temple.db").exists());

        // As MainActivity's MigrateDbTask runs it: the three steps in order, on a background thread.
        Thread migration = new Thread(() -> {
            DbMigrator dbMigrator = new DbMigrator(context);
            dbMigrator.prepareDatabase();
            dbMigrator.finishMigration();
            dbMigrator.moveData();
        });
        migration.start();
        migration.join();

        // Read back as Gods, District and Contacts read them (src/main/db/temple.sql).
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Cursor cursor = dbHelper.query("select god_Name,god_id,images,images1 from God_master");
        assertEquals(3, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("rptd;", cursor.getString(cursor.getColumnIndex("god_Name")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("god_id")));
        assertEquals("god_sivan_icon", cursor.getString(cursor.getColumnIndex("images")));
        assertEquals("sivanweb", cursor.getString(cursor.getColumnIndex("images1")));
        // GodsAdapter turns images into a drawable by name
        assertNotEquals(0, context.getResources().getIdentifier(context.getPackageName() + ":drawable/"
                + cursor.getString(cursor.getColumnIndex("images")), null, null));

        cursor = dbHelper.query("SELECT COUNT(*) FROM Temple_master where godid='1'");
        cursor.moveToFirst();
        assertEquals(5, cursor.getInt(0));

        cursor = dbHelper.query("select distinct District,District_id,dist_imag,distimages from district_master ");
        assertEquals(6, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("nrd;id gFjp1", cursor.getString(cursor.getColumnIndex("District")));
        cursor.moveToNext();
        assertEquals("nrd;id gFjp2", cursor.getString(cursor.getColumnIndex("District")));
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("District_id")));

        cursor = dbHelper.query("select templename,templeaddress,templecontactnumber,emailid from Temple_master where godid='1' ");
        cursor.moveToPosition(1);
        assertEquals("kUe;jP];tuu; Nfhtpy;", cursor.getString(cursor.getColumnIndex("templename")));
        assertEquals(" - ", cursor.getString(cursor.getColumnIndex("templecontactnumber")));
        assertEquals(" - ", cursor.getString(cursor.getColumnIndex("emailid")));
        dbHelper.close();
    }
}
