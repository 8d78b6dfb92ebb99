/*
 * Holds a shared Locale constant built from the codes spa and ESP.
 */
package com.mitaria.hola;

import java.util.Locale;

public final class SpanishLocales {

	public static final Locale SPANISH = new Locale("spa","ESP");
}
