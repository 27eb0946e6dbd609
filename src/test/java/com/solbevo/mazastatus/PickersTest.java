/*
 * Exercises three picker activities: an icon grid chosen by an extra, a numbered image grid held
 * in a fragment, and a photo picker that asks for the camera and then loads a captured or gallery
 * picture. Row content is checked by binding view holders by hand and comparing the resource each
 * drawable was created from. Results are read through the shadow's result code and result intent.
 * The photo test sets StrictMode, the external storage folders and a content provider before or
 * while driving the activity, because the activity depends on all of them.
 */
package com.solbevo.mazastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The icon picker, the image grid picker and the photo picker. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Rule
    public final TestSupport.Isolation isolation = new TestSupport.Isolation(true);

    /**
     * Looks up a drawable by name at run time, so tests can name numbered graphics without R
     * fields; getIdentifier returns 0 when no such drawable exists.
     */
    private static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.solbevo.mazastatus");
    }

    /**
     * Creates and binds a holder for one position directly through the adapter, so item content
     * can be checked without laying out the RecyclerView.
     */
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void iconPickerShowsTheGraphicsByDrawableNameAndReturnsTheTappedOne() {
        // The keyMain value border chooses which graphics are listed, and the same value comes
        // back as KEY_PARENT in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestEditorGrid.class).putExtra("keyMain", "border");
        LatestEditorGrid activity = Robolectric.buildActivity(LatestEditorGrid.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvContacts);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = bound(list, 1);
        ImageView icon = holder.itemView.findViewById(R.id.img_border);
        // The comparison uses the resource the drawable came from, because two Drawable objects
        // loaded from one resource do not compare equal.
        assertEquals(drawable("birthday_4"), shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Measuring and laying out at 300 by 600 makes the RecyclerView create real child views,
        // so its first child can be clicked. That click finishes the activity with RESULT_OK and
        // the name Birthday_2.
        list.measure(0, 0);
        list.layout(0, 0, 300, 600);
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Birthday_2", shadowOf(activity).getResultIntent().getStringExtra("RESULT_STRING"));
        assertEquals("border", shadowOf(activity).getResultIntent().getStringExtra("KEY_PARENT"));
    }

    @Test
    public void imageGridShowsNumberedDrawablesAndReturnsTheTappedOrder() {
        EditorGridImages activity = Robolectric.buildActivity(EditorGridImages.class).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_grid).getView();
        // With no extras the grid lists 5 images. The last one, at position 4, shows birthday_5
        // and returns 5, which is its position plus one.
        assertEquals(5, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = bound(list, 4);
        assertEquals(drawable("birthday_5"), shadowOf(((ImageView) holder.itemView.findViewById(R.id.content)).getDrawable()).getCreatedFromResId());
        holder.itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, shadowOf(activity).getResultIntent().getIntExtra("RESULT_STRING", -1));

        // IMAGE_STRING sets the name prefix and TOTAL_IMAGES sets the count, so a count of 2 gives
        // a grid with two items.
        Intent two = new Intent(RuntimeEnvironment.getApplication(), EditorGridImages.class)
                .putExtra("IMAGE_STRING", "birthday_").putExtra("TOTAL_IMAGES", 2);
        EditorGridImages other = Robolectric.buildActivity(EditorGridImages.class, two).setup().get();
        assertEquals(2, ((RecyclerView) other.getSupportFragmentManager().findFragmentById(R.id.fragment_grid).getView())
                .getAdapter().getItemCount());

        // Recreated, as after a rotation, it shows the same grid.
        ActivityController<EditorGridImages> rotated = Robolectric.buildActivity(EditorGridImages.class, two).setup().recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) rotated.get().getSupportFragmentManager().findFragmentById(R.id.fragment_grid).getView())
                .getAdapter().getItemCount());
    }

    /** A gallery that answers the MediaStore DATA column with a file path. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with one row holding a single path under the projection that was
         * asked for. The row has one value, so the projection must have exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg").getPath()});
            return cursor;
        }
        /**
         * The remaining operations are not reached in these tests and return empty answers.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoPickerAsksForTheCameraOffersItsChoicesAndShowsThePicture() throws Exception {
        // As Android 7 and later do for an app targeting them: a file:// URI leaving the app throws.
        StrictMode.enableDeathOnFileUriExposure();
        // and with the public folders inside external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        GallerySelectImage activity = Robolectric.buildActivity(GallerySelectImage.class).setup().get();
        // The activity requests the camera permission as soon as it starts. Feeding back result 0,
        // which is PackageManager.PERMISSION_GRANTED, shows the grant toast and the choice dialog.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        assertEquals("Permission Granted, Now your application can access CAMERA.", ShadowToast.getTextOfLatestToast());

        // The dialog's list has the camera at position 0 and the gallery at position 1.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose from Gallery", choices.getAdapter().getItem(1).toString());
        choices.performItemClick(null, 0, 0);
        // The capture intent is read from the started-for-result queue. Its output extra holds the
        // file name chosen by the activity, IMG_ followed by eight digits, an underscore and six
        // digits.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes through the app's FileProvider into Pictures/Hello Camera.
        Uri output = camera.getParcelableExtra("output");
        // The file the URI should point to is rebuilt from the public Pictures folder, which this
        // test placed inside external storage, and the URI's last path segment.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hello Camera/" + output.getLastPathSegment());
        assertTrue(shot.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The test writes the picture itself. Equal sizes show that the output URI resolves to
        // that very file.
        TestSupport.writeJpeg(shot);
        assertEquals(shot.length(), activity.getContentResolver().openFileDescriptor(output, "r").getStatSize());
        // RESULT_OK decodes the shot into frameimage, which the width check confirms.
        // RESULT_CANCELED and any other code, here 5, each give their own toast.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(5, framed(activity).getWidth());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(camera, 5, null);
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());

        // For the gallery path, the file that Gallery reports is written first and the provider is
        // registered under gallery.test. The pick result's content URI then resolves through the
        // provider to that path.
        TestSupport.writeJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        choices.performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        // A width of 40 instead of the camera's 5 shows that the frame now holds the gallery
        // picture.
        assertEquals(40, framed(activity).getWidth());

        // No folder for the photo (a broken link stands in its place): a failure toast, no camera.
        for (File file : shot.getParentFile().listFiles()) file.delete();
        // A dangling symbolic link where the folder was leaves a path that can be neither entered
        // nor created, so the activity cannot create the photo file there.
        shot.getParentFile().delete();
        Files.createSymbolicLink(shot.getParentFile().toPath(), new File("missing").toPath());
        // Clearing earlier toasts makes the next assertion see only the toast from this click.
        ShadowToast.reset();
        choices.performItemClick(null, 0, 0);
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoPickerAsksAgainAfterADenial() {
        // When the rationale flag is set, the activity shows its explanatory toast first and still
        // requests the permission afterwards.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
        GallerySelectImage activity = Robolectric.buildActivity(GallerySelectImage.class).setup().get();
        assertEquals("CAMERA permission allows us to Access CAMERA app", ShadowToast.getTextOfLatestToast());
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Returns the bitmap shown in frameimage and fails if none is set; the cast expects a
     * BitmapDrawable.
     */
    private static Bitmap framed(GallerySelectImage activity) {
        Drawable shown = ((ImageView) activity.findViewById(R.id.frameimage)).getDrawable();
        assertNotNull(shown);
        return ((BitmapDrawable) shown).getBitmap();
    }
}
