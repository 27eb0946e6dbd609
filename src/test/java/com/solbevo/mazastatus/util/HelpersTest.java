/*
 * Robolectric tests for the app's small helpers: AnalyticsHelper's random numbers, event fields,
 * URL and share intents and interstitial handling, the PrefsHelper and ToastHelper wrappers, and
 * image saving through ImageStorage and ImageLoadTask. Intent checks read Robolectric's record of
 * started activities and switch on activity resolution only where a missing app has to be
 * simulated. The image test downloads from the local backend on port 9123 and polls through
 * TestSupport, because the load task finishes asynchronously.
 */
package com.solbevo.mazastatus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.solbevo.mazastatus.ImageLoadTask;
import com.solbevo.mazastatus.ImageStorage;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** AnalyticsHelper, PrefsHelper, ToastHelper, ImageStorage and ImageLoadTask. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void randomIntStaysWithinItsBounds() {
        // Two hundred draws all checked against the closed range 2..4.
        for (int i = 0; i < 200; i++) {
            int value = AnalyticsHelper.getInstance().randomInt(2, 4);
            assertTrue(value >= 2 && value <= 4);
        }
        // Equal bounds must give that value back, which also shows the upper bound is inclusive:
        // with an exclusive top, randomInt(3, 3) would have no value to return.
        assertEquals(3, AnalyticsHelper.getInstance().randomInt(3, 3));
    }

    @Test
    public void eventsCarryTheDeviceFields() {
        Bundle event = new Bundle();
        // The helper writes the device fields into the caller's own bundle, so they are read back
        // from the same object.
        AnalyticsHelper.getInstance().logFirebaseEvent(RuntimeEnvironment.getApplication(), "click", event);
        assertEquals(Build.MODEL, event.getString("MODEL"));
        assertEquals(Build.VERSION.RELEASE, event.getString("Version Code"));
        assertTrue(event.containsKey("NetworkSubtypeName"));
    }

    @Test
    public void urlsAndTextsAreOpenedAndSharedWithAChooserWhenWhatsAppIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsHelper.getInstance().openUrl(activity, "https://example.org/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/", view.getDataString());
        // The new-task flag lets the view intent be started from a context that is not an
        // activity.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Robolectric does not check activity resolution at this point, so the WhatsApp-targeted
        // intent is recorded as started even though no WhatsApp app is installed.
        AnalyticsHelper.getInstance().shareToWhatsApp(activity, "hello");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        // Now only the system's chooser is there to take the share.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo chooserActivity = new ResolveInfo();
        chooserActivity.activityInfo = new ActivityInfo();
        chooserActivity.activityInfo.packageName = "android";
        chooserActivity.activityInfo.name = "ChooserActivity";
        // With checks on, an intent no activity resolves throws ActivityNotFoundException, so the
        // WhatsApp share must fall back to a chooser; registering the chooser lets that fallback
        // start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserActivity);
        AnalyticsHelper.getInstance().shareToWhatsApp(activity, "hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must wrap the original share intent, whose text is still "hello".
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInterstitialIsLoadedAndShowingOneNotLoadedRequestsItAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsHelper helper = AnalyticsHelper.getInstance();
        // Before any load there is nothing to show.
        helper.interstitialAd = null;
        // Must return quietly, without throwing, while no interstitial exists.
        helper.showAd(activity);
        helper.loadAd(null, activity, activity.getString(R.string.interstitialId));
        assertNotNull(helper.interstitialAd);
        int[] failures = new int[1];
        // The Google InterstitialAd here reports no fill for every load, calling both
        // onAdFailedToLoad overloads; only the int one is counted, so each load adds exactly one.
        helper.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures[0]++;
            }
        });
        helper.showAd(activity);
        // Exactly one failure must reach this listener: the earlier load's no-fill is bound to the
        // listener that was set when it loaded, so this one comes from the load that showAd starts
        // for an ad that is not loaded.
        TestSupport.waitFor(() -> failures[0] == 1);
    }

    @Test
    public void storedKeysAndToastsAreWhatCallersRelyOn() {
        PrefsHelper.setPreference(ApiKeys.MYGST_KEY, "secret");
        assertEquals("secret", PrefsHelper.getPreference(ApiKeys.MYGST_KEY));
        // After shared_file is cleared, a key that was never stored must read as an empty string,
        // not null.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_file", 0).edit().clear().commit();
        assertEquals("", PrefsHelper.getPreference(ApiKeys.MYGST_API));

        ToastHelper.showCenteredToast(RuntimeEnvironment.getApplication(), "centred");
        assertEquals("centred", ShadowToast.getTextOfLatestToast());
        // The toast must be centred on screen, not left at its default position.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void imagesAreSavedOnceUnderTheirIconSetFolder() throws Exception {
        // The images are fetched over HTTP from the local backend started here, on port 9123 as
        // the URLs show.
        TestSupport.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        String base = app.getFilesDir().getPath();
        ImageView view = new ImageView(app);
        new ImageLoadTask("http://localhost:9123/images/icon.png", view, "icon", "head", base).execute();
        File saved = new File(base, "iconSet/head/icon");
        // Polls because the task saves off the main thread; the 16 checked next is the downloaded
        // bitmap's width, showing it was also set on the view.
        TestSupport.waitFor(saved::exists);
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertTrue(ImageStorage.isImageSaved("icon", "head", base));
        assertEquals(saved.getAbsolutePath(), ImageStorage.getImageFile("icon", "head", base).getAbsolutePath());

        // A second download finds the file and neither shows nor rewrites it.
        long written = saved.lastModified();
        ImageView second = new ImageView(app);
        new ImageLoadTask("http://localhost:9123/images/joke.png", second, "icon", "head", base).execute();
        // There is no file change to wait for, so settle just lets the second task finish before
        // the checks.
        TestSupport.settle();
        assertNull(second.getDrawable());
        assertEquals(written, saved.lastModified());
        assertFalse(ImageStorage.isImageSaved("other", "head", base));
        // A null bitmap gives null instead of the success text.
        assertNull(ImageStorage.saveImage(null, "broken", "head", base));
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertEquals("success", ImageStorage.saveImage(bitmap, "made", "Joke_0", base));
    }
}
