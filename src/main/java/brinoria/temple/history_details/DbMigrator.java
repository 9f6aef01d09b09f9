package brinoria.temple.history_details;

import android.content.Context;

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

    /** Replaces any earlier copy with the asset through DatabaseHelper.createDatabase. */
    public void prepareDatabase() {
        databaseHelper.createDatabase();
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
