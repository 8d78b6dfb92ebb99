/*
 * Debounces typing: each text change removes any pending SearchRunnable from Dictionary's handler
 * and reposts it 700 ms later, so keys at 0 and 500 ms give one search, at 1200 ms.
 */
package com.mitaria.hola;

import android.text.Editable;
import android.text.TextWatcher;

final class DictionaryTextWatcher implements TextWatcher {

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// restart the delayed search on every keystroke
		Dictionary.handler.removeCallbacks(Dictionary.searchRunnable);
		Dictionary.handler.postDelayed(Dictionary.searchRunnable, 700);
	}

}
