package com.solbevo.mazastatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.adapter.SmsListAdapter;
import com.solbevo.mazastatus.model.SmsListItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid of quotes from the "List_Array" extra. Tapping one opens the pager at that index.
 */
public class Second_Quot_List_Activity extends AppCompatActivity {

    GridView gridView;
    private String headerTitle;
    String[] quotes;
    Toolbar toolbar;
    ArrayList<SmsListItem> quoteItems;
    int []backgroundIds=
            {
                    R.drawable.card_bg_8,
                    R.drawable.card_bg_9,

            };
    ArrayList<Object> editorIcons = new  ArrayList<Object>();
    private AdView bannerAd;

    void setupAds() {
        // Pick a random page background
        int index=new Random().nextInt(backgroundIds.length);
        if(index!=backgroundIds.length) {
            Prefs.putInt("SETPAGEBG", backgroundIds[index], getBaseContext());
        }

        String unitId = getString(R.string.banner_ad_unit_id);
        MobileAds.initialize(this, unitId);
        bannerAd = findViewById(R.id.adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceMoto));
        adRequestBuilder.addTestDevice(getString(R.string.SwapnilTestDeviceSamsung));
        AdRequest adRequest = adRequestBuilder.build();
        bannerAd.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes this activity, FragmentList is started as a new
        // activity.
        Intent  GridList= new Intent(this, FragmentList.class);
        startActivity(GridList);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_love_text);
        Bundle extras = getIntent().getExtras();
        Log.i("Hello","");
        //Getting the data
        if (extras != null) {

            quotes = extras.getStringArray("List_Array");

        }
        try {
            // A missing extra yields null, and the size() call then throws into the empty catch.
            // editorIcons stays null and is forwarded as null below.
            editorIcons = (ArrayList<Object>) getIntent().getSerializableExtra("editor_icon_list");
            Log.i("editor_main size", editorIcons.size() + "");
        }catch( Exception ex)
        {

        }
        gridView = findViewById(R.id.gridview);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            headerTitle=Prefs.getString("SECOND_HEAD", this);


        setTitle(headerTitle);
        setupAds();

         /*---------Creating list items from the string array---------*/

        quoteItems = new ArrayList<>();
        // quotes must be present. Each item's id equals its position, so a grid position maps
        // straight to a quotes index.
        for (int i = 0; i < quotes.length; i++) {
            SmsListItem item = new SmsListItem();
            item.setId(i);
            item.setText(quotes [i]);
            Log.d("setQOUT", "" + quotes[i]);
            quoteItems.add(i, item);
        }
        SmsListAdapter theAdapter = new SmsListAdapter(this, R.layout.single_line_list, quoteItems);
        gridView.setAdapter(theAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int itemPosition, long id) {

                AnalyticsHelper.getInstance().logMessage("SELECTED " + itemPosition + " Second_Quot_List_Activity");

                Bundle params = new Bundle();
                // Logs the full quote text, not the position, as the choice value.
                params.putString(Constants.choiceKey, quotes[itemPosition]);
                params.putString("screen_name",Constants.secondQuotListActivityName);
                AnalyticsHelper.getInstance().logFirebaseEvent(parent.getContext(), Constants.clickEvent,params);

                Intent pagerIntent = new Intent(Second_Quot_List_Activity.this, Quat_Scroll_Pages_Activity.class);
                pagerIntent.putExtra("List_Array", quotes);
                pagerIntent.putExtra("editor_icon_list", editorIcons);
                pagerIntent.putExtra("CURR_POS", itemPosition);
                startActivity(pagerIntent);

            }
        });

    }

}
