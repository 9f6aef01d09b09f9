/*
 * Supplies a prebuilt SQLite database shipped in the app's assets as temple.db and runs raw SQL on
 * it. createDatabase removes any existing file and opens and closes the helper; copyDatabase then
 * streams the asset over that path. query reads through the helper's own connection, while
 * openDatabase opens a separate handle kept in database; close shuts both.
 */
package brinoria.temple.history_details.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private static String tag = "DataBaseHelper";
    private static String databaseName = "temple.db";
    private SQLiteDatabase database;

   public DatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean checkDatabase() {
        // True only if the file exists at the context's database path; its contents are not checked.
        String path = context.getDatabasePath(databaseName).getParent() + "/";
        File file = new File(path + databaseName);
        return file.exists();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }
    public void copyDatabase() throws IOException {
        String path = context.getDatabasePath(databaseName).getParent() + "/";
        InputStream inputStream = context.getAssets().open(databaseName);
        String outputPath = path + databaseName;
        OutputStream outputStream = new FileOutputStream(outputPath);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written as
        // 1024, 1024 and 452 bytes.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public void createDatabase() {
        boolean check = checkDatabase();
        String path = context.getDatabasePath(databaseName).getParent() + "/";
        if (check) {
            File file = new File(path + databaseName);
            file.delete();
        }
        // Opening through the helper creates the database file and its folder, so the copy has a
        // path to write to.
        this.getReadableDatabase();
        close();
        try {
            copyDatabase();
            Log.e(tag, "createDatabase database created");
        } catch (IOException ioe) {
            // The IOException is turned into an unchecked Error, so callers need no catch.
            throw new Error("ErrorCopyingDataBase");
        }
    }
    Cursor cursor;
    public Cursor query(String sql) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // The caller owns the returned cursor; it is also kept in the cursor field.
        return cursor = sqLiteDatabase.rawQuery(sql, null);
    }

    public boolean openDatabase() {
        String path = context.getDatabasePath(databaseName).getParent() + "/";
        // CREATE_IF_NECESSARY makes an empty database file when none exists instead of failing.
        database = SQLiteDatabase.openDatabase(path + databaseName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }
}
