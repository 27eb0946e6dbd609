package com.solbevo.mazastatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevo.mazastatus.adapter.ImageStripAdapter;
import com.solbevo.mazastatus.util.AnalyticsHelper;

/**
 * Dialog-sized picker of card backgrounds. Choosing one stores it and reopens the quote pager at
 * the same position.
 */
public class Popup_Window_Child_Grid_Activity extends Activity {

    String[] quotes;
    int currentPosition;
    /**
     * Grid positions index this array directly, so its order must match what ImageStripAdapter
     * shows.
     */
    int []backgroundIds=
            {
                    R.drawable.card_bg_8,
                    R.drawable.card_bg_9,

            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_card_change);
        Bundle extras = getIntent().getExtras();
        String[] listArray = getIntent().getExtras().getStringArray("List_Array");
        if (extras != null) {
            currentPosition = extras.getInt("CURR_POS");
            quotes = listArray;
        }

        // Logic for displaying popup window in optimal size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The window is 80% by 60% of the display; for example, 1080×1920 gives 864×1152.
        getWindow().setLayout((int) (width * .8), (int) (height * .6));


        final GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new ImageStripAdapter(this, backgroundIds));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int itemPosition, long id) {

                Bundle params = new Bundle();
                params.putString(Constants.choiceKey, itemPosition+"");
                params.putString("screen_name", Constants.popupChildGridActivityName);
                AnalyticsHelper.getInstance().logFirebaseEvent(Popup_Window_Child_Grid_Activity.this.getBaseContext(), Constants.clickEvent, params);

                // Stores the drawable resource id, not the grid index, under SETPAGEBG.
                Prefs.putInt("SETPAGEBG", backgroundIds[itemPosition], getBaseContext());
                // The pager that opened this popup was not finished, so the back stack then holds
                // it below the new pager.
                Intent pagerIntent = new Intent(Popup_Window_Child_Grid_Activity.this, Quat_Scroll_Pages_Activity.class);
                pagerIntent.putExtra("CURR_POS", currentPosition);
                pagerIntent.putExtra("List_Array", quotes);
                startActivity(pagerIntent);
                finish();
            }
        });

    }

}
