package com.solbevo.mazastatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.model.ShareImage;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.File;
import java.io.FileOutputStream;

public class show_whatsApp_Picture extends AppCompatActivity {

    ImageView facebookButton,backButton,comicImage,whatsAppButton,shareEverButton,saveDeviceButton,instaButton;
    String shareText,imagePath,imageName;
    ShareDialog shareDialog;
    Bitmap bitmap;
    /**
     * Set in onCreate before any listener is attached; scanFile and the save toasts depend on it.
     */
    Context appContext;
    /**
     * Carries the path, name and decoded image used by the save button.
     */
    ShareImage shareImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_whats_app__picture);
        Bundle bundle = getIntent().getExtras();

        // A missing extras bundle makes getString throw on null. The catch handles it, leaving
        // imagePath and imageName null.
        try {

             imagePath = bundle.getString("img_path");
             imageName = bundle.getString("img_name");
        }
        catch (Exception e)
        {
            Log.i("imgPath","not_found");
        }

        shareImage = new ShareImage();
        shareImage.setPath( imagePath);
        shareImage.setTitle(imageName);
        // decodeFile returns null for a missing or undecodable file, so the ShareImage may carry a
        // null image.
        shareImage.setImage( BitmapFactory.decodeFile(shareImage.getPath()));


        facebookButton = findViewById(R.id.facebook);
        backButton =  findViewById(R.id.back);
        comicImage = findViewById(R.id.comic_image);
        comicImage.setImageBitmap(shareImage.getImage());
        whatsAppButton = findViewById(R.id.whats_app);
        shareEverButton = findViewById(R.id.share_ever);
        saveDeviceButton = findViewById(R.id.save_device_final);


        int lang_id = Prefs.getInt("LANG_ID", show_whatsApp_Picture.this);
        String[] tagShare = getResources().getStringArray(R.array.tag_share);
        // The stored language index must lie within tag_share's bounds or this lookup throws.
        shareText = tagShare[lang_id];

        // The same file is decoded a second time into this field. Facebook, WhatsApp and generic
        // sharing read this copy, not the one held by shareImage.
        bitmap = BitmapFactory.decodeFile(imagePath);




        appContext = getApplicationContext();
        FacebookSdk.sdkInitialize(appContext);
        com.facebook.appevents.AppEventsLogger.activateApp(getApplication());
        shareDialog = new ShareDialog(this);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook(imagePath);
            }
        });



        backButton.setOnClickListener(view -> onBackPressed());
        FrameLayout footerImageView = findViewById(R.id.home);

        footerImageView.setOnClickListener(view -> {
            Intent intent = new Intent(show_whatsApp_Picture.this, FragmentList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        });

        instaButton = findViewById(R.id.insta);




        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                AnalyticsHelper.getInstance().logMessage("SELECTED SHARE ON FACEBOOK POST" + "DisplayShareResultCard");
                params.putString(Constants.selectEvent, Constants.facebookKey);
                params.putString("screen_name", Constants.displayShareResultCardName);
                AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.shareEvent, params);
                shareToInstagram(imagePath);
            }
        });

        saveDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(shareImage);
            }
        });

        shareEverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGeneric(shareImage);
            }
        });

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsApp(shareImage);

            }
        });


    }


    /**
     * saveBitmap shows its own success toast, so only a false result needs a message here.
     */
    void saveImage(ShareImage shareImage)
    {
        if (!saveBitmap(shareImage.getImage(),shareImage.getTitle(),Constants.downloadsFolderName))
            Toast.makeText(appContext, "Image saving failed.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores its parameter. insertImage copies the bitmap field into the MediaStore and returns a
     * content URI string. A null return makes Uri.parse throw, and that, like any other exception,
     * falls back to the raw imagePath.
     */
    void shareGeneric(ShareImage shareImage)
    {
        Uri imageUri = null;
        try {
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "joks", null);
            imageUri = Uri.parse(path);
        } catch (Exception e) {
            imageUri = Uri.parse(imagePath);
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        i.putExtra(Intent.EXTRA_TEXT, shareText);
        i.setType("image/jpeg");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(i);
    }

    /**
     * Gets the URI the same way as shareGeneric, then pins the send intent to the WhatsApp
     * package. ActivityNotFoundException from startActivity becomes the not-installed toast.
     */
    public void shareToWhatsApp(ShareImage shareImage) {
        Uri imageUri = null;
        try {
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "joks", null);
            imageUri = Uri.parse(path);
        } catch (Exception e) {
            try {
                // Uri.parse throws on a null imagePath, which ends the share with the toast before
                // any intent is built.
                imageUri = Uri.parse(imagePath);

            } catch (Exception ex) {
                Toast.makeText(this, "Whats app not installed.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setPackage("com.whatsapp");
            Log.i("imageUri", imageUri + "");
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
            i.setType("image/jpeg");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (Exception e) {

            Toast.makeText(this, "Whats app not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores its argument and shows the bitmap field as a one-photo share through the dialog,
     * only when ShareDialog.canShow passes.
     */
    public void shareToFacebook(String p) {
        Bitmap image = bitmap;
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent shareContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://developers.facebook.com/android"))
                    .build();
            shareDialog.show(shareContent);

        }
    }

    /**
     * Sends the scan request through the application context so the saved file shows up in media
     * apps.
     */
    public void scanFile(String path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        i.setData(contentUri);
        appContext.sendBroadcast(i);
    }

    /**
     * Returns true only after the JPEG has been written and the scan requested; it returns false
     * when the stream cannot be opened or written.
     */
    public boolean saveBitmap(Bitmap bitmap, String fileName, String dirName) {

        try {
            // Keeps a .jpg, .png or .jpeg extension in any letter case and appends .jpg otherwise.
            // With no dot, lastIndexOf gives -1 and substring throws, so the catch appends .jpg.
            // For example, photo.PNG stays as is, photo.gif becomes photo.gif.jpg and photo
            // becomes photo.jpg.
            String extension = fileName.substring(fileName.lastIndexOf("."));
            if (!(extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".jpeg")))
                fileName += ".jpg";
        } catch (Exception e) {
            fileName += ".jpg";
        }

        File direct = new File(getStoragePath(dirName, appContext));

        // A failure to create the folder is only logged; opening the stream then fails and the
        // method returns false.
        if (!direct.exists() && !direct.isDirectory()) {
            if (direct.mkdirs())
                Log.i("CreateDir", "App dir created");
            else
                Log.w("CreateDir", "Unable to create app dir!");
        } else {
            Log.i("CreateDir", "App dir already exists");
        }

        File file = new File(direct, fileName);
        Log.i("ImageStorage", "FileOutputStream");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            scanFile(file.getAbsolutePath());
            Log.i("ImageStorage", "Success");

        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();
            return false;
        }
        Toast.makeText(appContext, "Image saved successfully.", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * When external storage is mounted, the folder is the storage root plus "/" plus dirName;
     * otherwise it is the internal files directory itself, without dirName.
     */
    private String getStoragePath(String dirName, Context context) {
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return externalStorageAvailable ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName :
                context.getFilesDir().getAbsolutePath();
    }

    public void shareToInstagram(String imagePath) {
        launchInstagram(imagePath);
    }

    private void launchInstagram(String imagePath){

        // relaxed VM policy so that a file:// URI can be passed to another app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("image/*");
        // Replaces the ACTION_VIEW given to the constructor, so the intent that is sent is a send.
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(imagePath);
        final Uri uri = Uri.fromFile(file);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));

        intent.setPackage("com.instagram.android");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share images..."));
    }
}
