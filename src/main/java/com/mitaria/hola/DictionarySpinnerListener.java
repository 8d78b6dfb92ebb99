/*
 * When the spinner selection changes, reruns a lookup on the given Dictionary: a full reload when
 * its static keepResults flag is false, otherwise a word search with the current search text.
 */
package com.mitaria.hola;

import android.view.View;
import android.widget.AdapterView;

final class DictionarySpinnerListener implements AdapterView.OnItemSelectedListener {

	private Dictionary dictionary; 
	
	DictionarySpinnerListener(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The text is read before the branch, so searchField must already be set when any
		// selection event arrives; the search branch lowercases it.
		String query = Dictionary.searchField.getText().toString();

		//only search when results are to be kept, otherwise reload the whole list
		if ( !Dictionary.keepResults )
			dictionary.startLookup();
		else
			dictionary.startWordSearch(query.toLowerCase());
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
