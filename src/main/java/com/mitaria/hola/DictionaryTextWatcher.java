package com.mitaria.hola;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces the dictionary search so that typing does not start a lookup per keystroke.
 */
final class DictionaryTextWatcher implements TextWatcher {

	DictionaryTextWatcher(Dictionary source) {
		this.dictionary = source;
	}
	
	private Dictionary dictionary;
	
	@Override
	public final void afterTextChanged(Editable s) {
		return;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		return;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// restart the delayed search on every keystroke
		dictionary.handler.removeCallbacks(dictionary.searchRunnable);
		// The search fires only after 700 ms without changes. For example, five letters typed 200
		// ms apart give one search, 700 ms after the last.
		dictionary.handler.postDelayed(dictionary.searchRunnable, 700);
	}

}
