package com.mitaria.dict.enes;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mitaria.hola.R;
import com.mitaria.ui.FeedbackDialogs;
import com.mitaria.ui.LabeledItem;
import com.mitaria.ui.ListEntry;
import com.mitaria.ui.ListEntryAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Class extending an AsynTask to handle the loading of both lists and assigning
 * the adapters to the listView (needed just when the user first selects the
 * spinner's item, in activity called).
 */
final class DictionaryLoadTask extends AsyncTask {
    private Dictionary dictionary;

    DictionaryLoadTask(Dictionary dictionary) {
        super();
        this.dictionary = dictionary;
    }
    
    private Void loadEntries() {
        // Both lists non-empty means an earlier instance finished loading. onDestroy replaces them
        // when a load was interrupted, and this task keeps filling the lists that it started with,
        // so partial lists are not reused.
        List englishEntries = Dictionary.englishEntries;
        List spanishEntries = Dictionary.spanishEntries;
        if (englishEntries.size() > 0 &&
            spanishEntries.size() > 0) {
            // The list is already loaded, so no need to reload lists.
            System.out.println("No need to reload lists form DB :)");
        } else {
            // Populate English and Spanish lists.
            dictionary.cursor = dictionary.dictionaryStore.queryWords();
            try {
                // An empty result leaves both lists empty, so the next load queries again.
                if (dictionary.cursor.moveToFirst()) {
                    while (!dictionary.cursor.isAfterLast() && !isCancelled()) {
                        // The query must return "en" and "es" columns. A missing column gives
                        // index -1 and getString fails.
                        String en = dictionary.cursor.getString(dictionary.cursor
                                                         .getColumnIndex("en"));
                        String es = dictionary.cursor.getString(dictionary.cursor
                                                         .getColumnIndex("es"));
                        ListEntry englishEntry = new ListEntry();
                        englishEntry.setTitle(en);
                        englishEntry.setSubtitle(es);
                        englishEntries.add(englishEntry);

                        // Spanish rows also carry an accent-stripped title, which SearchTask
                        // matches instead of the shown title. Only the Spanish list is sorted
                        // afterwards; the English list keeps cursor order.
                        LabeledItem spanishEntry = new LabeledItem();
                        spanishEntry.setTitle(es);
                        spanishEntry.setSubtitle(en);
                        spanishEntry.setLabel(FeedbackDialogs.stripAccents(es));
                        spanishEntries.add(spanishEntry);

                        dictionary.cursor.moveToNext();
                    }

                    // Sort the Spanish entries.
                    Collections.sort(spanishEntries);
                }
            } finally {
                // Runs even if reading fails or the load is cancelled. The database is closed here
                // as well, and onDestroy closes both again once the load has finished.
                dictionary.cursor.close();
                dictionary.dictionaryStore.close();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return loadEntries();
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(final Object result) {
        List list;
        // Show the whole list for the current direction. Any text already typed is not applied
        // here.
        if (Dictionary.spinnerLabels[Dictionary.spinner.getSelectedItemPosition()]
                .equals(Dictionary.spanishEnglishLabel)) {
            list = Dictionary.spanishEntries;
        } else {
            list = Dictionary.englishEntries;
        }

        Dictionary.filteredEntries = list;
        Dictionary.adapter = new ListEntryAdapter(dictionary,
                android.R.id.text2, list);
        dictionary.setListAdapter(Dictionary.adapter);

        // After this, spinner changes run a search instead of loading again.
        dictionary.loadProgressDialog.dismiss();
        Dictionary.listsLoaded = true;
    }

    @Override
    protected final void onCancelled() {
        // onDestroy left the cursor and the database open for this task, which may not have run.
        if (dictionary.cursor != null) {
            dictionary.cursor.close();
        }
        dictionary.dictionaryStore.close();
    }

    @Override
    protected final void onPreExecute() {
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        dictionary.loadProgressDialog = ProgressDialog.show(dictionary,
                null,
                dictionary.getString(R.string.loading_wait),
                true,
                false);
    }
}
