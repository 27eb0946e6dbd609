package com.solbevo.mazastatus;

import android.content.Context;

/**
 * Reads and writes single values in the "MyPref" preferences file. A missing string reads as ""
 * and a missing int as 0.
 */
public class Prefs {

    public static String getString(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
