/*
 * Keeps ApiKeys values as strings in one private preferences file, keyed by each constant's name;
 * init must run before any read or write, since prefs starts null.
 */
package com.solbevo.mazastatus.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences prefs;

    /**
     * Initializes PrefsHelper
     */
    public static void init(final Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("shared_file",Context.MODE_PRIVATE);
        }
    }

    public static void setPreference(ApiKeys key, String value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.getKeyName(), value);
        editor.apply();
    }

    public static String getPreference(ApiKeys key)
    {
        // An unset key yields the constant's default value.
        return prefs.getString(key.getKeyName(), key.getDefaultValue());
    }

}
