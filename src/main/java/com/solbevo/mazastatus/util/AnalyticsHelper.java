package com.solbevo.mazastatus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbevo.mazastatus.R;

import com.flurry.android.FlurryAgent;

import java.security.SecureRandom;
import java.util.Date;

/**
 * Holds the app-wide helpers for session logging, ads, sharing, analytics events and random
 * numbers behind one lazily created instance.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance = null;
    /**
     * Returns the shared instance of AnalyticsHelper
     */
    public static AnalyticsHelper getInstance() {
        // Returns null until init() has run once, so callers must call init() first.
        return instance;
    }

    /**
     * Initializes AnalyticsHelper
     */
    public static void init() {
        // Repeated calls keep the first instance, so init() can be called from more than one entry
        // point.
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
    }
    /**
     * Starts session to record analytics event
     */
    public void startSession(final Context context) {
        // The session is opened before the start event is logged, and endSession logs its event
        // before closing, so both events fall between the open and the close.
        FlurryAgent.onStartSession(context);
        FlurryAgent.logEvent("Application Session Started");
    }

    /**
     * Ends session to record analytics event
     */
    public void endSession(Context context) {
        FlurryAgent.logEvent("Application Session Ended");
        FlurryAgent.onEndSession(context);
    }

    /**
     * Logs a message to the session tracker
     */
    public void logMessage(String s) {
        FlurryAgent.logEvent(s);
    }

    /**
     * Shared between loadAd, which replaces it, and showAd, which reads it.
     */
    public InterstitialAd interstitialAd;

    public static String shareText;

    /**
     * Creates a new InterstitialAd for the activity, stores it in interstitialAd and starts
     * loading it. showAd works on this stored instance.
     */
    public void loadAd(InterstitialAd ad, final Activity activity, String test_device_id){
        interstitialAd = ad;
        MobileAds.initialize(activity, activity.getString(R.string.ad_unit_id));
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(test_device_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    private AnalyticsHelper() {
    }

    /**
     * If no installed app handles the URL, startActivity throws ActivityNotFoundException, and
     * nothing here catches it.
     */
    public void openUrl(Context context, String url )
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this flag, startActivity throws when the context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Targets the com.whatsapp package directly. If starting it fails for any reason, for example
     * because the app is not installed, the same text goes to the system chooser instead.
     */
    public void shareToWhatsApp(Context context, String text )
    {
        //Create the intent.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);

//Set content and type.
            sendIntent.setType("text/plain");

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Needed so a non-Activity context can start the activity.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
//Set the package of the WhatsApp.
            sendIntent.setPackage("com.whatsapp");

//Start the Activity.
            context.startActivity(sendIntent);
        } catch(Exception e) {
            shareViaChooser(context, text);
        }
    }
    /**
     * createChooser always shows the picker, even when the user has a default app for text/plain.
     */
    public void shareViaChooser(Context context, String text)
    {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(sendIntent, "Share Text using"));
    }

    /**
     * Finishes every activity of the app's task, which leaves the app.
     */
    public void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Adds build fields and the active network's extra info and subtype name to the caller's
     * Bundle, which is changed in place, then logs it under eventName. Any exception is logged and
     * the event is not sent. This includes a null Bundle; with no active network the network
     * fields are left out.
     */
    public void logFirebaseEvent(Context context, String eventName, Bundle eventData)
    {
        try{
            ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            eventData.putString("SERIAL" , Build.SERIAL);
            eventData.putString("MODEL" , Build.MODEL);
            eventData.putString("ID" , Build.ID);
            eventData.putString("Manufacture" , Build.MANUFACTURER);
            // Bundle keys are case-sensitive, so "brand" here and "BRAND" below are two entries
            // holding the same value.
            eventData.putString("brand" , Build.BRAND);
            eventData.putString("type" , Build.TYPE);
            eventData.putString("user" , Build.USER);
            eventData.putString("BASE", "1");
            eventData.putString("INCREMENTAL" , Build.VERSION.INCREMENTAL);
            eventData.putString("SDK" , Build.VERSION.SDK);
            eventData.putString("BOARD" , Build.BOARD);
            eventData.putString("BRAND" , Build.BRAND);
            eventData.putString("HOST " , Build.HOST);
            eventData.putString("FINGERPRINT"  , Build.FINGERPRINT);
            eventData.putString("Version Code" , Build.VERSION.RELEASE);

            if (activeNetwork != null) {
                eventData.putString("Network" , activeNetwork.getExtraInfo());
                eventData.putString("NetworkSubtypeName" , activeNetwork.getSubtypeName());
            }


            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(eventName, eventData);
        }catch (Exception e){
            Log.i("mFirebaseAnalytics"  , "Exception");
        }
    }

    /**
     * Returns a value in [min, max], both ends inclusive. Example: min 1 and max 6 give
     * nextInt(6), which is in 0..5, plus 1, so the result is 1..6. If max < min, or max - min + 1
     * overflows to zero or below, nextInt throws IllegalArgumentException.
     */
    public int randomInt(int min, int max){
        int result = -1;
        SecureRandom random = new SecureRandom();

        Date dt = new Date();
        long seed = dt.getTime();
        random.setSeed(seed);

        result = random.nextInt((max - min) + 1) + min;
        return result;
    }

    /**
     * When no ad is loaded and none is loading, this starts a new request with a test-device
     * entry and shows nothing; a later call shows the loaded ad. Before loadAd there is no ad
     * to request or show.
     */
    public void showAd(Context context) {
        if(interstitialAd == null || !interstitialAd.isLoaded())
        {
            // No ad yet, or an ad is still on its way: leave without showing
            if(interstitialAd == null || interstitialAd.isLoading() || interstitialAd.isLoaded())
            {
                return;
            }

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(context.getString(R.string.SwapnilTestDeviceSamsung));
            AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
            return;
        }
        interstitialAd.show();
    }
}
