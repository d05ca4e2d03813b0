/*
 * Builds, once when the class loads, the English names of all ISO country codes that Locale knows,
 * sorted by name rather than by code.
 */
package com.garrilin.streannott.util.constants;

import java.util.Arrays;
import java.util.Locale;

/**
 * The countries a user can pick, by English name, sorted.
 */
public class CountryDetails {

    public static final String[] country = countryNames();

    private static String[] countryNames() {
        String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = new Locale("", codes[i]).getDisplayCountry(Locale.ENGLISH);
        }
        Arrays.sort(names);
        return names;
    }
}
