/*
 * Builds the quote category grid from a Firebase snapshot and opens the quote list for one
 * category. fetchQuots reads the language id from Prefs, fetches BYTES/<id>/DATA once, and hands
 * the snapshot to loadItems. loadItems turns each READY child into a QuoteMenuItem with its quotes
 * and an unread badge, sets the grid adapter, and may then call openQuotDetail. openQuotDetail
 * finds the item by its ID through the grid's adapter, so it works only after loadItems has set
 * one.
 */
package com.solbevo.mazastatus.loader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.Second_Quot_List_Activity;
import com.solbevo.mazastatus.adapter.ListItemAdapter;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Map;

public class HeadMenuLoader {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    Context context;
    StorageReference storage;
    public GridView gridView;
    ArrayList<QuoteMenuItem> items = new ArrayList<>(25);
    /**
     * autoOpen, selectedQuotId and openedOnce are only read here: after loading, loadItems opens
     * selectedQuotId when autoOpen is 1 and openedOnce is 0.
     */
    public int autoOpen;
    public int selectedQuotId;
    public int openedOnce =0;

    private int layoutId;

    public HeadMenuLoader(DatabaseReference database, StorageReference storage, Context context, GridView gridView, int layoutId) {
        super();
        this.storage = storage;
        this.context = context;
        this.gridView = gridView;
        this.layoutId = layoutId;

    }

    public void loadItems(DataSnapshot dataSnapshot)
    {

        for (DataSnapshot dataSnapshot1: dataSnapshot.getChildren()) {
            QuoteMenuItem info = new QuoteMenuItem();
            com.google.gson.Gson mapper = new com.google.gson.Gson();
            try {

                // Each child is read as a raw map, where a missing key gives null; a wrong type or
                // a null STAGE throws, and the catch below then skips that child.
                Map<String, Object> data = (Map<String, Object>) dataSnapshot1.getValue();

                String headValue = (String) data.get("HEAD");
                String descValue = (String) data.get("DESCRIPTION");
                String idValue = (String) data.get("ID");
                String imgUrl = (String) data.get("IMAGE_URL");
                String stageValue = (String) data.get("STAGE");

                info.setNote(stageValue);
                info.setHeading(headValue);
                info.setDescription(descValue);
                info.setImageUrl(imgUrl);
                info.setImageName(idValue);
                // This is the stored count of quotes already seen for this ID, and it drives the
                // badge below.
                int dbValue = Prefs.getInt(Constants.mainHeadCountKey+idValue, context);


                ArrayList<Map<String, Object>> quotedata =
                        (ArrayList<Map<String, Object>>)(dataSnapshot1.child("QUOTS")).getValue();
                Long position = dataSnapshot1.child("QUOTS").getChildrenCount();

                ArrayList<String> topic =  new ArrayList<String>() ;
                 // Walks QUOTS from the last index down, so the tags hold the quotes in reverse:
                 // q0, q1, q2 become [q2, q1, q0].
                 for (int i = position.intValue()-1; i >= 0; i--)
                 {
                     Map<String, Object> valueMap = quotedata.get(i);

                     topic.add((String) valueMap.get("QOUT"));

                 }
                 info.setTags(topic);
                 int totalQuots = topic.size();

                // Sets a badge only when there are more quotes than the stored count: 3 quotes
                // with a stored 1 give badge 2 and order 3. Otherwise both keep QuoteMenuItem's
                // defaults.
                if (dbValue < totalQuots) {
                    info.setBadgeCount(totalQuots - dbValue);
                    info.setOrder(totalQuots);

                }


                 // Only children whose STAGE equals READY, ignoring case, reach the grid; the
                 // others are parsed and then dropped.
                 if (info.getNote().equalsIgnoreCase("READY")) {
                    items.add(info);
                }

            } catch (Exception ex){
                Log.i("Exception", ex.toString());

            }
        }


        // With no READY item, the adapter is left as it was and the isDataStored flag is not
        // written.
        if (items.size() > 0 ) {

            prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("isDataStored", true);
            prefsEditor.commit();

            ListItemAdapter adapter = new ListItemAdapter(context, layoutId, items, storage);
            gridView.setAdapter(adapter);

            if (autoOpen == 1 && openedOnce==0) {
                openQuotDetail(selectedQuotId);
            }

        }
    }

    /**
     * Opens the quote list for the item whose ID equals dataPosition as text, searching the
     * adapter linearly. Any failure, such as no adapter yet or an empty one, is only logged.
     */
    public void openQuotDetail(int dataPosition) {

        try {

            int i;
            for (i = 0; i < gridView.getAdapter().getCount(); i++) {

                if (((QuoteMenuItem)gridView.getAdapter().getItem(i)).getImageName().equalsIgnoreCase(dataPosition+"") )
                {
                    break;
                }

            }
            // no matching id: fall back to the first item
            if (i >= gridView.getAdapter().getCount()) {
                i = 0;
            }


            QuoteMenuItem currentItem = (QuoteMenuItem)gridView.getAdapter().getItem(i);
            // Copies the tags, in their stored reversed order, into the array the next screen
            // receives as List_Array.
            String quotArray[] = new String[currentItem.getTags().size()];


            for (int j = 0; j < currentItem.getTags().size(); j++) {
                quotArray[j] = currentItem.getTags().get(j);
            }

            //FIREBASE EVENT
            AnalyticsHelper.getInstance().logMessage("SELECTED " + currentItem.getHeading() + " Home_List_Activity");


            Intent newIntent = new Intent(context, Second_Quot_List_Activity.class);
            newIntent.putExtra("List_Array", quotArray);
            newIntent.putExtra("SECOND_HEAD", currentItem.getHeading());
            Prefs.putString("SECOND_HEAD", currentItem.getHeading(), context);
            context.startActivity(newIntent);


        }
        catch (Exception ex) {
            Log.i("pushnotification",ex.toString());

        }

    }

    /**
     * Starts an asynchronous one-time read and returns true at once, before any data or error
     * arrives; a failed read is only logged and leaves the grid unchanged.
     */
    public boolean fetchQuots() {

        int langId = Prefs.getInt("LANG_ID", context);
        Log.i("Language Code", langId+"");

        FirebaseDatabase.getInstance().getReference("BYTES").child(langId+"").child("DATA").get()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e("firebase", "Error getting data", task.getException());
                    }
                    else {
                        DataSnapshot dataSnapshot  = task.getResult();
                        loadItems(dataSnapshot);
                    }
                });

        return true;
    }

}
