/*
 * Wraps the read-only dictionary database opened through DictionaryDatabaseHelper and runs a query
 * over its English and Spanish columns. open must run before queryEntries, because db stays null
 * until then; close shuts both the database and the helper.
 */
package com.mitaria.hola.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DictionaryDatabase {

	private SQLiteDatabase db;

	private DictionaryDatabaseHelper dbh;

	public DictionaryDatabase(Context context) {
		dbh = new DictionaryDatabaseHelper(context);
	}

	public final synchronized DictionaryDatabase open() {
		db = dbh.openDatabase();
		return this;
	}

	public final synchronized void close() {
		if ( db != null ) db.close();
		dbh.close();
	}

	//COL_ENG, COL_ESP
	public final Cursor queryEntries() {
		// Returns every row, with no filter and no ordering; the caller must close the returned
		// cursor.
		Cursor cursor = db.query(DictionaryDatabaseHelper.DATABASE_TABLE,
								 new String[] { DictionaryDatabaseHelper.COL_ENG, DictionaryDatabaseHelper.COL_ESP},
								 null, null, null, null, null);

		return cursor;
	}
}
