/*
 * Shows a card image loaded from the app's temporary status folder and lets the user share it
 * through WhatsApp, Instagram, the Facebook share dialog or a generic send intent, or save a JPEG
 * copy to the device. onCreate reads the image name from the launching intent and decodes the file
 * once into the bitmap field. It wires the five share and save buttons to onClick, which
 * dispatches on the view id and logs an analytics event. Facebook sharing and saving use the
 * decoded bitmap, while WhatsApp, Instagram and generic sharing pass the imagePath string on to
 * other apps. onCreate also shows the like dialog and sets up ads.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.util.AdConfig;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayShareResultCard extends AppCompatActivity implements View.OnClickListener{

    /**
     * Each view is looked up in onCreate after setContentView; the back button goes to
     * onBackPressed, and the other five buttons go to onClick.
     */
    ImageView whatsAppButton, shareEverButton, saveDeviceButton, facebookButton,backButton,comicImage,instaButton;
    ShareDialog shareDialog;
    /**
     * shareText is picked from the tag_share string array by the stored language index. imagePath
     * is the string handed to the external-app share methods. imageUrl is the image file name
     * taken from the intent extras.
     */
    String shareText,imagePath,storageDir,imageUrl;
    File imageFile;
    AdManager adManager;
    /**
     * Decoded once in onCreate from imageFile and read by both shareToFacebook and saveBitmap.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_display_share_result_card);

        // getExternalFilesDir can return null when shared storage is unavailable, and the
        // resulting NullPointerException sends the code to the internal files directory instead.
        try {
            storageDir = getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            storageDir = getFilesDir().getPath();
        }
        adManager = new AdManager(this);




        comicImage = findViewById(R.id.comic_image);
        Bundle extras = getIntent().getExtras();
        String[] catNames = getIntent().getExtras().getStringArray("List_Array");
        if (extras != null) {
            imageUrl = extras.getString("URL_SHARE_IMAGE");
        }
            Log.i("IMAGE_URL_LINK",imageUrl);

        // The decode path joins the storage root, the temp folder and the file name with
        // separators; for a root R, folder T and name N it reads R/T/N.
        imageFile = new File(storageDir + File.separator + Constants.statusTempDir, imageUrl);
        imagePath= storageDir + File.separator + Constants.statusTempDir + imageUrl;

        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        comicImage.setImageBitmap(bitmap);



        whatsAppButton = findViewById(R.id.whats_app);
        shareEverButton = findViewById(R.id.share_ever);
        saveDeviceButton = findViewById(R.id.save_device_final);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
        backButton = findViewById(R.id.back);

        // LANG_ID indexes tag_share directly, so it must lie between 0 and the array length minus
        // one, or ArrayIndexOutOfBoundsException is thrown.
        int lang_id = Prefs.getInt("LANG_ID", DisplayShareResultCard.this);
        String[] tagShare = getResources().getStringArray(R.array.tag_share);
        shareText = tagShare[lang_id];

        // The SDK is initialised before the ShareDialog is constructed, so the dialog is built
        // against a configured SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(getApplication());
        shareDialog = new ShareDialog(this);

        whatsAppButton.setOnClickListener(this);
        shareEverButton.setOnClickListener(this);
        saveDeviceButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);


        backButton.setOnClickListener(view -> onBackPressed());


        FrameLayout footerImageView = findViewById(R.id.home);

        // The like dialog appears on every open until the appRatedKey flag is set.
        if (!adManager.getBoolean(AdManager.appRatedKey)) {
            showLikeDialog();
        }

        // Returns to FragmentList. CLEAR_TOP finishes the activities above an existing
        // FragmentList instance in the task instead of stacking a new copy on top.
        footerImageView.setOnClickListener(view -> {
            Intent intent = new Intent(DisplayShareResultCard.this, FragmentList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        });

        setupBannerAds();
    }

    private void launchInstagram(String imagePath){
        // relaxed VM policy so that a file:// URI can be passed to another app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(imagePath);
        final Uri uri = Uri.fromFile(file);
        Log.i("InstagramUri",uri.getPath());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));

        intent.setPackage("com.instagram.android");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share images..."));
    }



    /**
     * Asks the media scanner to index the file so gallery apps can list a newly written image.
     * saveBitmap calls it only after the stream has been flushed.
     */
    private void scanFile(String path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        i.setData(contentUri);
        sendBroadcast(i);
    }
    /**
     * Parses imagePath as a URI and sends it with shareText in a SEND intent that names no
     * package, so the system lets the user pick the receiving app.
     */
    public void shareGeneric(String imagePath) {
        Uri imageUri = null;

        imageUri = Uri.parse(imagePath);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, shareText);
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        i.setType("image/jpeg");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(i);
    }

    /**
     * Builds the same send intent as shareGeneric but pins it to the WhatsApp package. When no
     * activity can handle it, startActivity throws ActivityNotFoundException, which the catch
     * turns into the not-installed toast.
     */
    public void shareToWhatsApp(String imagePath) {
        Uri imageUri = null;


        try
        {
            imageUri = Uri.parse(imagePath);
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setPackage("com.whatsapp");
            Log.i("imageUri", imageUri + "");
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
            i.setType("image/jpeg");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        }catch (Exception e){

            Toast.makeText(this, "Whats app not installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores its argument and shares the decoded bitmap as a one-photo SharePhotoContent through
     * the share dialog. The dialog opens only when ShareDialog.canShow passes.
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
     * Saves under a timestamp name: "2024-01-05 03:07:09 PM" becomes "2024-01-0503:07:09PM.jpg"
     * once whitespace is removed. The hh pattern is 12-hour, so the AM/PM marker keeps morning and
     * afternoon names apart. The downloads folder is created when it is missing.
     */
    public void saveBitmap(Bitmap bitmap) {
         Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateString = dateFormat.format(date);
        dateString = dateString.replaceAll("\\s", "");
        String name = dateString+".jpg";
        System.out.println("Files Saving" + name);
        // The copy goes to a folder at the root of shared external storage, not to the
        // app-specific directory the source image was read from.
        File folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + Constants.downloadsDir);
        File file = new File(folder,name);
        // mkdirs returns false when the folder already exists, which is harmless here. If the
        // folder cannot be created, opening the stream fails and the catch only logs it.
        folder.mkdirs();
        Log.i("ImageStorage", "FileOutputStream");
        // try-with-resources closes the stream on both paths. The scan and the success toast come
        // after compression, so a failed write logs without showing any toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            scanFile(file.getAbsolutePath());
            Log.i("ImageStorage", "Success");
            Toast.makeText(getApplicationContext(), "Image file saved successfully.", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.i("ImageStorage", "Exception");
            e.printStackTrace();

        }
    }


    /**
     * The store page address is built from this app's package name, so it follows the installed
     * package.
     */
    public void showLikeDialog() {
        RatingDialog.Builder ratingDialog = new RatingDialog.Builder(this);
        ratingDialog.setTitle("Like");
        ratingDialog.setTitleColor(R.color.grey_500);
        ratingDialog.setButtonColor(R.color.grey_500);
        String url = "https://play.google.com/store/apps/details?id=";
        url += getPackageName();
        ratingDialog.setPlayStoreUrl(url);
        // A liked result sets appRatedKey, so neither this dialog nor the main screen's shows again.
        ratingDialog.setListener(isLiked -> {
            if (isLiked) adManager.putBoolean(AdManager.appRatedKey, true);
        });
        ratingDialog.build().show();
    }

    /**
     * Picks the ad network by AdConfig.adsEnabled. False takes the Google branch, which
     * initialises that SDK before requesting ads, and true takes the Facebook branch. Each branch
     * shows a banner in banner_container plus an interstitial.
     */
    public void setupBannerAds() {
        LinearLayout adViewContainer = findViewById(R.id.banner_container);
        if (!AdConfig.adsEnabled) {
            AdConfig.initGoogleAds(this);
            AdConfig.showGoogleBanner(this, adViewContainer);
            AdConfig.showGoogleInterstitial(this);
        } else {
            AdConfig.showFacebookBanner(this, adViewContainer);
            AdConfig.showFacebookInterstitial(this);
        }
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void shareToInstagram(String imagePath) {
        launchInstagram(imagePath);
    }

    /**
     * Dispatches on the clicked view id. WhatsApp and generic share fill params and break to the
     * shared shareEvent log at the end. Save, Facebook and Instagram log their own event and
     * return early, and save uses saveEvent instead of shareEvent. Unknown ids return without
     * logging.
     */
    @Override
    public void onClick(View view) {

        Bundle params = new Bundle();
        switch (view.getId()) {


            case R.id.whats_app:
                AnalyticsHelper.getInstance().logMessage("SELECTED  SHARE WHATS_APP" + "DisplayShareResultCard");
                getString(R.string.rate_us);
                shareToWhatsApp(imagePath);
                params.putString(Constants.selectEvent, Constants.whatsAppKey);
                params.putString("screen_name", Constants.displayShareResultCardName);
                break;
            case R.id.save_device_final:
                params.putString(Constants.selectEvent, Constants.saveInDeviceKey);
                params.putString("screen_name", Constants.displayShareResultCardName);
                AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.saveEvent, params);
                saveBitmap(bitmap);
                return;
            case R.id.facebook:
                AnalyticsHelper.getInstance().logMessage("SELECTED SHARE ON FACEBOOK POST" + "DisplayShareResultCard");
                params.putString(Constants.selectEvent, Constants.facebookKey);
                params.putString("screen_name", Constants.displayShareResultCardName);
                AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.shareEvent, params);
                shareToFacebook(imagePath);
                return;
            case R.id.insta:
                AnalyticsHelper.getInstance().logMessage("SELECTED SHARE ON FACEBOOK POST" + "DisplayShareResultCard");
                params.putString(Constants.selectEvent, Constants.instagramKey);
                params.putString("screen_name", Constants.displayShareResultCardName);
                AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.shareEvent, params);
                shareToInstagram(imagePath);
                return;

            case R.id.share_ever:
                shareGeneric(imagePath);
                AnalyticsHelper.getInstance().logMessage("SELECTED  SHARE ALL PLATFORM" + "DisplayShareResultCard");
                params.putString(Constants.selectEvent, Constants.shareAllKey);
                params.putString("screen_name", Constants.quatScrollPagesActivityName);
                break;

            default:
                return;
        }
        AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.shareEvent, params);

    }
}
