package brinoria.temple.history_details;

import android.content.Context;
import android.util.Log;

import brinoria.temple.history_details.database.DatabaseHelper;

/**
 * Installs the content database of this version: the asset temple.db goes where DatabaseHelper opens
 * it. MainActivity's MigrateDbTask calls prepareDatabase, finishMigration and moveData in that order on
 * a background thread, once per version code.
 */
public class DbMigrator {
    private final DatabaseHelper databaseHelper;

    public DbMigrator(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces any earlier copy with the asset through DatabaseHelper.createDatabase. A failed copy
     * (createDatabase throws an Error for it) is logged: nothing may leave doInBackground.
     */
    public void prepareDatabase() {
        try {
            databaseHelper.createDatabase();
        } catch (Error | RuntimeException e) {
            Log.e("DbMigrator", "temple.db was not installed", e);
        }
    }

    /**
     * Nothing is left to close: createDatabase closes its handle before it copies, and the copy
     * closes its streams.
     */
    public void finishMigration() {
    }

    /**
     * Nothing to move: temple.db holds only content, and the user's own tables (Favorite, noti_cal)
     * live in myDB, which the new copy does not touch.
     */
    public void moveData() {
    }
}
