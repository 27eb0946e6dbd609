/*
 * Full-screen picker for a graphic. It listens on the Realtime Database path "graphics/" plus the
 * keyMain extra and builds an ImageItem from each child. The items are shown in a three-column
 * RecyclerView through IconGridAdapter. A tap logs an analytics event and returns the item's
 * result string and parent key to the caller, then closes the screen.
 */
package com.solbevo.mazastatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solbevo.mazastatus.adapter.IconGridAdapter;
import com.solbevo.mazastatus.adapter.OnItemClickListener;
import com.solbevo.mazastatus.model.ImageItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Map;

public class LatestEditorGrid extends AppCompatActivity {

    ArrayList<ImageItem> items = new ArrayList<>();
    String logTag = "Latest Grid";
    IconGridAdapter adapter;
    String parentKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_list_recycleview);
        // The fullscreen window flag hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/";
        Bundle extras = getIntent().getExtras();
        // parentKey picks the database path, tags every item and goes back with the result.
        if (extras != null) parentKey = extras.getString("keyMain");
        // The listener stays registered. Each change rebuilds items and sets a fresh adapter and
        // layout manager on the list.
        FirebaseDatabase.getInstance().getReference("graphics/" + parentKey).addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(logTag, "Failed to read value.", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(logTag, "Value is: " + dataSnapshot.getValue());
                RecyclerView rvContacts = findViewById(R.id.rvContacts);
                GridLayoutManager layoutManager = new GridLayoutManager(LatestEditorGrid.this, 3);
                items.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child must be a map, and its fields are read under the keys held in
                    // Constants and cast to String.
                    Map<String, Object> map = (Map<String, Object>) postSnapshot.getValue();
                    ImageItem itemObj = new ImageItem();
                    String query = (String) map.get(Constants.displayNameKey);
                    String path = (String) map.get(Constants.urlKey);
                    itemObj.setDisplayName(query);
                    itemObj.setUrl(path);
                    itemObj.setCreationDate((String) map.get(Constants.creationDateKey));
                    itemObj.setCreationTime((String) map.get(Constants.creationTimeKey));
                    itemObj.setModifiedDate((String) map.get(Constants.modifiedDateKey));
                    itemObj.setModifiedTime((String) map.get(Constants.modifiedTimeKey));
                    itemObj.setParentKey(parentKey);
                    // items is cleared before this loop, so a repeated callback lists each child
                    // once.
                    items.add(itemObj);
                }
                // The click listener reads items by position when the tap happens, so it sees the
                // list from the latest delivery.
                adapter = new IconGridAdapter(getApplicationContext(), items, parentKey, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle params = new Bundle();
                        params.putString(Constants.selectEvent, items.get(position).getResultString());
                        params.putString("content_type", parentKey);
                        params.putString("screen_name", Constants.latestEditorGridName);
                        // The event records the chosen result string, the parent key as
                        // content_type and this screen's name.
                        AnalyticsHelper.getInstance().logFirebaseEvent(getApplicationContext(), Constants.clickEvent, params);
                        Intent intent = new Intent();
                        // The caller receives RESULT_STRING and KEY_PARENT with RESULT_OK.
                        intent.putExtra("RESULT_STRING", items.get(position).getResultString());
                        intent.putExtra("KEY_PARENT", parentKey);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                rvContacts.setLayoutManager(layoutManager);
                // Attach the adapter to the recyclerview to populate items
                rvContacts.setAdapter(adapter);
            }
        });
        // Listener results arrive later, so this logs the list as it stands before the first
        // delivery, which is empty.
        Log.i("graphicIcons Size", items.size() + "");
    }

}
