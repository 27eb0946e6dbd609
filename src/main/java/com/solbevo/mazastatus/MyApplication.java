package com.solbevo.mazastatus;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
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
     * Started on a separate thread from onCreate; exceptions are printed, not rethrown.
     */
    public void fetchConfigAsync() {
        try {
            e.c.b.c.g.i_2 fetchFlag = remoteConfig.d();
            fetchFlag.b(this::onConfigFetched);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initAnalytics() {
        AnalyticsHelper.init();
    }

    public void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.g();
        remoteConfig.p(new com.google.firebase.remoteconfig.l.b().c());
    }

    public void onConfigFetched(e.c.b.c.g.i_2 task) {
        // Stored values are filled only while empty, so a value already saved is never replaced by
        // a later fetch.
        if (task.q()) {
            String runner1 = remoteConfig.i(getResources().getString(R.string.Kotlins_api));
            String runner2 = remoteConfig.i(getResources().getString(R.string.Kotlins_key));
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
        PrefsHelper.init((Application) this);
        FirebaseApp.n(appContext);
        AdSettings.addTestDevice(this.getResources().getString(R.string.SwapnilTestDeviceSamsung));
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        initRemoteConfig();
        // initRemoteConfig has to run before this, because fetchConfigAsync uses remoteConfig.
        new Thread(this::fetchConfigAsync).start();
        try {
            appContext = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseApp.n(this);
        AdConfig.initGoogleAds(this.getApplicationContext());
        AppOpenManager appOpenManager = new AppOpenManager(this);
        AudienceNetworkAds.initialize(this.getApplicationContext());
        try {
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
        options.c(getString(R.string.google_app_id));
        options.b(getString(R.string.google_api_key));
        options.e(getString(R.string.google_storage_bucket));
        options.d(getString(R.string.firebase_database_url));
        // Creates a second app named by the database URL, separate from the default app.
        FirebaseApp.initializeApp(this, options.a(), getString(R.string.firebase_database_url));
        // Persistence has to be enabled before the database instance is used for anything else.
        FirebaseDatabase.c().setPersistenceEnabled(true);
        e.b.a.b.a flurryAgent = new e.b.a.b.a();
        flurryAgent.b(false);
        flurryAgent.a(this, getString(R.string.FlurryApikey));
        initAnalytics();

    }
}
