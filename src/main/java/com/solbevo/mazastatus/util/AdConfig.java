/*
 * Keeps ad settings and the current ad objects in static fields shared across the app.
 * loadSettings must run first: it reads the on/off flag and the Google and Facebook unit ids from
 * MyPref, and the show methods build banners or interstitials from those ids. Banners are added to
 * the caller's layout and loaded at once; interstitials are only created and loaded. When a
 * Facebook interstitial is dismissed, a fresh one is loaded and any pending activity is started.
 */
package com.solbevo.mazastatus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdConfig {

    private static String status;

    private static String googleBannerId;
    private static String googleInterstitialId;
    public static boolean adsEnabled;
    private static String facebookBannerId;
    private static String facebookInterstitialId;


    static com.facebook.ads.AdView facebookBanner;
    static InterstitialAd facebookInterstitial;



    /**
     * Each show call replaces these fields with a new instance; the earlier one stays in whatever
     * layout it was added to.
     */
    static AdView googleBanner;
    static com.google.android.gms.ads.InterstitialAd googleInterstitial;


    static Intent pendingIntent;
    static int pendingRequestCode;


    public static void showFacebookBanner(Context context, LinearLayout layout){
        // Creates a fixed 50dp-high banner; the id stays null until loadSettings has run.
        facebookBanner = new com.facebook.ads.AdView(context, facebookBannerId, AdSize.BANNER_HEIGHT_50);
        layout.addView(facebookBanner);
        facebookBanner.loadAd();
    }

    static com.google.android.gms.ads.AdSize getAdSize(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the width to density-independent pixels: 1080 px at density 2.625 gives 411 dp,
        // the full screen width for the adaptive banner.
        int adWidth= (int) (widthPixels / density );
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth );
    }

    public static void loadSettings(Context c){
        SharedPreferences prefs = c.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        status = prefs.getString("status", "");
        // The flag is true only when the stored status text is true, ignoring case; a missing
        // value reads as empty and gives false.
        adsEnabled = Boolean.parseBoolean(status);
        googleBannerId = prefs.getString("google_banner", "");
        googleInterstitialId = prefs.getString("google_interstitial", "");
        prefs.getString("google_native_ad_id", " ");
        facebookBannerId = prefs.getString("facebook_banner", " ");
        facebookInterstitialId = prefs.getString("facebook_interstitial", " ");
        prefs.getString("facebook_native_ad_id", " ");


    }

    public static void initGoogleAds(Context c){
        // The completion listener ignores the initialization status.
        MobileAds.initialize(c, status -> { });
    }
    static void loadGoogleBannerAd(Context context){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The context must be an Activity, since the size comes from its window, and the size is
        // set before loadAd, as AdView requires.
        com.google.android.gms.ads.AdSize adSize = getAdSize((Activity) context);
        googleBanner.setAdSize(adSize);
        googleBanner.loadAd(adRequest);
    }
    public static void showGoogleBanner(Context context, LinearLayout layout) {
        // Creates a new AdView on each call and sets its unit id before loading; googleBanner must
        // be assigned before loadGoogleBannerAd uses it.
        googleBanner = new AdView(context);
        googleBanner.setAdUnitId(googleBannerId);
        layout.addView(googleBanner);
        loadGoogleBannerAd(context);
    }

    public static void showFacebookInterstitial(Activity activity){
        final Activity act = activity;
        facebookInterstitial = new InterstitialAd(activity, facebookInterstitialId);

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                showFacebookInterstitial(act);
                // Runs after a replacement interstitial for the same activity has started loading;
                // a null pendingIntent starts nothing.
                startPendingActivity(activity, pendingIntent, pendingRequestCode) ;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_HASH");
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }

    public static void showGoogleInterstitial(Context context) {
        // Creates and loads a new interstitial on each call, replacing the previous static one.
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitial.setAdUnitId(googleInterstitialId);
        googleInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The result of the started activity comes back to the given activity's onActivityResult with
     * requestCode.
     */
    static void startPendingActivity(Activity activity, Intent intent, int requestCode) {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }


}
