/*
 * Shows an app open ad whenever the whole app comes to the foreground. It listens to the process
 * lifecycle for ON_START, and to every activity's lifecycle to know which activity to show the ad
 * over. An ad is loaded ahead of time and kept with its load time for up to four hours. Each
 * foreground start either shows that ad or starts a new load, and dismissing the ad clears it and
 * loads the next one.
 */
package com.solbevo.mazastatus.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solbevo.mazastatus.MyApplication;

import java.util.Date;

public class AppOpenManager  implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;

    /**
     * Static, so every instance shares it; it is set when an ad appears and cleared on dismissal,
     * which stops a second show over an ad already on screen.
     */
    private static boolean isShowing = false;
    private final MyApplication application;

    /**
     * Epoch milliseconds of the last successful load, and 0 until then.
     */
    private long loadTime = 0;
    private String adUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;


    public AppOpenManager(MyApplication myApplication){
        application=myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }



    /**
     * Reached through the process lifecycle, so it runs when the app as a whole returns to the
     * foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        showAdIfAvailable();
        Log.d(LOG_TAG,"onStart");
    }


    public void loadAd(){
        // Keeps a cached ad younger than four hours, so repeated calls do not fetch again.
        if(isAdAvailable()){
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback(){

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
            }
        };



        AdRequest request= createAdRequest();
        AppOpenAd.load(
                application,
                adUnitId,
                request,
                1,
                loadCallback);
    }


    private boolean isLoadedWithinHours(long numHours){
        long dateDifference= (new Date()).getTime()-this.loadTime;
        long numMillisecondsPerHour=3600000l;
        // An ad loaded 3 hours ago gives 10,800,000 ms, under 4 × 3,600,000 = 14,400,000, so it
        // counts as available; at exactly 4 hours it does not.
        return (dateDifference<(numMillisecondsPerHour*numHours));
    }

    public boolean isAdAvailable(){
        return (appOpenAd!=null && isLoadedWithinHours(4));
    }



    public void showAdIfAvailable(){
        if(!isShowing && isAdAvailable()){
            Log.d(LOG_TAG,"Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the shown ad makes isAdAvailable false, so loadAd fetches a
                            // fresh one.
                            appOpenAd = null;
                            isShowing = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) { }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                        }
                    };
            appOpenAd.show(this.currentActivity, fullScreenContentCallback);
        }
        else{
            Log.d(LOG_TAG,"Can not show ad.");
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
        // Any destroyed activity clears the reference; the next start or resume sets it again.
        currentActivity=null;
    }
}
