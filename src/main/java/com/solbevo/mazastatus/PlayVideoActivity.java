package com.solbevo.mazastatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Full-screen player for one video file whose path arrives in the "videopath" extra. It offers
 * play/pause, a copy to the downloads folder, and sharing.
 */
public class PlayVideoActivity extends AppCompatActivity {

    // Declare a VideoView object.
    private VideoView videoView = null;
    private ImageView playButton = null;
    private ImageView shareWhatsAppButton = null;
    private ImageView shareAllButton = null;
    // Declare a MediaController for the video play.
    MediaController mediaController;
    String videoPath;
    String shareText;
    ImageView saveButton = null;
    /**
     * Set from getApplicationContext() in onCreate. The save, scan and share helpers use it for
     * toasts and broadcasts, so they depend on onCreate having run first.
     */
    static Context appContext;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do not show title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Do not show status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Load main layout file.
        setContentView(R.layout.activity_play_video);

        setTitle("dev2qa.com - Android Play Video Example.");
        // The extra is a full file path. It is used as-is by the player, the copy and both share
        // intents.
        videoPath = getIntent().getStringExtra("videopath");
        appContext = getApplicationContext();
        Log.i("Video Path", videoPath);

        // Initialize ads and load the interstitial ad.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loading starts at creation, well before the save button can be tapped.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.whatsAppVideoPageAdd));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Load video view element object.
        if(videoView == null) {
            videoView = findViewById(R.id.play_video_view);
        }

        // Get selected tag int array index
        int posStatus = Prefs.getInt("LANG_ID", this);

        // LANG_ID indexes tag_share directly. A stored value outside that array's length throws
        // ArrayIndexOutOfBoundsException here.
        shareText = getResources().getStringArray(R.array.tag_share)[posStatus];

        playButton = findViewById(R.id.play_video);
        shareWhatsAppButton = findViewById(R.id.share_whats_app_video);
        shareAllButton = findViewById(R.id.share_all_video);
        saveButton = findViewById(R.id.save_device);

        Uri path1 = Uri.parse(Environment
                .getExternalStorageDirectory()
                .getAbsolutePath() + videoPath);
        final String path = videoPath;
        Log.i("Video Path", path);
        videoView.setVideoPath(path);

        // Create a media controller object for pause/start play video.
        mediaController = new MediaController(PlayVideoActivity.this);

        videoView.setMediaController(mediaController);

        // Seeking to 1 ms before start() gives the view a first frame to show while idle.
        int nMilliSecond = 1;
        videoView.seekTo(nMilliSecond);

        // Tapping the video toggles playback. The overlay play button is visible while paused and
        // invisible while playing.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(videoView.isPlaying())
                {
                    playButton.setImageResource(R.drawable.pause_button);
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                }else
                {
                    playButton.setImageResource(R.drawable.play_button);
                    videoView.start();
                    playButton.setVisibility(View.INVISIBLE);
                }

            }

        });

        // The pause branch swaps the icon but does not change its visibility.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(videoView.isPlaying())
                {
                    playButton.setImageResource(R.drawable.pause_button);
                    videoView.pause();
                }else
                {
                    videoView.start();
                    playButton.setVisibility(View.INVISIBLE);
                }

            }

        });
        // The copy runs before the ad, both on the UI thread, so a large file holds the screen
        // until the copy ends.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToAppFolder(path);
                showInterstitialAd();
            }
        });


        shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideoToWhatsApp(path);
            }
        });

        shareAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideoToAllApps(path);
            }
        });
    }

    /**
     * Called only from onRequestPermissionsResult after request code 2 is granted.
     */
    private void openVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        // Only get video file.
        intent.setType("video/*");

        startActivityForResult(intent, 1);
    }


    /**
     * Handles request code 2 only. An empty grantResults, as when the request is cancelled, does
     * nothing and shows no toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openVideoPicker();
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        // The listener is set after the show attempt, so each call replaces any listener set by an
        // earlier call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Tell Android media manager to scan newly saved files so that they
     * show up in Gallery apps.
     **/
    public void scanMediaFile(String photoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);

        Uri contentUri = Uri.fromFile(f);

        mediaScanIntent.setData(contentUri);
        appContext.sendBroadcast(mediaScanIntent);
    }
    /**
     * Copies finalPath into the downloads folder under external storage, keeping the file name. An
     * existing file with that name is overwritten. Any exception is printed and swallowed, so a
     * failed copy shows no toast.
     */
    public void saveVideoToAppFolder(String finalPath) {
        try {
            String videoName; // name of the video file
            File source; // the video file to copy
            File destination; // destination file of the copy
            String messageResultSaving; // Result after saving operation
            source = new File(finalPath);
            videoName = source.getName();
            // Creating folder in android phone to store the saved video
            File folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + Constants.downloadsFolder); // target folder
            // A failed mkdirs is only logged and the copy still goes ahead. FileOutputStream then
            // throws and control lands in the catch below.
            if (!folder.exists() && !folder.isDirectory()) {
                boolean flag = folder.mkdirs();
                if (!flag)
                {
                    Log.w("CreateDir", "Unable to create app dir!");
                } else {
                    messageResultSaving = "App dir created";
                    Log.i("CreateDir", messageResultSaving);
                }
            } else {
                messageResultSaving="App dir already exists";
                Log.i("CreateDir", messageResultSaving);
            }
            // Copying the video from one location to another
            destination = new File(folder, videoName);
            if (source.exists()) {
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(destination)) {
                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                //Start the Media Scanner Service
                scanMediaFile(destination.getAbsolutePath());
                Toast.makeText(appContext, "Video file saved successfully.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appContext, "Video saving failed. Source file missing.", Toast.LENGTH_SHORT).show();
                Log.v("", "Video saving failed. Source file missing.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appContext, "Video saving failed.", Toast.LENGTH_SHORT).show();
        }
    }


    public void shareVideoToAllApps(String videoPath){


        try{
            Log.i("shareVideoOnAllDevice", videoPath);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Uri vidUri = Uri.fromFile(new File(videoPath));

            Intent vidFile = new Intent(Intent.ACTION_SEND);
            vidFile.setType("*/*");
            vidFile.putExtra(Intent.EXTRA_TEXT,shareText);
            vidFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            vidFile.putExtra(Intent.EXTRA_STREAM, vidUri);
            startActivity(vidFile);
        }
        catch(ActivityNotFoundException e){
            Toast.makeText(appContext, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }


    public void shareVideoToWhatsApp(String videoPath){
        try{
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Uri vidUri = Uri.fromFile(new File(videoPath));

            Intent vidFile = new Intent(Intent.ACTION_SEND);
            vidFile.setType("*/*");
            vidFile.putExtra(Intent.EXTRA_TEXT,shareText);
            // setPackage restricts delivery to that one app. If it is not installed, startActivity
            // throws ActivityNotFoundException, which is caught below.
            vidFile.setPackage("com.whatsapp");
            vidFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            vidFile.putExtra(Intent.EXTRA_STREAM, vidUri);
            startActivity(vidFile);
        }
        catch(ActivityNotFoundException e){
            Toast.makeText(appContext, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();
        }
    }
}
