package com.solbevo.mazastatus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the "MyPref" preferences file. A missing string reads as ""
 * and a missing int as 0.
 */
public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
