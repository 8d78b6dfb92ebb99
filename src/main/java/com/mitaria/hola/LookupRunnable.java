package com.mitaria.hola;

/**
 * Hands the query captured when this runnable was built back to the main thread for a search.
 */
final class LookupRunnable implements Runnable {

	private Dictionary owner;
	private Dictionary dictionary;
	private String query;

	public LookupRunnable(Dictionary owner, Dictionary d, String q) {
		this.owner = owner;
		this.dictionary = d;
		this.query = q;
	}

	@Override
	public final void run() {
		dictionary.scheduleSearch(query);
	}
}
