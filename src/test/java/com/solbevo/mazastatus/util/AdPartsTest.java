/*
 * Robolectric tests for the app-open ad manager and the static AdConfig ad settings, each run
 * under TestSupport's isolation rule. The first test drives AppOpenManager through a real activity
 * lifecycle and reads its private fields by reflection to see which activity it tracks. It then
 * feeds a hand-made ad into the manager's load callback, so a show can be checked without any
 * network load. The second test writes the MyPref preferences, reloads the settings, places both
 * banner kinds into one layout, and fires the Facebook interstitial's dismissal to check that the
 * queued activity start happens.
 */
package com.solbevo.mazastatus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solbevo.mazastatus.MyApplication;
import com.solbevo.mazastatus.SplashActivity;
import com.solbevo.mazastatus.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The app-open ad and the ad settings. */
@RunWith(RobolectricTestRunner.class)
public class AdPartsTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    /**
     * Uses getDeclaredField, so the field must be declared on the owner's own runtime class and
     * not inherited; a wrong name throws NoSuchFieldException and fails the test.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void appOpenManagerLoadsOnProcessStartKeepsTheActivityAndShowsAFreshAd() throws Exception {
        // Runs the ProcessLifecycleOwner initializer provider, which sets up the process-wide
        // lifecycle that reports when the app starts and stops.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager manager = new AppOpenManager((MyApplication) RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Runs everything posted to the main looper, such as lifecycle dispatch, so the fields
        // below reflect the activity that has just been set up.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(controller.get(), field(manager, "currentActivity"));
        // The test keeps the manager's own callback so it can hand it an ad directly, because
        // AppOpenAd.load in this build only ever reports a failure.
        AppOpenAd.AppOpenAdLoadCallback callback = (AppOpenAd.AppOpenAdLoadCallback) field(manager, "loadCallback");
        assertNotNull(callback);
        assertFalse(manager.isAdAvailable());

        Activity[] shownOn = new Activity[1];
        // This ad's show records the activity it was given, which lets the test see where the
        // manager shows it.
        callback.onAdLoaded(new AppOpenAd() {
            @Override
            public void show(Activity activity, FullScreenContentCallback fullScreen) {
                shownOn[0] = activity;
            }
        });
        assertTrue(manager.isAdAvailable());
        // onStart is called directly, as the process lifecycle would call it on return to the
        // foreground, and must show the held ad on the tracked activity.
        manager.onStart();
        assertSame(controller.get(), shownOn[0]);

        // Once the activity is destroyed the manager must drop its reference to it, so no dead
        // activity is held.
        controller.pause().stop().destroy();
        assertNull(field(manager, "currentActivity"));
    }

    @Test
    public void adConfigReadsMyPrefAndPlacesBannersAndStartsThePendingActivityAfterAnInterstitial() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A status of "TRUE" turns ads on; removing the key must turn them off again, so an absent
        // status counts as disabled.
        activity.getSharedPreferences("MyPref", 0).edit().putString("status", "TRUE")
                .putString("facebook_interstitial", "placement").commit();
        // The settings land in static fields of AdConfig, so each loadSettings call replaces what
        // the previous one set.
        AdConfig.loadSettings(activity);
        assertTrue(AdConfig.adsEnabled);
        activity.getSharedPreferences("MyPref", 0).edit().remove("status").commit();
        AdConfig.loadSettings(activity);
        assertFalse(AdConfig.adsEnabled);

        LinearLayout layout = new LinearLayout(activity);
        // The Google banner is added before the Facebook one, so their child indices in the layout
        // follow this call order.
        AdConfig.showGoogleBanner(activity, layout);
        AdConfig.showFacebookBanner(activity, layout);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertTrue(layout.getChildAt(1) instanceof com.facebook.ads.AdView);
        AdConfig.showGoogleInterstitial(activity);
        assertNotNull(AdConfig.googleInterstitial);

        // Queues an activity start with request code 7 that the Facebook interstitial is expected
        // to launch once it is dismissed.
        AdConfig.pendingIntent = new Intent(activity, SplashActivity.class);
        AdConfig.pendingRequestCode = 7;
        AdConfig.showFacebookInterstitial(activity);
        // The Facebook InterstitialAd here keeps its load listener in a private field and never
        // reports a dismissal itself, so the test fires it by hand.
        InterstitialAdListener listener = (InterstitialAdListener) field(AdConfig.facebookInterstitial, "listener");
        listener.onInterstitialDismissed(AdConfig.facebookInterstitial);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
