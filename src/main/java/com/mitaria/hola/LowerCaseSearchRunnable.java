/*
 * When run, starts a word search on the given Dictionary with the captured query lowercased.
 */
package com.mitaria.hola;

final class LowerCaseSearchRunnable implements Runnable {

	private Dictionary dictionary;
	private final String query;

	LowerCaseSearchRunnable(Dictionary dictionary, String query) {
		this.dictionary = dictionary;
		this.query = query;
	}

	@Override
	public final void run() {
		dictionary.startWordSearch(query.toLowerCase());
	}
}
