/*
 * Filters the in-memory list for the selected direction by a query on a background thread and
 * shows the matches. Spanish-to-English entries match on their accent-stripped label, English ones
 * on their title, both by substring containment; an empty query shows the whole source list.
 * Matches go into the static Dictionary.results, which onPostExecute wraps in a new adapter before
 * dismissing the progress dialog.
 */
package com.mitaria.hola;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mitaria.ui.LabeledItem;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.LinkedList;
import java.util.List;

final class SearchTask extends AsyncTask {

	private Dictionary dictionary;
	private final String query;

	SearchTask(Dictionary dictionary, String query) {
		this.dictionary = dictionary;
		this.query = query;
	}

	@Override
	protected final void onPreExecute() {
		dictionary.progressDialog = ProgressDialog.show(dictionary, null, dictionary.getString(R.string.searching),true,false);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List srcList; //search list, the one that has all the stuff

		String dir = Dictionary.directionLabels[Dictionary.directionSpinner.getSelectedItemPosition()];
		if (dir.equals(Dictionary.spanishEnglishLabel)) srcList = Dictionary.spanishResults;
		else srcList = Dictionary.englishResults;

		//if actually using the filter
		if ( !query.equals("") ) {
			// A fresh list for each search leaves the source lists unchanged.
			Dictionary.results = new LinkedList<ListEntry>();

			for ( ListEntry entry : (List<ListEntry>)srcList ) {
				boolean add = false;
				if ( dir.equals( Dictionary.spanishEnglishLabel ) ) {
					// The cast holds because LoadDictionaryTask fills spanishResults with
					// LabeledItem objects; contains is case-sensitive, and the shown callers pass
					// a lowercased query.
					if ( ((LabeledItem) entry).getLabel().contains(query) ) add = true;
				} else {
					if ( entry.getTitle().contains(query) ) add = true;
				}
				if (add) Dictionary.results.add(entry);
			}
		//no filter, bring back all
		} else Dictionary.results = srcList;

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Dictionary.adapter = new ListEntryAdapter(dictionary, android.R.id.text2, Dictionary.results);
		dictionary.setListAdapter(Dictionary.adapter);

		dictionary.progressDialog.dismiss();
	}

}
