package com.solbevo.mazastatus.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.h_2;
import androidx.lifecycle.q;
import androidx.lifecycle.r;

import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.v.a;
import com.solbevo.mazastatus.MyApplication;

import java.util.Date;

/**
 * Shows an app-open ad on each ON_START and records the latest started or resumed activity to show
 * it on.
 */
public class AppOpenManager  implements h_2, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private a appOpenAd = null;
    private Activity currentActivity;

    /**
     * Static, so the flag is shared by every instance.
     */
    private static boolean isShowing = false;
    private final MyApplication application;

    private long loadTime = 0;
    private String adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";

    private a.a_2 loadCallback;


    public AppOpenManager(MyApplication myApplication){
        application=myApplication;
        application.registerActivityLifecycleCallbacks(this);
        r.j().c().a(this);

    }

    private com.google.android.gms.ads.e_2 createAdRequest() {
        return new com.google.android.gms.ads.e_2.a().d();
    }



    @q(androidx.lifecycle.e_2.a.ON_START)
    public void onStart(){
        showAdIfAvailable();
        Log.d(LOG_TAG,"onStart");
    }


    /**
     * Loads nothing while a fresh ad is already held.
     */
    public void loadAd(){
        if(isAdAvailable()){
            return;
        }
        loadCallback = new a.a_2(){

            @Override
            public void c(a ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

            }

            @Override
            public void b(m loadAdError) {
                // Handle the error.
            }
        };



        com.google.android.gms.ads.e_2 request= createAdRequest();
        a.a(
                application,
                adUnitId,
                request,
                1,
                loadCallback);
    }


    private boolean isLoadedWithinHours(long numHours){
        // Example: for 4 hours the limit is 14,400,000 ms, so an ad loaded 5 hours ago counts as
        // unavailable.
        long dateDifference= (new Date()).getTime()-this.loadTime;
        long numMillisecondsPerHour=3600000l;
        return (dateDifference<(numMillisecondsPerHour*numHours));
    }

    public boolean isAdAvailable(){
        return (appOpenAd!=null && isLoadedWithinHours(4));
    }



    public void showAdIfAvailable(){
        if(!isShowing && isAdAvailable()){
            Log.d(LOG_TAG,"Will show ad.");
            k fullScreenContentCallback =
                    new k() {
                        @Override
                        public void a() {
                            // Clearing the ad first makes isAdAvailable false, so loadAd fetches a
                            // new one.
                            appOpenAd = null;
                            isShowing = false;
                            loadAd();
                        }

                        @Override
                        public void b(com.google.android.gms.ads.a adError) { }

                        @Override
                        public void c() {
                            isShowing = true;
                        }
                    };
            // currentActivity is null after any activity is destroyed until another one starts or
            // resumes.
            appOpenAd.b(this.currentActivity, fullScreenContentCallback);
        }
        else{
            Log.d(LOG_TAG,"Can not show ad.");
            // Also runs while an ad is showing, which starts loading the next ad.
            loadAd();
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity=activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity=activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity=null;
    }
}
