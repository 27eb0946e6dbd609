// Stand-in for Google Analytics for Firebase (firebase-analytics is not served): events and the
// user id are written to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserId(String id) {
        Log.d("FirebaseAnalytics", "user " + id);
    }

    public static class Param {
        public static final String ACHIEVEMENT_ID = "achievement_id";
        public static final String SCREEN_NAME = "screen_name";
    }
}
