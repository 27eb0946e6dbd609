/*
 * Reads and writes boolean flags in the default shared preferences, reusing one editor made in the
 * constructor; unset keys read as false.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdManager {
    SharedPreferences prefs;
    public static  String appRatedKey = "isAppRated";

    SharedPreferences.Editor editor;

    public AdManager(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences( context );
        editor = prefs.edit();
    }

    public boolean getBoolean(String key){
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean val){
        editor.putBoolean(key, val);
        // commit() stores the change synchronously on the calling thread.
        editor.commit();
    }


}
