/*
 * Runs the launch screen: it asks for storage read permission, lets the user pick a language on
 * first launch, and loads that language's entries from the Firebase Realtime Database at
 * BYTES/<id>/DATA. Control then runs loadStatuses, the Firebase callback parseStatuses,
 * showTitleAndConnect, showConnectionText, startDownload, loadImages, DownloadImagesTask and
 * finally openFragmentList, updating the progress bar and loading title along the way. statusList
 * gathers the header images still to fetch, and storageDir and lastDir are shared by createAppDir
 * and saveBitmap. The language choice is kept in SharedPreferences with a single messaging topic
 * subscription, so later launches skip the picker.
 */
package com.solbevo.mazastatus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.model.StatusImage;
import com.solbevo.mazastatus.util.AdConfig;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    /**
     * parseStatuses fills this with READY images that are not yet on disk and not yet tagged in
     * Prefs. loadImages hands it to DownloadImagesTask.
     */
    public ArrayList<StatusImage> statusList = new ArrayList<>();
    private NumberProgressBar progressBar;
    /**
     * Root of every iconSet path. It is the external files directory, or the internal files
     * directory if that lookup throws.
     */
    public String storageDir;
    public int pushMenuId;
    public int pushSubmenuId;
    /**
     * Index shared by languageNames, topicNames and the four per-language text arrays. It starts
     * at 0, and showLanguageDialog presets it to 2.
     */
    int selectedLanguage = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String shareLang = "direct";
    String[] languageNames, topicNames;
    String selectedTopic;
    Bundle bundle = new Bundle();
    Button confirmButton;
    private EditText languageInput;
    boolean languageSelected;
    FirebaseAnalytics analytics;
    FirebaseDatabase firebaseDatabase;
    private ListPopupWindow languagePopup;
    /**
     * Folder last created by saveBitmap. Because it starts empty, createAppDir in parseStatuses
     * creates storageDir/iconSet/ itself.
     */
    String lastDir = "";
    /**
     * Set to 1 only when the launching intent carries a push_menu extra. Otherwise it stays 0 and
     * is forwarded as 0.
     */
    int pushFlag;
    TextView loadingTitle;
    DatabaseReference bytesReference;
    /**
     * Parallel arrays of loading texts indexed by language id. loadStatuses copies one entry from
     * each into the matching single-text fields.
     */
    String[] initTexts, jokeTexts, completedTexts, connectionTexts;
    String initText, jokeText, completedText, connectionText;

    private void saveAppConfig() {
        // Copies ad settings from resources into MyPref before AdConfig.loadSettings runs. apply
        // updates the in-memory preferences at once, even though the disk write is asynchronous.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        editor.putString("status", getString(R.string.isfb_ads_active));
        editor.putString("google_banner", getResources().getString(R.string.banner_ad_unit_id));
        editor.putString("google_interstitial", getResources().getString(R.string.interstitialId));
        editor.putString("google_native_ad_id", getResources().getString(R.string.native_advanced_ad));
        editor.putString("facebook_banner", getResources().getString(R.string.fb_banner));
        editor.putString("facebook_interstitial", getResources().getString(R.string.fb_intertitial));
        editor.putString("facebook_native_ad_id", getResources().getString(R.string.fb_native));
        editor.apply();
        AdConfig.loadSettings(this);
    }

    private void requestStoragePermission() {
        Bundle permissionBundle = new Bundle();
        permissionBundle.putString(Constants.requestEvent, Constants.permissionEvent);
        permissionBundle.putString("screen_name", Constants.splashActivityName);
        AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.requestEvent, permissionBundle);
        // When Android says a rationale should be shown, the explanatory dialog asks first. Either
        // path requests with code 1, which is the only code onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * Preselects index 2 until the user picks. Only the confirm button marks the language as
     * selected in prefs.
     */
    private void showLanguageDialog() {
        this.languagePopup = new ListPopupWindow(this);
        ArrayAdapter languageAdapter = new ArrayAdapter<>(this, R.layout.item_simple_status, R.id.tv_element, this.languageNames);
        languagePopup.setAnchorView(languageInput);
        languagePopup.setAdapter(languageAdapter);
        // The "*" suffix is added to every language name shown in this field.
        languageInput.setText(languageNames[2] + "*");
        selectedLanguage = 2;
        languagePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list position is used directly as the language id for topics, text arrays
                // and the BYTES child key.
                languageInput.setText(languageNames[position] + "*");
                languagePopup.dismiss();
                selectedLanguage = position;
            }
        });
    }

    public void openFragmentList() {
        bundle.putString(Constants.eventKey, "LoadActivity");
        bundle.putString("screen_name", Constants.splashActivityName);
        AnalyticsHelper.getInstance().logFirebaseEvent(this, Constants.startKey, bundle);
        // Progress reaches 100 here whichever path led to this call. The splash activity is not
        // finished, so it stays below FragmentList on the back stack.
        progressBar.setProgress(100);
        Intent myIntent = new Intent(getApplicationContext(), FragmentList.class);
        // When no push extras came in, all three extras are 0.
        myIntent.putExtra(Constants.pushOnKey, pushFlag);
        myIntent.putExtra(Constants.pushMenuKey, pushMenuId);
        myIntent.putExtra(Constants.pushSubmenuKey, pushSubmenuId);
        startActivity(myIntent);
    }

    void loadImages(ArrayList<StatusImage> imagesList) {
        // With nothing to download, the screen goes straight to FragmentList.
        if (imagesList.size() == 0) {
            progressBar.setProgress(75);
            openFragmentList();
            return;
        }
        loadingTitle.setText(jokeText + ".");
        // The URL array is empty because the task reads addresses from its own StatusImage list.
        new DownloadImagesTask(imagesList).execute(new URL[0]);
    }

    void showTitleAndConnect() {
        // showTitleAndConnect, showConnectionText and startDownload call each other in one
        // main-thread pass. Each text therefore replaces the one before, and only the last one set
        // before the task starts shows.
        loadingTitle.setText(initText + ".");
        showConnectionText();
    }

    public void startDownload() {
        loadingTitle.setText(connectionText + "..");
        loadImages(statusList);
    }

    void loadStatuses(int languageId) {
        // languageId must be a valid index into all four text arrays.
        initText = initTexts[languageId];
        jokeText = jokeTexts[languageId];
        completedText = completedTexts[languageId];
        connectionText = connectionTexts[languageId];
        progressBar.setProgress(50);
        // A one-shot read of BYTES/<languageId>/DATA whose listener runs on the main thread. On
        // failure the error is only logged, so the screen stays at 50% and never navigates.
        bytesReference.child("" + languageId).child("DATA").get().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e("firebase", "Error getting data", task.getException());
                return;
            }
            Log.d("firebase", String.valueOf(task.getResult().getValue()));
            progressBar.setProgress(55);
            parseStatuses(task.getResult());
        });
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission needed");
        builder.setMessage("This permission is needed for app");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void showConnectionText() {
        loadingTitle.setText(connectionText + ".");
        startDownload();
    }

    public void createAppDir() {
        // Uses lastDir, so before any save this is storageDir/iconSet/. mkdirs creates the missing
        // parents.
        File appDir = new File(storageDir + File.separator + Constants.iconSetDir + lastDir);
        if (!appDir.exists() && !appDir.isDirectory()) {
            if (!appDir.mkdirs()) {
                Log.w("CreateDir", "Unable to create app dir!");
                return;
            }
            Log.i("CreateDir", "App dir created");
            return;
        }
        Log.i("CreateDir", "App dir already exists");
    }

    public void parseStatuses(DataSnapshot dataSnapshot) {
        createAppDir();
        progressBar.setProgress(65);
        Iterator<DataSnapshot> it = dataSnapshot.getChildren().iterator();
        while (it.hasNext()) {
            DataSnapshot child = it.next();
            loadingTitle.setText(initText + ".");
            QuoteMenuItem quoteObj = new QuoteMenuItem();
            // Each child is expected to be a map with HEAD, DESCRIPTION, IMAGE_URL and STAGE, plus
            // a QUOTS list whose entries carry the key QOUT.
            Map<String, Object> map = (Map) child.getValue();
            String head = (String) map.get("HEAD");
            String desc = (String) map.get("DESCRIPTION");
            String image = (String) map.get("IMAGE_URL");
            quoteObj.setNote((String) map.get("STAGE"));
            quoteObj.setHeading(head);
            quoteObj.setDescription(desc);
            quoteObj.setImageUrl(image);
            ArrayList<Map<String, Object>> quotList = (ArrayList) child.child("QUOTS").getValue();
            int numberOfQuots = (int) child.child("QUOTS").getChildrenCount();
            ArrayList<String> quotes = new ArrayList<>();
            // Quotes are added in reverse order. With three entries at indexes 0, 1 and 2, the
            // list becomes 2, 1, 0.
            for (int i = numberOfQuots - 1; i >= 0; i--) {
                quotes.add((String) quotList.get(i).get("QOUT"));
            }
            progressBar.setProgress(75);
            quoteObj.setTags(quotes);
            // Each entry must have STAGE, because getNote() is dereferenced here. Only READY
            // entries can queue an image.
            if (quoteObj.getNote().equalsIgnoreCase("READY")) {
                StatusImage imgStatus = new StatusImage(quoteObj.getFolder(), "head", quoteObj.getImageUrl(), quoteObj.getHeading());
                String filename = Prefs.getString(imgStatus.path, this);
                // An image is queued only when the Prefs tag stored under its path differs from
                // its label and no file with that name exists in iconSet/head. saveBitmap writes
                // that tag after a successful save.
                if (!filename.equalsIgnoreCase(imgStatus.label)) {
                    if (!ImageStorage.isImageSaved(imgStatus.path, "head", storageDir)) {
                        statusList.add(imgStatus);
                    }
                    progressBar.setProgress(85);
                }
            }
            loadingTitle.setText(initText + "..");
        }
        // This starts the download chain once every child has been examined.
        showTitleAndConnect();
        if (statusList.size() == 0) {
            progressBar.setProgress(30);
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            // getExternalFilesDir can return null when external storage is unavailable. The
            // resulting exception switches to the internal files directory.
            storageDir = getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            storageDir = getFilesDir().getPath();
            Log.i("Exception", e.toString());
        }
        progressBar = findViewById(R.id.progrssbar);
        loadingTitle = findViewById(R.id.loading_title);
        confirmButton = findViewById(R.id.set);
        languageNames = getResources().getStringArray(R.array.lang);
        topicNames = getResources().getStringArray(R.array.TOPIC);
        bundle.putString(Constants.eventKey, Constants.onStartKey);
        bundle.putString("screen_name", Constants.splashActivityName);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        languageSelected = prefs.getBoolean("isLanguageSelected", false);
        analytics = FirebaseAnalytics.getInstance(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseDatabase.getReference("jokes");
        firebaseDatabase.getReference("joke");
        bytesReference = FirebaseDatabase.getInstance().getReference("BYTES");
        // Permission is requested on every launch, before the language branch below.
        requestStoragePermission();
        bundle.putString(Constants.eventKey, Constants.onStartKey);
        bundle.putString("SHARE_LANG", shareLang);
        try {
            // The device's ANDROID_ID becomes the analytics user id. A failure is only logged.
            analytics.setUserId(Settings.Secure.getString(getContentResolver(), "android_id"));
        } catch (Exception e2) {
            Log.i("Exception", e2.toString());
        }
        initTexts = getResources().getStringArray(R.array.app_init);
        jokeTexts = getResources().getStringArray(R.array.loading_jokes);
        completedTexts = getResources().getStringArray(R.array.downloading_completed);
        connectionTexts = getResources().getStringArray(R.array.server_connection);
        saveAppConfig();
        AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.startKey, bundle);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString(Constants.pushMenuKey) != null) {
                pushFlag = 1;
                // push_menu arrives as a string and is parsed to int. push_submenu is read only
                // when the menu id is 0; for example, push_menu "0" with push_submenu "3" gives
                // pushFlag 1, pushMenuId 0 and pushSubmenuId 3.
                pushMenuId = Integer.parseInt(getIntent().getExtras().getString(Constants.pushMenuKey));
                if (pushMenuId == 0) {
                    pushSubmenuId = Integer.parseInt(getIntent().getExtras().getString(Constants.pushSubmenuKey));
                }
            }
            try {
                String str = getIntent().getExtras().getString("lang");
                if (str != null) {
                    shareLang = str;
                }
            } catch (Exception e3) {
                Log.i("Exception", e3.toString());
            }
        }
        languageInput = findViewById(R.id.acet_status);
        // On a returning launch the stored LANG_ID drives loading directly and the confirm button
        // is hidden. In that case showLanguageDialog is not called, so languagePopup is not
        // created and a tap on the field opens nothing.
        if (languageSelected) {
            // LANG_ID is the index stored by the confirm button.
            int selectedLangId = Prefs.getInt("LANG_ID",this);
            languageInput.setText(languageNames[selectedLangId] + "*");
            selectedLanguage = selectedLangId;
            loadStatuses(selectedLangId);
            confirmButton.setVisibility(View.INVISIBLE);
            loadingTitle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showLanguageDialog();
        }
        languageInput.setOnClickListener(v -> {
            // The popup exists only when showLanguageDialog ran, which happens on first launch.
            if (languagePopup != null) languagePopup.show();
        });
        confirmButton.setOnClickListener(v -> {
            loadingTitle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            selectedTopic = topicNames[selectedLanguage];
            // LANG_ID stores the index, and LANG stores the matching topic name.
            Prefs.putInt("LANG_ID", selectedLanguage,this);
            Prefs.putString("LANG", selectedTopic,this);
            // Leaves exactly one language topic subscribed. With four topics and selectedLanguage
            // 2, it subscribes to topic 2 and unsubscribes from topics 0, 1 and 3.
            for (int i = 0; i < topicNames.length; i++) {
                if (selectedLanguage == i) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topicNames[selectedLanguage]);
                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicNames[i]);
                }
            }
            // From now on, launches take the returning branch above and skip the picker.
            prefsEditor.putBoolean("isLanguageSelected", true);
            prefsEditor.apply();
            confirmButton.setVisibility(View.INVISIBLE);
            Bundle languageBundle = new Bundle();
            String lang = Prefs.getString("LANG",this);
            languageBundle.putString(getString(R.string.lang), lang);
            languageBundle.putString("screen_name", Constants.splashActivityName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.selectedLanguageKey, languageBundle);
            loadStatuses(selectedLanguage);
        });
        // On a returning launch, loadStatuses has already set initText. On first launch initText
        // is still null, which TextView shows as empty text.
        loadingTitle.setText(initText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                progressBar.setProgress(10);
                try {
                    // On a returning launch languagePopup is null, so the resulting exception is
                    // caught and only logged.
                    languagePopup.show();
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            } else {
                // A denial shows the explanatory dialog again, and the language flow continues
                // either way.
                showPermissionDialog();
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the queued images one by one on a background thread and saves each through
     * saveBitmap from that thread. When it finishes, it opens FragmentList.
     */
    private class DownloadImagesTask extends AsyncTask<URL, Integer, List<Bitmap>> {
        int imageCount;
        ArrayList<StatusImage> statuses;

        public DownloadImagesTask(ArrayList<StatusImage> statuses2) {
            statuses = statuses2;
        }

        @Override
        protected List<Bitmap> doInBackground(URL... urls) {
            imageCount = statuses.size();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            HttpURLConnection connection = null;
            for (int i = 0; i < imageCount; i++) {
                // toUrl returns null for a malformed address.
                URL url = toUrl(statuses.get(i).url);
                // a malformed address is skipped like a failed download
                if (url == null) continue;
                try {
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                    // The percentage counts completed positions. With four images, the second one
                    // (i = 1) gives 2 / 4 * 100 = 50.
                    publishProgress((int) ((float) (i + 1) / imageCount * 100.0F));
                    saveBitmap(bitmap, statuses.get(i).path, statuses.get(i).title, statuses.get(i).label);
                    // Cancellation is checked only after each image has been saved.
                    if (isCancelled()) {
                        return bitmaps;
                    }
                } catch (IOException e) {
                    // a failed image is skipped, the rest are still downloaded
                    e.printStackTrace();
                } finally {
                    // The same variable is reused on each pass, and each connection is closed
                    // before the next one opens.
                    if (connection != null) connection.disconnect();
                }
            }
            // The list is never filled, so an empty list is always returned.
            return bitmaps;
        }

        @Override
        protected void onPostExecute(List<Bitmap> result) {
            // Runs after every queued image has been tried, whether or not each one succeeded.
            loadingTitle.setText(completedText + "...");
            openFragmentList();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            // Even percentages show one dot and odd ones two. With three images, 33 gives "..",
            // while 66 and 100 give ".".
            if (values[0] % 2 == 0) {
                loadingTitle.setText(jokeText + ".");
                return;
            }
            loadingTitle.setText(jokeText + "..");
        }

        @Override
        protected void onPreExecute() {
            loadingTitle.setText(jokeText + ".");
            progressBar.setProgress(0);
        }

        @Override
        protected void onCancelled() {
        }
    }

    protected URL toUrl(String surl) {
        try {
            return new URL(surl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns null. A file that already exists is neither rewritten nor re-tagged; an image
     * that cannot be written leaves no file and no tag, so it is fetched again next time.
     */
    public String saveBitmap(Bitmap image, String fileName, String folder, String headMenuFragmentName) {
        // The same folder and fileName are used here and at the write below, so a stored file is
        // detected before any directory work.
        if (new File(storageDir + File.separator + Constants.iconSetDir + folder, fileName).exists()) {
            Log.i("FileName ", fileName + " file.exists");
            return null;
        }
        // The directory step runs only when the folder differs from the previous call. Consecutive
        // images in one folder therefore trigger it once.
        boolean sameDir = lastDir.equalsIgnoreCase(folder);
        lastDir = folder;
        if (!sameDir) {
            File userDir = new File(storageDir + File.separator + Constants.iconSetDir + lastDir);
            if (userDir.exists() || userDir.isDirectory()) {
                Log.i("CreateDir", "App dir already exists");
            } else if (!userDir.mkdirs()) {
                Log.w("CreateDir", "Unable to create app dir!");
            } else {
                Log.i("CreateDir", "App dir created" + lastDir);
            }
        }
        File file = new File(storageDir + File.separator + Constants.iconSetDir + folder, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // A null bitmap from a failed decode also throws here. The catch then deletes the file
            // so no empty PNG remains.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        // remembered so that parseStatuses does not queue this image again
        Prefs.putString(fileName,headMenuFragmentName,this);
        return null;
    }
}
