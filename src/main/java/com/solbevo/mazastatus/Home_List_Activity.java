/*
 * Home screen that lists entries read from the Realtime Database "BYTES" node in a grid, with a
 * banner ad and a share action in the toolbar. loadItems listens on that node and builds a
 * QuoteMenuItem from each child's fields and its QUOTS list. It keeps only entries whose stage
 * reads READY and hands them to ListItemAdapter. Tapping an entry stores a background id and the
 * heading in Prefs, then opens Second_Quot_List_Activity with the entry's tags and heading.
 * onCreate sets the content view before loadBannerAd and the view lookups, since both need the
 * inflated layout.
 */
package com.solbevo.mazastatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.adapter.ListItemAdapter;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Map;

public class Home_List_Activity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    String[] menuItems;
    //------------Firebase----------------//
    DatabaseReference bytesRef;
    StorageReference storageRef;
    GridView boxGrid;
    private AdView adView;
    GridView gridView;
    /**
     * Holds two backgrounds, indexed by grid position in the click handler.
     */
    int[] backgroundIds = {
            R.drawable.card_bg_8,
            R.drawable.card_bg_9

    };
    ArrayList<QuoteMenuItem> items = new ArrayList<>();
    private int pageType;

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Initializes Mobile Ads, registers two test devices named in string resources and loads one
     * request into the adView1 banner.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, getString(R.string.banner_ad_unit_id));
        adView = findViewById(R.id.adView1);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceMoto));
        adRequestBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceSamsung));
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
    }

    /**
     * Each data delivery lists the ready entries afresh in the items field.
     */
    public void loadItems(DatabaseReference ref, StorageReference stoRef, final Context ctx, GridView boxGrid, final int simpleRowBit) {
        // The fields take the passed storage reference and grid. The adapter built below also uses
        // stoRef.
        storageRef = stoRef;
        this.boxGrid = boxGrid;

        // The listener stays attached and runs again on every change under this node, and each run
        // rebuilds items from all direct children.
        FirebaseDatabase.getInstance().getReference("BYTES").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataObj) {
                items.clear();
                for (DataSnapshot postSnapshot : dataObj.getChildren()) {
                    QuoteMenuItem quoteObj = new QuoteMenuItem();
                    // Each child must hold a map whose HEAD, DESCRIPTION, ID, IMAGE_URL and STAGE
                    // values are strings, or the casts fail.
                    Map<String, Object> map = (Map<String, Object>) postSnapshot.getValue();
                    String category = (String) map.get("HEAD");
                    String label = (String) map.get("DESCRIPTION");
                    String key = (String) map.get("ID");
                    String icon = (String) map.get("IMAGE_URL");
                    String note = (String) map.get("STAGE");
                    quoteObj.setNote(note);
                    quoteObj.setHeading(category);
                    quoteObj.setDescription(label);
                    quoteObj.setImageUrl(icon);
                    ArrayList<Map<String, String>> objList = (ArrayList<Map<String, String>>) postSnapshot.child("QUOTS").getValue();
                    Long tagsSize = postSnapshot.child("QUOTS").getChildrenCount();
                    ArrayList<String> arrList = new ArrayList<>();
                    // QUOTS is read as a list of maps, walked from the last index down, and the
                    // "QOUT" value of each is taken. The tags therefore come out reversed: q0, q1,
                    // q2 become [q2, q1, q0].
                    for (int i = tagsSize.intValue() - 1; i >= 0; i--) {
                        Map<String, String> tagMap = objList.get(i);
                        String tagName = tagMap.get("QOUT");
                        arrList.add(tagName);
                    }
                    quoteObj.setTags(arrList);
                    // The stage test ignores case, so "ready" and "Ready" keep the entry and any
                    // other value drops it.
                    if (quoteObj.getNote().equalsIgnoreCase("READY")) {
                        items.add(quoteObj);
                    }

                }
                // When no entry is ready, the flag is not written and the grid keeps whatever
                // adapter it had. commit writes the flag synchronously.
                if (items.size() > 0) {
                    preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putBoolean("isDataStored", true);
                    prefsEditor.commit();
                    ListItemAdapter gridApp = new ListItemAdapter(ctx, simpleRowBit, items, stoRef);
                    boxGrid.setAdapter(gridApp);
                }
            }

            @Override
            public void onCancelled(DatabaseError dObj) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItems = getResources().getStringArray(R.array.listMenu0);
        // The stored LANG_ID indexes FragmentList.shareStringIds, and the chosen text becomes the
        // shared AnalyticsHelper.shareText that the share menu sends.
        AnalyticsHelper.shareText = getString(FragmentList.shareStringIds[Prefs.getInt("LANG_ID", this)]);
        setContentView(R.layout.activity_main);
        loadBannerAd();
        gridView = findViewById(R.id.gridView1);
        try {
            Bundle extras = getIntent().getExtras();
            // pageType is fixed at 2, so bytesRef below points at "BYTES/2".
            pageType = 2;
        } catch (Exception e) {
            Log.d("LogisBackPressed", "" + e);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                QuoteMenuItem obj = (QuoteMenuItem) gridView.getAdapter().getItem(i);
                // The tags are copied into a String array to go into the List_Array extra.
                String[] quotesList = new String[obj.getTags().size()];
                for (int index = 0; index < obj.getTags().size(); index++) {
                    quotesList[index] = obj.getTags().get(index);
                }
                // Positions 0 and 1 take the matching background. Any higher position overruns the
                // two-element array, and the catch then picks a random index from AnalyticsHelper
                // in the range 0 to 1. For example, position 3 gets one of the two at random.
                try {
                    Prefs.putInt("SETPAGEBG", backgroundIds[i], Home_List_Activity.this);
                } catch (Exception e) {
                    Prefs.putInt("SETPAGEBG", backgroundIds[AnalyticsHelper.getInstance().randomInt(0, backgroundIds.length - 1)], Home_List_Activity.this);
                }
                AnalyticsHelper.getInstance().logMessage("SELECTED " + obj.getHeading() + " Home_List_Activity");
                Intent myIntent = new Intent(Home_List_Activity.this, Second_Quot_List_Activity.class);
                myIntent.putExtra("List_Array", quotesList);
                myIntent.putExtra("SECOND_HEAD", obj.getHeading());
                // The heading goes both into the intent and into Prefs under the same key.
                Prefs.putString("SECOND_HEAD", obj.getHeading(), Home_List_Activity.this);
                startActivity(myIntent);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(menuItems[0]);
        setSupportActionBar(toolbar);
        bytesRef = FirebaseDatabase.getInstance().getReference("BYTES").child("" + pageType);
        // keepSynced keeps this path's data in the local cache and up to date.
        bytesRef.keepSynced(true);
        storageRef = FirebaseStorage.getInstance().getReference();
        // Passes the one-row layout that ListItemAdapter uses for each cell.
        loadItems(bytesRef, storageRef, this, gridView, R.layout.firstlistbox);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.love_calculator_bar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The whatsapp menu item logs an event and sends the share text set in onCreate.
        if (id == R.id.whatsapp) {
            AnalyticsHelper.getInstance().logMessage("POST FB PAGE APP LINK");
            AnalyticsHelper.getInstance().shareToWhatsApp(Home_List_Activity.this, AnalyticsHelper.getInstance().shareText);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
