/*
 * Runs the app's main screen: a bottom bar switches between three content fragments, a side drawer
 * opens external links or shares the app, and the toolbar menu shows a disclaimer, rates, shares
 * or restarts language choice. onCreate reads the stored language id, which picks the menu titles,
 * share text and database path for jokes, then reads push extras before setupNavigation selects
 * the first tab. Joke and status counts are compared with counts kept in Prefs to put badges on
 * tabs 1 and 2, and opening a tab stores the new count and removes its badge. Back press returns
 * to the home tab or offers to exit.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.SplashActivity;
import com.solbevo.mazastatus.j.TopicFragment;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class FragmentList extends AppCompatActivity
        implements HeadMenuFragment.OnFragmentInteractionListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Indexed by languageId, so a stored LANG_ID outside 0 to 2 throws in onCreate; each array
     * needs at least three titles because tabs 0 to 2 read them.
     */
    private final int[] menuArrayIds = {
            R.array.listMenu0,
            R.array.listMenu1,
            R.array.listMenu2, };
    /**
     * Indexed by the LANG_ID preference when sharing from the drawer; entries 0 and 2 point to the
     * same string.
     */
    public static final int[] shareStringIds = {
            R.string.share_card_facebook_qouts,
            R.string.share_card_facebook_qoutshindi,
            R.string.share_card_facebook_qouts, };
    public String logTag = "LoadIcons";
    /**
     * Replaced from Prefs in onCreate; value 2 selects the top-level "jokes" database node, any
     * other value a per-language "joke/<id>/list" node.
     */
    public int languageId = 2;
    public SpinKitView spinKitView;
    /**
     * Set only when the push flag is 1, and passed to the home fragment as colorMode.
     */
    public int notificationMenu;
    /**
     * Passed to the home fragment as layoutMode; stays 0 unless opened from a push.
     */
    public int notificationSubIndex;
    NavigationView navigationView;
    HeadMenuFragment homeFragment;
    JokePaperFragment jokesFragment;
    AdManager permissionChecker;
    InterstitialAd interstitialAd;
    SharedPreferences prefs;
    String language;
    String[] menuTitles;
    FirebaseDatabase database;
    Toolbar toolbar;
    BottomNavigationView bottomNavigation;
    DatabaseReference jokesRef;

    /**
     * Read from the ISDIRECT extra; when true, setupNavigation opens the tab at activityIndex
     * instead of home.
     */
    boolean isDirect;
    int activityIndex;
    /**
     * 1 when the activity was started from a push notification; stays 0 if extras are absent,
     * because the failed read is caught.
     */
    int notificationFlag;
    String shareText;
    /**
     * Index 0 to 2 of the selected tab, set by navigationListener before the fragment changes, and
     * read by onBackPressed to decide between going home and offering exit.
     */
    int currentTab = 0;
    /**
     * Raised only when the database holds more jokes than storedJokesCount; selectMenuItem writes
     * it to Prefs when tab 1 opens.
     */
    int jokesCount = 0;
    /**
     * Joke count from the last visit, loaded from the per-language key "TOTAL_JOKES_<languageId>".
     */
    int storedJokesCount = 0;
    /**
     * Number of entries in the status folder, set by countStatusFiles.
     */
    int statusCount = 0;
    /**
     * Status count from the last visit, under the single key "TOTAL_STATUS" shared by all
     * languages.
     */
    int storedStatusCount = 0;
    Boolean isDataStored = false;
    /**
     * Holds only the most recently inflated badge; each showBadge call replaces it.
     */
    private View badgeView;
    /**
     * Maps the three bottom-bar item ids to tab indexes 0 to 2; returning false for any other id
     * leaves the current selection in place.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    currentTab = 0;
                    selectMenuItem(0, item);
                    return true;
                case R.id.navigation_dashboard:
                    currentTab = 1;
                    selectMenuItem(1, item);
                    return true;
                case R.id.navigation_whats_app_status:
                    currentTab = 2;
                    selectMenuItem(2, item);
                    return true;
            }
            return false;
        }
    };

    /**
     * Copies the ads-active flag and the ad unit ids for two ad networks from string resources
     * into the "MyPref" file on every launch; apply writes them in the background.
     */
    private void saveAdConfig() {
        SharedPreferences sharedPreference =
                getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.putString("status", getString(R.string.isfb_ads_active));
        editor.putString("google_banner", getResources().getString(R.string.banner_ad_unit_id));
        editor.putString("google_interstitial", getResources().getString(R.string.interstitialId));
        editor.putString(
                "google_native_ad_id", getResources().getString(R.string.native_advanced_ad));
        editor.putString("facebook_banner", getResources().getString(R.string.fb_banner));
        editor.putString("facebook_interstitial", getResources().getString(R.string.fb_intertitial));
        editor.putString("facebook_native_ad_id", getResources().getString(R.string.fb_native));
        editor.apply();
    }

    /**
     * The bar's first child is the menu view, whose children are the item views in menu order, so
     * position 1 is the jokes tab and 2 the status tab.
     */
    private void showBadge(int position, String count) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        View v = bottomNavigationMenuView.getChildAt(position);

        BottomNavigationItemView itemView = (BottomNavigationItemView) v;

        // Inflated with the menu view as parent only for layout parameters; attaching is left to
        // addView below.
        badgeView =
                LayoutInflater.from(this)
                        .inflate(R.layout.custom_badge_layout, bottomNavigationMenuView, false);

        TextView textView = badgeView.findViewById(R.id.notifications_badge);
        textView.setText(count);

        itemView.addView(badgeView);
    }

    /**
     * Static so it needs only the bar and an item id; updateBadge passes the id of the item view
     * found at a tab position.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView, @IdRes int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // The badge is added as the third child of the item view.
        if (itemView.getChildCount() == 3) {
            itemView.removeViewAt(2);
        }
    }

    /**
     * Shows a single-button dialog with the disclaimer text; pressing OK closes it.
     */
    public void showDisclaimer() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Disclaimer");
        dialog.setMessage(getString(R.string.disclaimer));
        dialog.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle param = new Bundle();
                        param.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "DISCLAIMER_OK");
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Starts the launcher home screen, which moves the app to the background without finishing
     * this activity. It asks for no further ad: a failed load would call it again.
     */
    public void returnToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Needs toolbar, spinKitView, menuTitles, jokesRef and the push fields set first, because
     * selecting an item runs navigationListener at once and builds a fragment from them.
     */
    public void setupNavigation() {
        languageId = Prefs.getInt("LANG_ID", this);
        Log.i("Language Code", "" + languageId);
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs selectMenuItem(0), so the home fragment is created here with the push values before
        // any other tab is chosen.
        bottomNavigation.setSelectedItemId(R.id.navigation_home);

        // Titles come from the language array, replacing those in the menu resource.
        bottomNavigation.getMenu().getItem(0).setTitle(menuTitles[0]);
        bottomNavigation.getMenu().getItem(1).setTitle(menuTitles[1]);
        bottomNavigation.getMenu().getItem(2).setTitle(menuTitles[2]);

        spinKitView.setVisibility(View.INVISIBLE);

        String bannerAdUnitId = getString(R.string.banner_ad_unit_id);

        Bundle bundle = getIntent().getExtras();
        // Without extras, isDirect stays false and the home tab chosen above is kept.
        if (bundle != null) {
            isDirect = bundle.getBoolean("ISDIRECT");
            activityIndex = bundle.getInt("ACTIVITYINDEX");
        }
        // ACTIVITYINDEX must be 0 to 2; it picks both the menu item and the case in
        // selectMenuItem.
        // Selecting the item goes through navigationListener, so currentTab and the bar follow.
        if (isDirect) {
            bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(activityIndex).getItemId());
            Log.d("isIndex", "" + activityIndex);
        }
        // Opened from a push notification: jump to the requested tab.
        if (notificationFlag == 1) {
            View child;
            switch (notificationMenu) {
                case 0:
                    // setSelectedItemId above already built the home fragment with the push values.
                    break;
                case 1:
                    // performClick on the item view triggers navigationListener as a tap would, so
                    // currentTab and the toolbar title follow; a notificationMenu outside 0 to 2
                    // leaves home selected.
                    child = bottomNavigation.findViewById(R.id.navigation_dashboard);
                    child.performClick();
                    break;
                case 2:
                    child = bottomNavigation.findViewById(R.id.navigation_whats_app_status);
                    child.performClick();
                    break;
            }
        }
    }

    /**
     * Logs the chosen title and language, then replaces the content fragment and toolbar title for
     * the given tab; the menu item's title is reset to the localized one.
     */
    public void selectMenuItem(int position, MenuItem item) {
        AnalyticsHelper.getInstance().logMessage("Menu :" + menuTitles[position]);
        Bundle param = new Bundle();
        param.putString(Constants.selectEvent, menuTitles[position]);
        param.putString(getString(R.string.lang), language);
        param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
        AnalyticsHelper.getInstance().logFirebaseEvent(this, Constants.menuKey, param);
        switch (position) {
            case 0:
                toolbar.setTitle(menuTitles[0]);
                item.setTitle(menuTitles[0]);
                // A new home fragment is built each time, carrying the push flag, sub-index and
                // menu values as its style, layout and color settings.
                homeFragment = new HeadMenuFragment();
                homeFragment.bgStyle = notificationFlag;
                homeFragment.layoutMode = notificationSubIndex;
                homeFragment.colorMode = notificationMenu;
                showFragment(homeFragment);

                break;
            case 1:
                toolbar.setTitle(menuTitles[1]);
                jokesFragment = new JokePaperFragment(this, jokesRef);
                showFragment(jokesFragment);
                item.setTitle(menuTitles[1]);
                // Example: stored 10, fetched 13 gives a badge "3"; opening this tab writes 13 to
                // Prefs and removes the badge, while storedJokesCount stays 10 in memory.
                if (jokesCount > storedJokesCount) {
                    Prefs.putInt("TOTAL_JOKES_" + languageId, jokesCount, this);
                    updateBadge(1);
                }
                break;
            case 2:
                showFragment(new TopicFragment());
                toolbar.setTitle(menuTitles[2]);
                item.setTitle(menuTitles[2]);

                // Same idea for statuses: the folder count is saved only when it exceeds the
                // stored one, then the tab 2 badge is removed.
                if (statusCount > storedStatusCount) {
                    Prefs.putInt("TOTAL_STATUS", statusCount, this);
                    updateBadge(2);
                }
                break;
        }
    }

    /**
     * Called from onBackPressed on tabs 1 and 2, so the dialog appears on each such back press
     * until the user reports liking the app.
     */
    public void showRateDialog() {

        if (permissionChecker.getBoolean(AdManager.appRatedKey)) {
            return;
        }

        Bundle params = new Bundle();
        params.putString(Constants.choiceKey, Constants.rateUsEvent);
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);

        AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, params);
        RatingDialog.Builder rateThisApp = new RatingDialog.Builder(this);
        rateThisApp.setTitle("Like New Wave 2021");
        rateThisApp.setTitleColor(R.color.grey_500);
        rateThisApp.setButtonColor(R.color.grey_500);

        // Store page built from this app's own package name.
        rateThisApp.setPlayStoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName());

        rateThisApp.setListener(liked -> {
            // Only a liked answer sets the flag that suppresses later prompts; a dislike leaves it
            // unset.
            if (liked) permissionChecker.putBoolean(AdManager.appRatedKey, true);
        });
        rateThisApp.build().show();
    }

    /**
     * Returns the builder unshown so the caller can show it; Ok calls finish on this activity,
     * whatever activity the builder was made for.
     */
    public AlertDialog.Builder buildNoInternetDialog(Activity fragmentList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentList);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
        return builder;
    }

    /**
     * Reads the joke node once rather than listening, compares its child count with
     * storedJokesCount, and shows the tab 1 badge in the callback, which runs after onCreate has
     * loaded the stored counts.
     */
    public void listenJokeCount() {
        jokesRef
                .get()
                .addOnCompleteListener(
                        new OnCompleteListener<DataSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DataSnapshot> task) {
                                if (!task.isSuccessful()) {
                                    Log.e("firebase", "Error getting data", task.getException());
                                } else {
                                    Log.d("firebase", String.valueOf(task.getResult().getValue()));
                                    task.getResult().getValue().toString();
                                    Log.d(logTag, "Value is: " + task.getResult().getChildrenCount());
                                    int jsonCount = (int) task.getResult().getChildrenCount();
                                    // When jokes were removed, the stored count drops to the real
                                    // one so later additions are counted from there.
                                    if (jsonCount < storedJokesCount) {
                                        Prefs.putInt("TOTAL_JOKES_" + languageId, jsonCount, FragmentList.this);
                                    }

                                    if (jsonCount > storedJokesCount) {
                                        jokesCount = jsonCount;

                                        int result = jokesCount - storedJokesCount;

                                        Log.d(logTag, "Result is result: " + result);
                                        // Differences 1 to 5 show the exact number; a larger gap
                                        // shows "5+", e.g. stored 10 and 20 children give 10, so
                                        // "5+".
                                        if (result > 0 && result < 6) showBadge(1, result + "");
                                        else showBadge(1, "5+");
                                    }
                                }
                            }
                        });
    }

    /**
     * Counts entries in a fixed status folder under the external storage root; if the folder is
     * missing or unreadable, listFiles gives null, files.length throws, and the empty catch leaves
     * statusCount at 0 and shows no badge.
     */
    public void countStatusFiles() {
        try {
            String ExternalStorageDirectoryPath =
                    Environment.getExternalStorageDirectory().toString();
            String targetPath = ExternalStorageDirectoryPath + "/WhatsApp/Media/.Statuses";
            Log.d("Files", "Path: " + targetPath);
            File targetDirector = new File(targetPath);
            File[] files = targetDirector.listFiles();
            Log.d("Files", "Size: " + files.length);
            statusCount = files.length;

            // Fewer files than stored lowers the stored count so new files are measured from the
            // current number.
            if (statusCount < storedStatusCount) {
                Prefs.putInt("TOTAL_STATUS", statusCount, FragmentList.this);
            }

            // Badge shows roughly how many statuses are new since the stored count.
            if (statusCount > storedStatusCount) {
                int result = statusCount - storedStatusCount;
                String label = "1+";

                // Gaps 1 to 5 show "1+", 6 to 10 "5+", above 10 "10+"; e.g. stored 4 and 11 files
                // give 7, so "5+".
                if (result > 10) label = "10+";
                else if (result > 5) label = "5+";

                showBadge(2, label);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_list_bottom_navigation);
        permissionChecker = new AdManager(this);
        spinKitView = findViewById(R.id.spin_kit);

        languageId = Prefs.getInt("LANG_ID", this);
        // languageId must be 0 to 2 here, since it indexes menuArrayIds.
        menuTitles = getResources().getStringArray(menuArrayIds[languageId]);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(menuTitles[0]);
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.ad_unit_id));

        AnalyticsHelper.getInstance()
                .loadAd(interstitialAd, this, getString(R.string.interstitialId));

        database = FirebaseDatabase.getInstance();

        File f;
        String str;

        try {
            // Falls back to internal app storage when the external directory can't be resolved,
            // for example when getExternalFilesDir returns null and getAbsolutePath throws.
            f = getExternalFilesDir(null);
            str = f.getAbsolutePath();
        } catch (Exception e) {
            f = getFilesDir();
            str = f.getPath();
            Log.i("exception", e.toString());
        }

        // Example: languageId 1 gives "joke/1/list"; languageId 2 reads "jokes". jokesRef must be
        // set before setupNavigation, which may build the jokes fragment with it.
        if (languageId != 2) {
            jokesRef = database.getReference("joke").child(languageId + "").child("list");
        } else jokesRef = database.getReference("jokes");
        String[] shareMessage = getResources().getStringArray(R.array.tag_share);

        // tag_share is indexed by the same language id, so it needs one entry per language.
        shareText = shareMessage[languageId];

        language = Prefs.getString("LANG", this);

        // Fetches the messaging registration token and logs only whether it arrived.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(logTag, "Fetching FCM registration token failed", task.getException());
                                    return;
                                }

                                Log.d("FCM_TOKEN", "Token received");
                            }
                        });

        // The request is asynchronous, so countStatusFiles later in this method runs before the
        // user answers; on a first launch the folder may be unreadable and no status badge
        // appears.
        requestStoragePermission();
        this.prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        saveAdConfig();

        try {
            // With no extras, getInt on null throws; the catch leaves notificationFlag at 0 and
            // the push values unset.
            this.notificationFlag = extras.getInt(Constants.pushOnKey);
            if (notificationFlag == 1) {
                this.notificationMenu = extras.getInt(Constants.pushMenuKey);
                this.notificationSubIndex = extras.getInt(Constants.pushSubmenuKey);
            }
        } catch (Exception exception) {
            Log.i("pushnotification", "Is Off");
        }

        try {
            ArrayList arrayList = (ArrayList) getIntent().getSerializableExtra(Constants.jokeListLayout);
        } catch (Exception e) {
            Log.i("Exception", e.toString());
        }

        // Runs after the push fields and jokesRef are set, because it selects a tab that reads
        // them.
        setupNavigation();

        this.prefs.edit();
        this.prefs.getBoolean("isLanguageSelected", false);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        isDataStored = prefs.getBoolean("isDataStored", false);

        // Without previously stored data and with no network, the dialog offers only Ok, which
        // closes this activity.
        if (!isDataStored && !isNetworkAvailable(this)) {
            buildNoInternetDialog(this).show();
        }

        // Loaded after setupNavigation and before the two count checks below, which compare
        // against these values.
        storedJokesCount = Prefs.getInt("TOTAL_JOKES_" + languageId, this);
        storedStatusCount = Prefs.getInt("TOTAL_STATUS", this);

        listenJokeCount();
        countStatusFiles();

        Prefs.getInt("NEW_EDITOR", this);
    }

    /**
     * Asks for write access only when not already granted; the answer arrives later under request
     * code 112.
     */
    private void requestStoragePermission() {
        int writePermissionCheck =
                ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = (writePermissionCheck == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
    }

    /**
     * Requires an active network that is connected or connecting, then accepts it only if the
     * mobile (type 0) or wifi (type 1) network is; an active network of any other type returns
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            return mobileInfo != null && mobileInfo.isConnectedOrConnecting() || wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * The four link items open LinkRedirect entries 0 to 3, so that array needs four URLs; the
     * share item reads LANG_ID again to pick its text. Every item closes the drawer and reports
     * the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        String[] externalLink = getResources().getStringArray(R.array.LinkRedirect);
        Bundle param = new Bundle();

        if (id == R.id.nav_camera) {
            AnalyticsHelper.getInstance().logMessage("OPEN URL" + externalLink[0] + "PAGE");
            AnalyticsHelper.getInstance().openUrl(this, externalLink[0]);
        } else if (id == R.id.nav_gallery) {

            AnalyticsHelper.getInstance().logMessage("OPEN URL" + externalLink[1] + "PAGE");
            AnalyticsHelper.getInstance().openUrl(this, externalLink[1]);
        } else if (id == R.id.nav_slideshow) {
            AnalyticsHelper.getInstance().logMessage("OPEN URL" + externalLink[2] + "PAGE");
            AnalyticsHelper.getInstance().openUrl(this, externalLink[2]);
        } else if (id == R.id.nav_manage) {

            param.putString(Constants.selectEvent, Constants.playStoreGamePageKey);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
            AnalyticsHelper.getInstance().logMessage("OPEN URL" + externalLink[3] + "PAGE");
            AnalyticsHelper.getInstance().openUrl(this, externalLink[3]);
        } else if (id == R.id.nav_share) {
            param.putString(Constants.selectEvent, Constants.shareAppKey);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.shareEvent, param);
            AnalyticsHelper.getInstance().logMessage("SHARE NAVIGATION DRAWER START PAGE");
            AnalyticsHelper.getInstance().shareViaChooser(this, getString(shareStringIds[Prefs.getInt("LANG_ID", this)]));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the top toolbar menu whose items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.top_start_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Disclaimer, rate, language and share items are consumed here; any other item goes to the
        // superclass.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            AnalyticsHelper.getInstance().logMessage("Disclaimer Clicked");
            Bundle param = new Bundle();
            param.putString(Constants.clickEvent, Constants.disclaimerKey);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
            showDisclaimer();
            return true;
        }

        Bundle param = new Bundle();

        if (id == R.id.rate_us) {
            param.putString(Constants.selectEvent, Constants.rateUsEvent);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
            AnalyticsHelper.getInstance().logMessage("OPEN URL APP PAGE");
            AnalyticsHelper.getInstance().openUrl(this, getString(R.string.AppLink));
            return true;
        }

        if (id == R.id.select_lang) {
            param.putString(Constants.currentLanguageKey, language);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.changeLanguageEvent, param);
            AnalyticsHelper.getInstance().logMessage(Constants.changeLanguageEvent);

            // Clearing isLanguageSelected and starting the splash screen lets the user pick a
            // language again; this activity is not finished.
            SharedPreferences.Editor editor =
                    getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
            editor.putBoolean("isLanguageSelected", false);
            editor.apply();

            startActivity(new Intent(this, SplashActivity.class));
            return true;
        }

        if (id == R.id.share_app) {
            param.putString(Constants.selectEvent, Constants.shareAppKey);
            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
            AnalyticsHelper.getInstance().logMessage("SHARE APP ON HOME PAGE");
            // Shares the text chosen by languageId in onCreate.
            AnalyticsHelper.getInstance().shareViaChooser(this, shareText);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the item view at a tab position and passes its id to removeBadge, which looks the view
     * up again by that id.
     */
    public void updateBadge(int position) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(position);

        removeBadge(bottomNavigation, itemView.getId());
    }

    /**
     * Replaces the content area and adds each switch to the back stack; onBackPressed here never
     * calls the superclass, so back presses don't pop that stack.
     */
    public void showFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Off the home tab, back offers the rating dialog and reselects home through
     * navigationListener, which builds a fresh home fragment; on home it asks whether to exit.
     */
    @Override
    public void onBackPressed() {

        Log.i("Onbackpressed ", "FragmentList");
        // One bundle is shared by both exit buttons; each press adds its own event value before
        // logging.
        Bundle param = new Bundle();
        param.putString(getString(R.string.lang), language);
        if (currentTab != 0) {
            showRateDialog();
            bottomNavigation.setSelectedItemId(R.id.navigation_home);
        } else {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(FragmentList.this);
            exitDialog.setMessage("Do you want to Exit?");
            exitDialog.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            param.putString(Constants.clickEvent, Constants.exitAppEvent);
                            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
                            // Shows the shared interstitial before exiting; the ad listener set
                            // below decides what happens when it closes or fails.
                            AnalyticsHelper.getInstance().showAd(FragmentList.this);
                            AnalyticsHelper.getInstance().exitApp(FragmentList.this);
                        }
                    });

            exitDialog.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            param.putString(Constants.clickEvent, Constants.dontExitAppEvent);
                            param.putString(FirebaseAnalytics.Param.SCREEN_NAME, Constants.fragmentListName);
                            AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, param);
                        }
                    });
            exitDialog.setNeutralButton(
                    "Rate Us",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsHelper.getInstance().logMessage("Rate Us Clicked");
                            AnalyticsHelper.getInstance().openUrl(FragmentList.this, getString(R.string.rate_us));
                        }
                    });

            exitDialog.create().show();

            // Set after the dialog is shown and replaced on every back press from home; closing
            // the ad or failing to load it sends the user to the launcher home screen.
            AnalyticsHelper.getInstance()
                    .interstitialAd.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdClosed() {

                            returnToHome();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            returnToHome();
                        }

                        @Override
                        public void onAdLoaded() {}

                        @Override
                        public void onAdOpened() {}

                        @Override
                        public void onAdClicked() {}

                        @Override
                        public void onAdImpression() {}
                    });
        }
    }
}
