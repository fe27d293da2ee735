/*
 * Builds a fresh map on each call, from every ISO two-letter country code to its English display
 * name.
 */
package com.evnelio.onetapfreevpn.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountriesNames {

    /**
     * English country names by two-letter code.
     */
    public static Map<String, String> getCountries() {
        Map<String, String> countries = new HashMap<>();
        for (String code : Locale.getISOCountries()) {
            // An empty language with the code makes a country-only locale.
            countries.put(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH));
        }
        return countries;
    }
}
