/*
 * Entry screen that forwards to FragmentList once a language has been chosen, straight to the tab
 * given by the app_action extra when it has one. Otherwise it waits for the language list under
 * BYTES in Firebase. Each delivery of that list rebuilds posts and languageIds; while no language
 * is stored, openFragmentList then saves the first language's name, topic code and id to Prefs and
 * subscribes to its messaging topic. onNewIntent replaces the intent so that onResume sees a new
 * app_action when the activity is brought back.
 */
package com.solbevo.mazastatus.old;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solbevo.mazastatus.ActivityFragment.FragmentList;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.Post;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LanguageSelection extends Activity  {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isLanguageSelected;
    ArrayList<Post> posts ;
    DatabaseReference reference ;
    /**
     * Maps each language's content field to its numeric id, parsed from summary; when content
     * repeats, the last id wins.
     */
    HashMap<String,Integer> languageIds;

    /**
     * Always uses the first post, so an empty list or a non-numeric summary throws here. The
     * LANG_ID it writes is the value HeadMenuLoader later reads to pick its data node.
     */
    public void openFragmentList() {

        //First we will add the selected language id and name to device databse(Not firebase)
       Map<String, String> map = new HashMap<String, String>();
        map.put("APP_NAME", posts.get(0).getTitle());
        map.put("TOPIC_CODE", posts.get(0).getDate());
        int temp = Integer.parseInt(posts.get(0).getSummary());
        Prefs.putString("APP_NAME", posts.get(0).getTitle(), LanguageSelection.this);
        Prefs.putString("TOPIC_CODE", posts.get(0).getDate(), LanguageSelection.this);
        Prefs.putInt("LANG_ID", temp, LanguageSelection.this);
        // Subscribes to the messaging topic named by the post's date field, so messages sent to
        // that topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic(posts.get(0).getDate());
        prefsEditor.commit();
        Intent i = new Intent(LanguageSelection.this,FragmentList.class);
        i.putExtra("Select_Lang",0);
        startActivity(i);

    }


    /**
     * Asks for storage write access, with request code 112, only when it is not yet granted.
     */
    public void requestStoragePermission() {
        boolean flag;
        flag = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if(!flag)
            ActivityCompat.requestPermissions(LanguageSelection.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);

    }

    /**
     * Used when no usable app_action arrives, so the list opens without jumping to a tab.
     */
    public void openFragmentListNotDirect(){

        Intent i = new Intent(LanguageSelection.this,FragmentList.class);
        i.putExtra("ISDIRECT", false);
        i.putExtra("ACTIVITYINDEX", 0);
        startActivity(i);
    }

    /**
     * Passes ISDIRECT true and the index as extras. Any failure to start is only logged. The
     * app_action is then dropped from this screen's intent, so each one opens its tab once.
     */
    public void openFragmentListDirect(int activityIndex) {

        try {

           Intent i = new Intent(LanguageSelection.this,FragmentList.class);
           i.putExtra("ISDIRECT", true);
           i.putExtra("ACTIVITYINDEX", activityIndex);
           startActivity(i);
           getIntent().removeExtra("app_action");
       }
       catch (Exception ex){
           Log.d("Hello ",""+ex);
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_language_selection);

        AnalyticsHelper.getInstance().startSession(getApplicationContext());

        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Read from the same MyPref file that prefsEditor writes to.
        isLanguageSelected = prefs.getBoolean("isLanguageSelected", false);

        Intent  intent = getIntent();


        if (isLanguageSelected) {
            if(intent != null) {
                try {
                   // getStringExtra gives null when app_action is absent, and parseInt then
                   // throws, so a plain launch falls to the catch and opens the list without a
                   // tab. An app_action of 2 stores isDirect and IndexMenu 2 and opens tab 2.
                   int activityIndex = Integer.parseInt(intent.getStringExtra("app_action"));
                   Prefs.putString("isDirect","true",getApplicationContext());
                   Prefs.putInt("IndexMenu",activityIndex,getApplicationContext());
                   openFragmentListDirect(activityIndex);
                }

                catch (Exception ex) {

                    Log.d("IsDirect","true");
                    openFragmentListNotDirect();
                }
            }
            else
                openFragmentListNotDirect();

        }
        // Runs whether or not the screen has already forwarded above, and so does the Firebase
        // listener below.
        requestStoragePermission();

        reference = FirebaseDatabase.getInstance().getReference("Data");
        // Keeps the Data node cached and synced on the device; the reference is then replaced by
        // the database root.
        reference.keepSynced(true);

        FirebaseStorage.getInstance().getReference();


        reference = FirebaseDatabase.getInstance().getReference();

        // A value listener fires with the current data and again on every change, so posts and
        // languageIds are rebuilt from scratch each time.
        reference.child("BYTES").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                posts = new ArrayList<>();
                languageIds = new HashMap<String, Integer>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    Post p = new Post();
                    // Each child is mapped to a Post once per getter call, and a summary that is
                    // not a number throws out of onDataChange.
                    p.setTitle(snapshot.getValue(Post.class).getTitle());
                    p.setContent(snapshot.getValue(Post.class).getContent());
                    p.setAuthor(snapshot.getValue(Post.class).getAuthor());
                    p.setSummary(snapshot.getValue(Post.class).getSummary());
                    p.setDate(snapshot.getValue(Post.class).getDate());
                    int temp = Integer.parseInt(snapshot.getValue(Post.class).getSummary());
                    languageIds.put(snapshot.getValue(Post.class).getContent(), temp);
                    posts.add(p);
                }
                // Forwards after every delivery only while no language is selected; otherwise the
                // screen already forwarded above and the stored language stays.
                if (!isLanguageSelected) openFragmentList();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Sorry ", "Internet not Working");
            }

        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would still return the intent that first
        // created the activity.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isLanguageSelected = prefs.getBoolean("isLanguageSelected", false);

        Intent  mainIntent = getIntent();

        // On a first launch both onCreate and onResume run this check; onCreate has already used
        // the app_action. Here a missing or invalid app_action is only logged and nothing opens.
        if (isLanguageSelected) {
            if(mainIntent != null) {
                try {
                    // The same app_action is parsed again here. openFragmentListDirect removes it
                    // after starting the list, so a later resume without a new intent falls into
                    // the catch.
                    int activityIndex = Integer.parseInt(mainIntent.getStringExtra("app_action"));
                    openFragmentListDirect(activityIndex);
                }

                catch (Exception ex) {
                    Log.d("Exception","true"+ex);
                }
            }
            else
                openFragmentListNotDirect();

        }

    }

}
