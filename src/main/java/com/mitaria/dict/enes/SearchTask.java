/*
 * Filters the entries for the current spinner direction on a background thread, then shows them
 * through a new list adapter. A progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute. The matches are passed through the shared static Dictionary.filteredEntries, not
 * through the AsyncTask result.
 */
package com.mitaria.dict.enes;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mitaria.hola.R;
import com.mitaria.ui.LabeledItem;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles the filtering of the result.
 * Performs the search in background and notifies when it's done.
 */
final class SearchTask extends AsyncTask {

    private final String query;

    private Dictionary dictionary;

    SearchTask(Dictionary dictionary, String query) {
        super();
        this.dictionary = dictionary;
        this.query = query;
    }
    
    @Override
    protected final Object doInBackground(final Object... params) {
        // The direction read here decides both the source list and which field of each entry is
        // matched.
        String spinnerSelectedText = Dictionary.spinnerLabels[Dictionary.spinner.getSelectedItemPosition()];

        List list = null;
        if (spinnerSelectedText.equals(Dictionary.spanishEnglishLabel)) {
            list = Dictionary.spanishEntries;
        } else {
            list = Dictionary.englishEntries;
        }

        // An empty query assigns the full source list itself, not a copy, so filteredEntries then
        // refers to spanishEntries or englishEntries.
        if (!query.equals("")) {
            // A new list for each non-empty search. Matches keep the source list's order, which
            // for Spanish entries is the sorted order.
            Dictionary.filteredEntries = new LinkedList();
            Iterator it = list.iterator();
            ListEntry entry;
            String entryValue;
            while (it.hasNext()) {
                entry = (ListEntry) it.next();
                // Spanish entries are matched on their accent-free title.
                entryValue = spinnerSelectedText.equals(Dictionary.spanishEnglishLabel)
                        ? ((LabeledItem) entry).getLabel()
                        : entry.getTitle();

                // This is a case-sensitive substring match on a query that callers lowercase, so
                // "casa" matches "casado" but not "Casa".
                if (entryValue.contains(query)) {
                    Dictionary.filteredEntries.add(entry);
                }
            }
        } else {
            // Empty search string, display all the entries.
            Dictionary.filteredEntries = list;
        }
        return null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(final Object result) {
        Dictionary.adapter = new ListEntryAdapter(dictionary,
                android.R.id.text2, Dictionary.filteredEntries);

        dictionary.setListAdapter(Dictionary.adapter);
        dictionary.searchProgressDialog.dismiss();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        dictionary.searchProgressDialog = ProgressDialog.show(dictionary,
                null,
                dictionary.getString(R.string.searching),
                true, false);
    }

}
