package com.mitaria.dict.enes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Implements the TextWatcher interface.
 * Responsible of handling the callback from the EditText view.
 * Make use of a worker thread and a Handler to fire up and execute
 * Runnable tasks to refilter the result at a reascionable time.
 */
final class SearchTextWatcher implements TextWatcher {

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s,
                                        final int start, final int count,
                                        final int after) {
    }

    /* (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start,
                                    final int before, final int count) {
        // Cancel any scheduled runnable tasks and enqueue the latest one after the quiet time.
        Dictionary.handler.removeCallbacks(Dictionary.searchRunnable);
        // Each keystroke removes the pending runnable and posts it again after 800 ms. Typing
        // "casa" with 200 ms gaps triggers one search, 800 ms after the last letter.
        // removeCallbacks matches only because the same searchRunnable instance is reposted.
        Dictionary.handler.postDelayed(Dictionary.searchRunnable, 800);
    }

}
