package com.mitaria.dict.enes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a item selection into the spinner.
 * Loads the needed lists if they are not loaded yet.
 * Otherwise filters results for the option (spinner selection) currently
 * set in screen (Spanish to English or English to Spanish words lookup).
 */
final class SpinnerListener implements AdapterView.OnItemSelectedListener {

    private Dictionary dictionary;

    SpinnerListener(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final void onItemSelected(final AdapterView parent,
                                     final View view,
                                     final int position, final long id) {
        // Load the lists first, or search the entries again.
        String query = Dictionary.searchEditText.getText().toString();
        // The first selection loads the lists. Later changes re-filter with the current text,
        // lowercased like LowerCaseSearchRunnable.
        if (!Dictionary.listsLoaded) {
            dictionary.loadLists();
        } else {
            dictionary.searchWords(query.toLowerCase());
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
        // Do nothing...
    }

}
