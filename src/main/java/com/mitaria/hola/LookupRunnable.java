package com.mitaria.hola;

/**
 * Hands the query captured when this runnable was built back to the main thread for a search.
 */
final class LookupRunnable implements Runnable {

	private Dictionary dictionary;
	private String query;

	public LookupRunnable(Dictionary dictionary, String query) {
		this.dictionary = dictionary;
		this.query = query;
	}

	@Override
	public final void run() {
		dictionary.scheduleSearch(query);
	}
}
