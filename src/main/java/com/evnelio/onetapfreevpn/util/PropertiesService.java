/*
 * Static access to the default shared preferences. init, called from App.onCreate, must run before
 * any getter, since each getter reads prefs.
 */
package com.evnelio.onetapfreevpn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evnelio.onetapfreevpn.R;

/**
 * The app's settings, with their defaults.
 */
public class PropertiesService {

    private static SharedPreferences prefs;
    private static String defaultListUrl;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        defaultListUrl = context.getString(R.string.list_url);
    }

    public static String getSelectedCountry() {
        return prefs.getString("selectedCountry", null);
    }

    public static boolean getCountryPriority() {
        return prefs.getBoolean("countryPriority", false);
    }

    public static String getListUrl() {
        // The string resource supplies the address until a listUrl preference is stored, as the
        // tests do.
        return prefs.getString("listUrl", defaultListUrl);
    }
}
