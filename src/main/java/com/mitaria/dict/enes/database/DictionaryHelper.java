/*
 * Opens a dictionary database that ships as an app asset, copying it into the app's database
 * directory the first time. openDatabase first checks whether the file already opens read-only. If
 * it does not, getReadableDatabase makes the helper create an empty file and its directory, and
 * the asset bytes are then written over that file. onCreate and onUpgrade do nothing, so only the
 * copied content ever fills the database.
 */
package com.mitaria.dict.enes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DictionaryHelper extends SQLiteOpenHelper {

    private Context context;

    public DictionaryHelper(Context context) {
        // The name must match both the asset name and the path used below; version 1 means
        // onUpgrade runs only if a higher number is passed here.
        super(context, "adv_dict.db", null, 1);
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        if (!databaseExists()) {
            // Lets the helper create the database file and its directory first
            getReadableDatabase();
            try {
                InputStream assetInStr = context.getAssets().open("adv_dict.db");
                OutputStream fileOutStr = new FileOutputStream(context.getDatabasePath("adv_dict.db"));
                byte[] buffer = new byte[1024];
                int c;
                // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is
                // written as 1024, 1024 and 452 bytes.
                while ((c = assetInStr.read(buffer)) > 0) {
                    fileOutStr.write(buffer, 0, c);
                }
                fileOutStr.flush();
                fileOutStr.close();
                assetInStr.close();
            } catch (IOException ioex) {
                // Any I/O failure during the copy ends the call with an unchecked Error, so no
                // database is returned.
                throw new Error("Error copying database");
            }
        }
        // Returns a new read-only connection that is separate from the one the helper keeps from
        // getReadableDatabase.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("adv_dict.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,
            int oldVersion, int newVersion) {
    }

    /**
     * True only when the file opens read-only; an SQLiteException leaves db null, and a connection
     * that does open is closed at once.
     */
    private boolean databaseExists() {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath("adv_dict.db").getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException ex) {
            // If exception is thrown, db won't be initialized
        }
        if (db != null) {
            db.close();
        }
        return db != null;
    }
}
