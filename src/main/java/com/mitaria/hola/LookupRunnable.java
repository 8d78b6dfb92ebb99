package com.mitaria.hola;

/**
 * Shows the result for the query captured when this runnable was built.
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
		dictionary.showResult(query);
	}
}
