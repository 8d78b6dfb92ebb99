/*
 * Holds one dictionary entry's term, translation, example and category as public, mutable strings
 * that the constructor only assigns.
 */
package com.mitaria.hola;

final class Card {

	public String term;
	public String translation;
	public String example;
	public String category;

	public Card(String term, String translation, String example, String category) {
		this.term = term;
		this.translation = translation;
		this.example = example;
		this.category = category;
	}
}
