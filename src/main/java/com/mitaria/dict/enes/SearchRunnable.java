package com.mitaria.dict.enes;

/**
 * Task used to submit the request.
 * Initialized by SearchScheduler before he runs it.
 */
final class SearchRunnable implements Runnable {

    private Dictionary dictionary;
    private String query;

    public SearchRunnable(Dictionary dictionary, String query) {
        this.dictionary = dictionary;
        this.query = query;
    }

    /**
     * Runs on the executor thread, so the search is handed back to the UI handler instead of
     * starting here.
     */
    @Override
    public final void run() {
        // Post the search to the handler of the UI thread.
        dictionary.scheduleSearch(query);
    }
}
