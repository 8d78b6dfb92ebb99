package com.mitaria.hola;

final class Card {

	public String term;
	public String translation;
	public String example;
	public String category;

	private CardsActivity activity;

	public Card(CardsActivity activity, String term, String translation, String example, String category) {
		this.activity = activity;
		this.term = "";
		this.translation = "";
		this.example = "";
		this.category = "";
		// The empty-string defaults are overwritten at once, so null arguments still leave null
		// fields.
		this.term = term;
		this.translation = translation;
		this.example = example;
		this.category = category;
	}
}
