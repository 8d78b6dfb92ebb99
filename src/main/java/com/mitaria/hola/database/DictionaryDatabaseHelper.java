package com.mitaria.hola.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DictionaryDatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "hola.db";

	//for hola.db
	public static final String DATABASE_TABLE = "dict_eng_esp";
	private static final int DATABASE_VERSION = 1; //android db version - not aplicattion version

	public static final String COL_ENG = "eng";
	public static final String COL_ESP = "esp";

	private Context context;

	public DictionaryDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/** Gets access to the database and copies it from the locally included <br>
	 * database into the default android database path if needed */
	public final SQLiteDatabase openDatabase() {
		if ( !databaseExists() ) {
			// This runs first so Android creates the databases folder and file, which the asset
			// copy then overwrites.
			this.getReadableDatabase(); //creates database in default Android location

			//transfer bytes from packaged database to Android folder
			try {
				InputStream inputStream = context.getAssets().open( DATABASE_NAME );
				OutputStream outputStream = new FileOutputStream(context.getDatabasePath(DATABASE_NAME));

				//transfer bytes from input file to the output file
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1 KB chunks until read returns -1 at the end of the asset.
				while ( (length = inputStream.read(buffer)) > 0 )
					outputStream.write(buffer, 0, length);

				//close streams
				outputStream.flush();
				outputStream.close();
				inputStream.close();

			} catch ( IOException e ) { throw new Error("Error copying database"); }
		}

		// The copied file is opened read-only here, separately from the helper's own handle.
		return SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/** Allows to check if DB already exists in the default Android location <br/> */
	private boolean databaseExists() {
		SQLiteDatabase db = null;
		// Existence is tested by trying to open the file; an open that fails counts as absent.
		try { db = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY); }
		//just for checking existence so no need to do anything;
		catch ( SQLiteException e ) {}
		if ( db != null ) db.close();
		return db != null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {}

}
