/*
 * Plays a small file placed under the statuses folder of external storage. Tapping the video
 * toggles an overlay; save copies the file into Download; and two buttons share it, one through a
 * single app and one through any app. Failure toasts appear when no activity resolves the share or
 * when the source file has gone.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    @Test
    public void playsPausesSavesAndSharesTheVideo() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/clip.mp4");
        video.getParentFile().mkdirs();
        // Eight bytes are written, so the saved copy must have exactly that length.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("videopath", video.getAbsolutePath());
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        View videoView = activity.findViewById(R.id.play_video_view);
        View overlay = activity.findViewById(R.id.play_video);

        // Each tap toggles the overlay: hidden after the first tap, shown again after the second.
        videoView.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        videoView.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.findViewById(R.id.save_device).performClick();
        assertEquals("Video file saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, new File(Environment.getExternalStorageDirectory(), "Download/clip.mp4").length());

        activity.findViewById(R.id.share_whats_app_video).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Uri.fromFile(video), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.share_all_video).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, all.getAction());
        assertEquals(Uri.fromFile(video), all.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities(true), starting an intent that no activity resolves throws, and the
        // screen answers with the install toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.share_whats_app_video).performClick();
        assertEquals("Kindly Install Whatsapp first", ShadowToast.getTextOfLatestToast());

        // Deleting the source makes the next save take the missing-file path.
        assertTrue(video.delete());
        activity.findViewById(R.id.save_device).performClick();
        assertEquals("Video saving failed. Source file missing.", ShadowToast.getTextOfLatestToast());
    }
}
