package com.mitaria.hola;

import java.util.Locale;

public final class SpanishLocales {

	public static final Locale SPANISH = new Locale("spa","ESP");

	/**
	 * The alias refers to the very same Locale instance as SPANISH.
	 */
	public static final Locale SPANISH_ALIAS = SPANISH;
}
