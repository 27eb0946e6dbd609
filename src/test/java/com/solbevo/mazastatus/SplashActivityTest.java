/*
 * Covers the splash screen's two kinds of start under Robolectric, with the backend running. On
 * the first run a language is picked from a popup and confirmed. On later runs the stored language
 * loads at once. Both paths end by starting the list screen once icons are fetched into
 * iconSet/head. A fetched icon is remembered in preferences, so a later start does not queue it
 * again. A last test feeds a denied permission result straight to the activity.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ListPopupWindow;

import com.solbevo.mazastatus.ActivityFragment.FragmentList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * true starts the shared backend before each test, since the splash screen reads its data from
     * it.
     */
    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    /**
     * Where a heading's icon is expected to be saved, inside the app's external files folder.
     */
    private static File icon(Activity activity, String heading) {
        return new File(activity.getExternalFilesDir(null), "iconSet/head/" + heading);
    }

    @Test
    public void firstRunStoresThePickedLanguageDownloadsIconsAndOpensTheMainScreen() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.acet_status);
        assertEquals("English*", field.getText().toString());

        // The popup is a private field, so it is read by reflection and its first item can then be
        // clicked.
        Field popupField = SplashActivity.class.getDeclaredField("languagePopup");
        popupField.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) popupField.get(activity);
        field.performClick();
        // Item 0 becomes LANG_ID 0 and the stored name marathi, as the checks below require.
        popup.performItemClick(0);
        assertEquals("Marathi*", field.getText().toString());
        // Until the confirm button is pressed, a new start still asks for the language.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.set).getVisibility());
        activity.findViewById(R.id.set).performClick();

        assertEquals(0, Prefs.getInt("LANG_ID", activity));
        assertEquals("marathi", Prefs.getString("LANG", activity));
        SharedPreferences topics = activity.getSharedPreferences("com.google.android.gms.appid", 0);
        // Topic changes reach the queue off the main thread, so the test waits for three entries.
        // The queue must then begin with marathi under S!, followed by hindi and english under U!.
        TestSupport.waitFor(() -> topics.getString("topic_operation_queue", "").split(",").length == 3);
        assertTrue(topics.getString("topic_operation_queue", "").startsWith("S!marathi,U!hindi,U!english"));

        TestSupport.waitForStart(activity, FragmentList.class);
        // READY in any case is downloaded and remembered; other stages are not.
        assertTrue(icon(activity, "First").length() > 0);
        assertTrue(icon(activity, "Second").length() > 0);
        assertFalse(icon(activity, "Third").exists());
        // A fetched icon's preference holds Constants.headMenuFragmentName, not its file path.
        assertEquals(Constants.headMenuFragmentName, Prefs.getString("Second", activity));
    }

    @Test
    public void laterRunLoadsTheStoredLanguageAtOnceAndForwardsPushFlags() {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit();
        // commit writes synchronously, so nothing is still pending when the activity is built.
        prefs.putBoolean("isLanguageSelected", true).putInt("LANG_ID", 0).commit();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(Constants.pushMenuKey, "0").putExtra(Constants.pushSubmenuKey, "1");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, push).setup().get();

        assertEquals("Marathi*", ((EditText) activity.findViewById(R.id.acet_status)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.set).getVisibility());
        // No language list on this start: a tap on the field opens nothing.
        activity.findViewById(R.id.acet_status).performClick();
        Intent next = TestSupport.waitForStart(activity, FragmentList.class);
        assertEquals(1, next.getIntExtra(Constants.pushOnKey, -1));
        assertEquals(0, next.getIntExtra(Constants.pushMenuKey, -1));
        assertEquals(1, next.getIntExtra(Constants.pushSubmenuKey, -1));
        // This start queued three icons. Once they are remembered, the next start below queues
        // none.
        assertEquals(3, activity.statusList.size());

        // Each downloaded icon was remembered, so the next start queues none.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitForStart(again, FragmentList.class);
        assertEquals(0, again.statusList.size());
    }

    @Test
    public void iconsThatCannotBeFetchedOrDecodedAreSkippedAndNotRemembered() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putBoolean("isLanguageSelected", true).putInt("LANG_ID", 2).commit();
        // LANG_ID 2 selects test data holding one heading with no address and one whose download
        // is not a picture.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // "Quotes" has no address at all.
        TestSupport.waitForStart(activity, FragmentList.class);
        assertFalse(icon(activity, "NotAnImage").exists());
        // A failed icon leaves its preference at the empty default, unlike the remembered ones in
        // the previous test.
        assertEquals("", Prefs.getString("NotAnImage", activity));
    }

    @Test
    public void deniedStoragePermissionShowsTheRationaleAndAToast() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Request code 1 and result -1, PackageManager.PERMISSION_DENIED, are passed in directly,
        // without a real permission request.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
