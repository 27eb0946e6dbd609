/*
 * Tests the list screen's status tab under Robolectric, using status files created in the storage
 * folders the tab scans. statusTab opens the list screen, selects the status item in the bottom
 * navigation and runs the looper so the fragment is attached. bound creates and binds one holder
 * straight from the adapter, so its buttons can be pressed without scrolling. Items mix ad views
 * with ShareImage entries. Videos are listed first, and a toggle switches the list to images.
 */
package com.solbevo.mazastatus.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.PlayVideoActivity;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.TestSupport;
import com.solbevo.mazastatus.adapter.WhatsStatusAdapter;
import com.solbevo.mazastatus.model.ShareImage;
import com.solbevo.mazastatus.show_whatsApp_Picture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(false);

    private static TopicFragment statusTab() {
        FragmentList activity = Robolectric.buildActivity(FragmentList.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_whats_app_status);
        // The navigation's fragment change is posted to the main looper, so the looper is idled
        // before the fragment is looked up in the content container.
        shadowOf(Looper.getMainLooper()).idle();
        return (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static WhatsStatusAdapter.ItemViewHolder bound(TopicFragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView_whatsAppStatus_new);
        WhatsStatusAdapter adapter = (WhatsStatusAdapter) list.getAdapter();
        // The result is cast to ItemViewHolder, so the given position must hold a file, not an ad.
        WhatsStatusAdapter.ItemViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static Intent next() {
        // Queries the application's shadow, so intents are found whichever context started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videosShowFirstAndTheToggleSwitchesToImagesEachOpeningSavingAndSharingItsFile() throws Exception {
        // This test uses the folder directly under external storage. The banner test uses the one
        // under Android/media, so both scanned locations are covered.
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        File photo = TestSupport.writeJpeg(new File(folder, "photo.jpg"));
        File video = new File(folder, "clip.mp4");
        // An empty file is enough to be listed as a video.
        assertTrue(video.createNewFile());
        TopicFragment fragment = statusTab();
        // The list holds one ad and then the video. The photo stays out until the toggle switches
        // to images.
        assertEquals(2, fragment.items.size());
        assertTrue(fragment.items.get(0) instanceof AdView);
        assertEquals(video.getAbsolutePath(), ((ShareImage) fragment.items.get(1)).getPath());

        WhatsStatusAdapter.ItemViewHolder clip = bound(fragment, 1);
        clip.rootView.findViewById(R.id.storery_img).performClick();
        Intent player = next();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), player.getStringExtra("videopath"));
        clip.rootView.findViewById(R.id.save_device).performClick();
        // Saving a video copies it into Download under its own name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/clip.mp4").exists());

        ToggleSwitch toggle = fragment.getView().findViewById(R.id.select_img);
        // Child 1 of the toggle is the images option. After the switch the list again holds one ad
        // followed by the photo.
        toggle.getChildAt(1).performClick();
        assertEquals(2, fragment.items.size());
        ShareImage image = (ShareImage) fragment.items.get(1);
        assertEquals(photo.getAbsolutePath(), image.getPath());
        assertEquals("photo.jpg", image.getTitle());
        WhatsStatusAdapter.ItemViewHolder picture = bound(fragment, 1);
        picture.rootView.findViewById(R.id.storery_img).performClick();
        Intent viewer = next();
        assertEquals(show_whatsApp_Picture.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), viewer.getStringExtra("img_path"));
        picture.rootView.findViewById(R.id.whats_app).performClick();
        Intent whatsApp = next();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(photo.getAbsolutePath(), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        picture.rootView.findViewById(R.id.all_share).performClick();
        assertEquals(Intent.ACTION_SEND, next().getAction());
        picture.rootView.findViewById(R.id.save_device).performClick();
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        // The image is saved in Download/Downloads, with .jpg added to the already suffixed
        // photo.jpg.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/Downloads/photo.jpg.jpg").length() > 0);
    }

    @Test
    public void bannersStandAtEverySeventhPlaceAndTheChainMovesOnWhenOneLoadsOrFails() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        assertTrue(folder.mkdirs());
        // Eight videos, with banners at indexes 0 and 7, give ten items: a banner, six videos, a
        // banner, two videos.
        for (int i = 0; i < 8; i++) {
            assertTrue(new File(folder, i + ".mp4").createNewFile());
        }
        // statusTab ran the looper: every banner failed to load, each failure starting the next.
        TopicFragment fragment = statusTab();
        assertEquals(10, fragment.items.size());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView_whatsAppStatus_new);
        // The banner at index 7 takes two spans of the grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(7));
        AdView first = (AdView) fragment.items.get(0);
        // The chain of failures has reached the last banner, which now has a listener.
        assertNotNull(((AdView) fragment.items.get(7)).getAdListener());

        AdView fresh = new AdView(fragment.getContext());
        fragment.items.set(7, fresh);
        // A fresh view now stands at index 7, and the first banner reports a load. The chain must
        // move on to whatever is at 7 and give it a listener.
        first.getAdListener().onAdLoaded();
        assertNotNull(fresh.getAdListener());
    }

    @Test
    public void noStatusesShowsNotFound() {
        TopicFragment fragment = statusTab();
        // This test creates no status files, so the not-found view is shown.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.status_not_found).getVisibility());
    }
}
