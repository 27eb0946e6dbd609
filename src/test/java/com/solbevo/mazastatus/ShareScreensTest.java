/*
 * Exercises two picture screens under Robolectric, each fed a small JPEG written to disk. The
 * share card is opened by file name, from a temporary folder in the app's external files. The
 * picture viewer is opened by absolute path. Each test checks the decoded picture's size, the
 * intent every share button starts, saving to shared storage and the home button. It then makes
 * Robolectric refuse unresolvable intents, so the messaging share must fall back to a toast.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdView;
import com.solbevo.mazastatus.ActivityFragment.DisplayShareResultCard;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share card and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    /**
     * Reads back the bitmap the screen put in its image view. writeJpeg makes 40 by 30 pixels, so
     * a width of 40 or a height of 30 shows that the file on disk is the one decoded.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.comic_image)).getDrawable()).getBitmap();
    }

    @Test
    public void shareCardShowsTheCardSharesItSavesItAndGoesHome() throws Exception {
        // The intent carries only the file name. The screen is expected to find the file under
        // status_sangrah/.tmp in the app's external files folder.
        File card = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "status_sangrah/.tmp/1card.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayShareResultCard.class).putExtra("URL_SHARE_IMAGE", "1card.jpg");
        DisplayShareResultCard activity = Robolectric.buildActivity(DisplayShareResultCard.class, intent).setup().get();
        assertEquals(40, shown(activity).getWidth());
        // A low rating keeps the like dialog for the next open; a liked one ends it.
        TestSupport.rate(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Clears the recorded dialogs, so getLatestDialog only sees what the next launch shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(DisplayShareResultCard.class, intent).setup();
        // The stars go to the new launch's dialog, yet its ACTION_VIEW intent is read through the
        // first activity's shadow. This check relies on started intents being recorded in one
        // place for the whole application.
        TestSupport.rate(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 4);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowDialog.reset();
        // After the liked rating, a third launch shows no dialog at all.
        Robolectric.buildActivity(DisplayShareResultCard.class, intent).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.whats_app).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The stream extra is the card's bare absolute path parsed as a Uri, with no file scheme.
        assertEquals(Uri.parse(card.getAbsolutePath()), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.share_ever).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.insta).performClick();
        // The package-bound intent is nested in the EXTRA_INTENT of the intent actually started.
        Intent instagram = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", instagram.getPackage());
        activity.findViewById(R.id.facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Download must not exist yet: mkdirs returns true only when it creates the folder, so the
        // single file counted afterwards is the saved card.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(downloads.mkdirs());
        activity.findViewById(R.id.save_device_final).performClick();
        assertEquals("Image file saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.listFiles().length);

        activity.findViewById(R.id.home).performClick();
        assertEquals(FragmentList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // From here Robolectric rejects intents that no activity resolves, so the messaging button
        // must show the not-installed toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.whats_app).performClick();
        assertEquals("Whats app not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureViewerShowsThePictureSavesItAsJpegAndShares() throws Exception {
        // Storage is reported as mounted before the viewer opens and saves.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file name has no extension, so the .jpg on the saved copy comes from the save step,
        // not from the name.
        File picture = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "iconSet/Joke_0/Lang_0_pic"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), show_whatsApp_Picture.class)
                .putExtra("img_path", picture.getAbsolutePath()).putExtra("img_name", "Lang_0_pic");
        show_whatsApp_Picture activity = Robolectric.buildActivity(show_whatsApp_Picture.class, intent).setup().get();
        assertEquals(30, shown(activity).getHeight());

        activity.findViewById(R.id.save_device_final).performClick();
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        // The viewer saves under Downloads, not the share card's Download, naming the file after
        // img_name plus .jpg.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Downloads/Lang_0_pic.jpg").length() > 0);

        activity.findViewById(R.id.share_ever).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.whats_app).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.findViewById(R.id.insta).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Unlike the card's messaging share, this stream carries a file scheme in front of the
        // absolute path.
        assertEquals(Uri.parse("file://" + picture.getAbsolutePath()), instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.facebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.home).performClick();
        assertEquals(FragmentList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.whats_app).performClick();
        assertEquals("Whats app not installed.", ShadowToast.getTextOfLatestToast());
    }
}
