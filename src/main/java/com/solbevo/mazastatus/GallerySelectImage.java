/*
 * Lets the user add a photo either by taking one with the camera or by picking one from the
 * gallery, and shows it in frameImage. onCreate asks for the CAMERA permission and opens a
 * three-choice dialog. Each choice starts an activity with its own request code, and
 * onActivityResult branches on that code. For the camera path, launchCamera creates a file under
 * the public Pictures folder and keeps its URI in imageUri. That field survives a recreation
 * through the saved state, so decodeCapturedImage can still read the file when the result returns.
 */
package com.solbevo.mazastatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GallerySelectImage extends AppCompatActivity {
    /**
     * onActivityResult matches on these values, so they must equal the codes passed to
     * startActivityForResult.
     */
    private static final int CAMERA_REQUEST = 100;
    /**
     * Request code for the gallery pick.
     */
    private static final int PIC_PICK_CODE = 200;
    ArrayList<Object> listOfImages = new ArrayList<>();
    /**
     * File URI of the camera output. launchCamera sets it, decodeCapturedImage reads it, and
     * onSaveInstanceState and onCreate carry it across a recreation.
     */
    private Uri imageUri;
    ImageView frameImage;
    //----------------Take Photo-------------------------------//

    private void launchCamera() {
        // The "output" extra tells the camera app where to write the full-size image, so imageUri
        // must still be set when the result comes back. The camera gets the file through the
        // FileProvider, since a file:// URI may not leave the app on Android 7 and later.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Type 1 asks for a .jpg file. A null result means the folder could not be made, and the
        // camera is then not started.
        imageUri = getOutputUri(1);
        if (imageUri == null) {
            Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".fileprovider" and has to match a provider
        // declared by this app. new File(imageUri.getPath()) turns the file URI back into a path.
        intent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageUri.getPath())));
        // Without this grant the camera app could not write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Makes the "Hello Camera" folder under the public Pictures directory if needed and returns a
     * file named by the current second. Type 1 gives "IMG_" + timestamp + ".jpg", type 2 gives
     * "VID_" + timestamp + ".mp4", and any other type gives null. Two calls within the same second
     * yield the same name.
     */
    private static File createOutputFile(int type) {
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hello Camera");

        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {
                Log.d("Hello Camera",
                        "Oops! Failed create Hello Camera directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File output = null;

        if (type == 1) {
            output = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else if (type == 2) {
            output = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");

        }

        return output;
    }

    private void decodeCapturedImage() {
        String imgPath = null;
        try {
            BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
            // A sample size of 8 decodes one eighth of each side, so a 4000x3000 photo comes in at
            // 500x375, a sixty-fourth of the pixels.
            mBitmapOptions.inSampleSize = 8;
            frameImage.setImageBitmap(BitmapFactory.decodeFile(imageUri.getPath(), mBitmapOptions));
            imgPath = imageUri.getPath();// That's the absolute path to the file you just added
            Log.w("path of image", imgPath + "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showPickerDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The choice is matched by its label text, so these strings must equal the entries
                // in items. Cancel only dismisses the dialog.
                if (items[item].equals("Take Photo")) {

                    launchCamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    // The picked image comes back under PIC_PICK_CODE with its content URI in the
                    // result intent's data.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PIC_PICK_CODE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    public void requestCameraPermission() {
        final String camPermission = android.Manifest.permission.CAMERA;
        // When a rationale is due, a toast explains it before the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, camPermission)) {
            Toast.makeText(this, "CAMERA permission allows us to Access CAMERA app", Toast.LENGTH_LONG).show();
        }
        // Request code 1 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{camPermission}, 1);
    }

    /** Returns null when createOutputFile has no file to give. */
    public Uri getOutputUri(int type) {
        File output = createOutputFile(type);
        return output == null ? null : Uri.fromFile(output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageOutputIntent) {

        super.onActivityResult(requestCode, resultCode, imageOutputIntent);

        // Only RESULT_OK decodes the captured file. A cancel and any other result code each show
        // their own toast.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                decodeCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User cancelled image capture",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PIC_PICK_CODE && resultCode == RESULT_OK && imageOutputIntent != null) {

            Uri uri = imageOutputIntent.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The DATA column of the picked row gives a file path. Only the first row is read.
            Cursor cursor = getContentResolver().query(uri, filePathColumn,
                    null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);

            cursor.close();
            // Unlike the camera path, the picked file is decoded at full size.
            frameImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            Log.w("path of image", picturePath + "");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find frameImage.
        setContentView(R.layout.activity_layout_image_select_testing);
        // The camera's output file outlives a recreation of this screen.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("imageUri");
        // The request does not wait for the user's answer, and the picker dialog opens at once.
        requestCameraPermission();
        frameImage = findViewById(R.id.frameimage);
        showPickerDialog();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving imageUri lets a camera result that arrives after recreation still find its file.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission outcome is only shown in a toast. The camera flow goes on either way.
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // first.
            boolean cameraPermissionAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;


            String permissionmsg;
            if (cameraPermissionAccepted) {
                permissionmsg = "Permission Granted, Now your application can access CAMERA.";
            } else {
                permissionmsg = "Permission Canceled, Now your application cannot access CAMERA.";

            }
            Toast.makeText(GallerySelectImage.this, permissionmsg, Toast.LENGTH_LONG).show();
        }
    }
}
