/*
 * Holds one read-only dictionary connection from DictionaryHelper; open() sets it, and close()
 * releases it along with the helper's own connection.
 */
package com.mitaria.dict.enes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DictionaryStore {

    private SQLiteDatabase database;
    private DictionaryHelper helper;

    public DictionaryStore(Context context) {
        helper = new DictionaryHelper(context);
    }

    public synchronized DictionaryStore open() {
        database = helper.openDatabase();
        return this;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        helper.close();
    }

    /**
     * Returns the en and es columns of every row in dict, ordered by en; database is null until
     * open() has run.
     */
    public Cursor queryWords() {
        return database.query("dict", new String[]{"en", "es"},
                null, null, null, null, "en", null);
    }
}
