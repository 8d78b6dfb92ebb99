package com.mitaria.dict.enes;

/**
 * Task used to submit the request.
 * Initialized by SearchScheduler before he runs it.
 */
final class SearchRunnable implements Runnable {

    private Dictionary owner; // SearchScheduler's Dictionary ref.
    private Dictionary dictionary;
    private String query;

    /**
     * SearchScheduler passes the same Dictionary as both owner and dictionary.
     */
    public SearchRunnable(Dictionary owner, Dictionary dictionary, String query) {
        this.owner = owner;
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
