package com.mitaria.dict.enes;

/**
 * Handles the query stuff.
 * Only responsible of pretty-fying the string to look for (lowercase)
 * before starting the search.
 */
final class LowerCaseSearchRunnable implements Runnable {

    private final String query;
    private Dictionary dictionary;

    LowerCaseSearchRunnable(Dictionary dictionary, String query) {
        this.dictionary = dictionary;
        this.query = query;
    }

    @Override
    public final void run() {
        // Runs on the UI thread through Dictionary.handler, so searchWords may start its
        // AsyncTask. Lowercasing uses the default locale.
        dictionary.searchWords(query.toLowerCase());
    }
}
