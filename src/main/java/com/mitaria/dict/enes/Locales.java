/*
 * Holds the fixed Locale constants that onInit chooses from. English uses the three-letter code
 * "eng", and the default is Spanish (Spain).
 */
package com.mitaria.dict.enes;

import java.util.Locale;

/**
 * List of locales used/set in dictionary.
 */
public final class Locales {
    public static final Locale ENGLISH_US = new Locale("eng", "US");
    public static final Locale ENGLISH_UK = new Locale("eng", "GB");
    public static final Locale SPANISH_SPAIN = new Locale("es", "ES");

    public static final Locale DEFAULT_LOCALE = SPANISH_SPAIN;
}
