/*
 * Sets up the process on start: preferences, several Firebase app instances, ad SDKs, Flurry and
 * analytics, and a Remote Config fetch on a new thread. When the fetch succeeds, onConfigFetched
 * copies two remote values into PrefsHelper under ApiKeys.MYGST_API and ApiKeys.MYGST_KEY, each
 * only if nothing is stored there yet. initRemoteConfig has to run before fetchConfigAsync,
 * because the fetch uses the remoteConfig field it sets.
 */
package com.solbevo.mazastatus;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solbevo.mazastatus.util.AdConfig;
import com.solbevo.mazastatus.util.ApiKeys;
import com.solbevo.mazastatus.util.AnalyticsHelper;
import com.solbevo.mazastatus.util.AppOpenManager;
import com.solbevo.mazastatus.util.PrefsHelper;

import java.io.IOException;
import java.util.ArrayList;

public class MyApplication extends Application {
    public ArrayList<String> unselectedsPath = new ArrayList<>();
    public ArrayList<String> unselectedsLabel = new ArrayList<>();
    ArrayList<String> categories = new ArrayList<>();
    FirebaseRemoteConfig remoteConfig;
    Context appContext;

    public MyApplication() {

    }


    /**
     * An exception while starting the fetch is printed and not rethrown. The task's completion is
     * handed to onConfigFetched.
     */
    public void fetchConfigAsync() {
        try {
            Task<Boolean> fetchFlag = remoteConfig.fetchAndActivate();
            fetchFlag.addOnCompleteListener(this::onConfigFetched);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initAnalytics() {
        AnalyticsHelper.init();
    }

    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder().build());
    }

    /**
     * A failed task stores nothing. The remote keys come from string resources, and a non-empty
     * stored value is never replaced, so values from the first successful fetch stay.
     */
    public void onConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            String runner1 = remoteConfig.getString(getResources().getString(R.string.Kotlins_api));
            String runner2 = remoteConfig.getString(getResources().getString(R.string.Kotlins_key));
            String currID = PrefsHelper.getPreference(ApiKeys.MYGST_API);
            String currKey = PrefsHelper.getPreference(ApiKeys.MYGST_KEY);
            if (TextUtils.isEmpty(currID)) {
                PrefsHelper.setPreference(ApiKeys.MYGST_API, runner1);
            }
            if (TextUtils.isEmpty(currKey)) {
                PrefsHelper.setPreference(ApiKeys.MYGST_KEY, runner2);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PrefsHelper is set up first, because onConfigFetched reads and writes through it.
        PrefsHelper.init((Application) this);
        FirebaseApp.initializeApp(this);
        AdSettings.addTestDevice(this.getResources().getString(R.string.SwapnilTestDeviceSamsung));
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        initRemoteConfig();
        // remoteConfig is already set on the main thread before this thread starts, so
        // fetchConfigAsync finds it.
        new Thread(this::fetchConfigAsync).start();
        try {
            appContext = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseApp.initializeApp(this);
        AdConfig.initGoogleAds(this.getApplicationContext());
        AppOpenManager appOpenManager = new AppOpenManager(this);
        AudienceNetworkAds.initialize(this.getApplicationContext());
        try {
            // The listings of the startframe and endframe asset folders are discarded. An
            // IOException is only printed.
            getAssets().list("startframe");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            getAssets().list("endframe");
        } catch (IOException e) {
            e.printStackTrace();
        }
        FirebaseOptions.Builder options = new FirebaseOptions.Builder();
        options.setApplicationId(getString(R.string.google_app_id));
        options.setApiKey(getString(R.string.google_api_key));
        options.setStorageBucket(getString(R.string.google_storage_bucket));
        options.setDatabaseUrl(getString(R.string.firebase_database_url));
        // This instance is named by the database URL string and built from the options above,
        // apart from the default app.
        FirebaseApp.initializeApp(this, options.build(), getString(R.string.firebase_database_url));
        // Firebase requires persistence to be enabled before any other use of this database
        // instance.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        FlurryAgent.Builder flurryAgent = new FlurryAgent.Builder();
        // Flurry is built with its logging turned off.
        flurryAgent.withLogEnabled(false);
        flurryAgent.build(this, getString(R.string.FlurryApikey));
        initAnalytics();

    }
}
