package com.mitaria.dict.enes;

import java.util.concurrent.RejectedExecutionException;

/**
 * Runnable task responsible to submit the tasks to the executer (ExecutorService).
 * This class allows us to kill any submitted task just in case we need to cancel
 * it because a new query was submitted after the thread quiet time is reached, and
 * there is a Future task already submitted.
 */
final class SearchScheduler implements Runnable {

    private Dictionary dictionary;

    SearchScheduler(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final void run() {
        // Check if we have already a future task submitted.
        if (Dictionary.searchFuture != null) {
            // Interrupts a submitted search that has not run yet. A search already posted to the
            // UI handler still runs.
            Dictionary.searchFuture.cancel(true);
        } 

        // The text is re-read now, after the quiet time, so only the latest input is searched.
        try {
            // Re-read the text in the edit text field.
            String query = Dictionary.searchEditText.getText().toString();
            // Initialize a new SearchRunnable with the updated query.
            SearchRunnable task = new SearchRunnable(dictionary, query);
            // The executor has a single thread, so submitted searches run one at a time in order.
            Dictionary.searchFuture = Dictionary.executor.submit(task);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }

    }
}
