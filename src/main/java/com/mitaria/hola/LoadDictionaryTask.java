/*
 * Loads every English/Spanish pair from the dictionary database into the two static result lists
 * on a background thread while a blocking progress dialog is shown. onPreExecute shows the dialog,
 * doInBackground fills englishResults with ListEntry items and spanishResults with LabeledItem
 * items, and onPostExecute picks the list matching the direction spinner, installs an adapter for
 * it, dismisses the dialog and calls Dictionary.finishLookup. The query is skipped when both
 * shared lists already hold entries.
 */
package com.mitaria.hola;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mitaria.hola.database.DictionaryDatabaseHelper;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.LabeledItem;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.Collections;
import java.util.List;

final class LoadDictionaryTask extends AsyncTask {

	private Dictionary dictionary;

	LoadDictionaryTask(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is indeterminate (true) and cannot be cancelled by the user (false).
		dictionary.loadingDialog = ProgressDialog.show(dictionary, null, dictionary.getString(R.string.loading_wait),true,false);
	}

	private Void loadEntries() {
		// The lists that this load started with: onDestroy replaces them if it is cancelled, so a
		// partial load is not kept.
		List englishResults = Dictionary.englishResults;
		List spanishResults = Dictionary.spanishResults;
		//but only if lists are empty
		if ( !(englishResults.size()>0) || !(spanishResults.size()>0) ) {
			dictionary.cursor = dictionary.dictionaryDb.queryEntries();
			try {
				// An empty table makes moveToFirst return false, so nothing is added and no sort
				// runs.
				if (dictionary.cursor.moveToFirst()) {
					// Checking isCancelled on each row lets a cancel stop the load between rows.
					while ( !dictionary.cursor.isAfterLast() && !isCancelled() ) {
						String e = dictionary.cursor.getString(dictionary.cursor.getColumnIndex(DictionaryDatabaseHelper.COL_ENG));
						String s = dictionary.cursor.getString(dictionary.cursor.getColumnIndex(DictionaryDatabaseHelper.COL_ESP));

						ListEntry entry = new ListEntry();
						entry.setTitle(e);
						entry.setSubtitle(s);
						englishResults.add(entry);

						LabeledItem li = new LabeledItem();
						li.setTitle(s);
						li.setSubtitle(e);
						// The accent-stripped Spanish text is the label that SearchTask matches
						// queries against.
						li.setLabel(FeedbackDialogs.stripAccents(s));
						spanishResults.add(li);

						dictionary.cursor.moveToNext();
					}

					// Only the Spanish list is sorted, by the natural order of LabeledItem; the
					// English list keeps cursor order.
					Collections.sort(spanishResults);
				}
			} finally {
				// Closing in finally releases the cursor even if reading a row throws.
				dictionary.cursor.close();
			}
		}
		else System.out.println("No need to reload lists form DB :)");
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadEntries();
	}

	@Override
	protected final void onCancelled() {
		// onDestroy left the cursor and the database open for this task, which may not have run.
		if (dictionary.cursor != null) dictionary.cursor.close();
		dictionary.dictionaryDb.close();
	}

	@Override
	protected final void onPostExecute(Object result) {
		List entryList;
		// The list is chosen by comparing the selected spinner label with spanishEnglishLabel; any
		// other label selects the English list.
		if ( Dictionary.directionLabels[Dictionary.directionSpinner.getSelectedItemPosition()].equals( Dictionary.spanishEnglishLabel ) ) entryList = Dictionary.spanishResults;
		else entryList = Dictionary.englishResults;
		Dictionary.results = entryList;
		Dictionary.adapter = new ListEntryAdapter(dictionary, android.R.id.text2, entryList);

		dictionary.setListAdapter(Dictionary.adapter);

		dictionary.loadingDialog.dismiss();

		Dictionary.finishLookup();
	}

}
