/*
 * Shows a grid of quote categories for the language id saved in Prefs under "LANG_ID", and opens a
 * list screen for the tapped category. onCreateView points a Firebase database reference at
 * BYTES/<language id> and hands it, the storage root and the grid to HeadMenuLoader, whose
 * fetchQuots fills the grid. The click handler reads the tapped QuoteMenuItem back from the grid's
 * adapter. It stores a page background and a per-item highest order in Prefs, logs an analytics
 * event, then starts Second_Quot_List_Activity with the item's tags and heading. The host context
 * must implement OnFragmentInteractionListener, or attaching fails.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.Second_Quot_List_Activity;
import com.solbevo.mazastatus.loader.HeadMenuLoader;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.util.ArrayList;

public class HeadMenuFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These three values are copied into the loader's autoOpen, openedOnce and selectedQuotId in
     * onCreateView, so they only take effect if set before the view is created.
     */
    public int bgStyle;
    public int colorMode;
    public int layoutMode;
    View rootView;

    DatabaseReference mFirebaseDatabaseReference;
    StorageReference storageReference;

    HeadMenuLoader headMenuLoader;

    GridView gridView;

    /**
     * Indexed by the tapped grid position; with four entries, positions 0 to 3 read it directly.
     */
    int[] backgroundDrawables={R.drawable.bg_paper, R.drawable.bg_paper,
            R.drawable.bg_paper, R.drawable.bg_paper};

    int[] childQuoteCounts;
    ArrayList<Object> editorIconList=new ArrayList<>();
    public HeadMenuFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface makes attaching throw a RuntimeException
        // naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int languageId= Prefs.getInt("LANG_ID",
                getContext());
        Log.i("Language Code", languageId + "");
        // The language id picks the child node, e.g. id 3 reads BYTES/3; keepSynced keeps a local
        // copy of that node current.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference("BYTES").child(languageId + "");
        mFirebaseDatabaseReference.keepSynced(true);

        storageReference= FirebaseStorage.getInstance().getReference();

        rootView = inflater.inflate(R.layout.fragment_head_menu, container, false);

        // Stores a default page background up front, so a value exists before any tap; the click
        // handler overwrites it.
        Prefs.putInt("SETPAGEBG",R.drawable.card_bg_8,rootView.getContext());

        gridView = rootView.findViewById(R.id.MainHeadGrid2);

        headMenuLoader=new HeadMenuLoader(mFirebaseDatabaseReference,storageReference,
                rootView.getContext(),gridView,R.layout.firstlistbox);
        headMenuLoader.fetchQuots();
        headMenuLoader.autoOpen=bgStyle;
        headMenuLoader.openedOnce=colorMode;
        headMenuLoader.selectedQuotId=layoutMode;



        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The tags are copied into a String array so they can travel as an intent extra.
            QuoteMenuItem item=(QuoteMenuItem)gridView.getAdapter().getItem(position);
            String[] quoteList=new String[item.getTags().size()];
            for(int i=0;i<item.getTags().size();i++){
                quoteList[i]=item.getTags().get(i);
            }
            try{

                // Position 2 stores backgroundDrawables[2]; position 5 throws an index exception,
                // which the catch below handles.
                Prefs.putInt("SETPAGEBG",
                        backgroundDrawables[position],rootView.getContext());
            }
            catch (Exception e){
                // positions beyond the background list fall back to a random background
                Prefs.putInt("SETPAGEBG",
                        backgroundDrawables[AnalyticsHelper.getInstance().randomInt(0,backgroundDrawables.length-1)]
                        ,rootView.getContext());
            }
            // The value under mainHeadCountKey plus the image name keeps the largest order seen.
            // With 4 stored, an item of order 7 stores 7, while order 3 leaves 4.
            int savedQuoteCount=Prefs.getInt(Constants.mainHeadCountKey+item.getImageName(),
                    rootView.getContext());
            if(item.getOrder()>savedQuoteCount?true:false){
                Prefs.putInt(Constants.mainHeadCountKey+item.getImageName(),
                        item.getOrder(),rootView.getContext());
            }

            final Bundle bundle1 = new Bundle();
            bundle1.putString(Constants.submenuKey, item.getHeading());
            bundle1.putString("screen_name", Constants.headMenuFragmentName);
            AnalyticsHelper.getInstance().logFirebaseEvent(parent.getContext(),Constants.clickEvent, bundle1);
            AnalyticsHelper.getInstance().logMessage("SELECTED "+ item.getHeading() +" Home_List_Activity");
            Intent myIntent = new Intent(rootView.getContext(), Second_Quot_List_Activity.class);
            myIntent.putExtra("List_Array", quoteList);
            myIntent.putExtra("SECOND_HEAD", item.getHeading());
            myIntent.putExtra("editor_icon_list",editorIconList);
            // The heading goes both into the intent and into Prefs under "SECOND_HEAD", so it can
            // also be read from Prefs.
            Prefs.putString("SECOND_HEAD",item.getHeading(),rootView.getContext());
            startActivity(myIntent);
        });

        // The array is sized to the grid's child views at creation time. The loop fills each slot
        // with that item's tag count and reads a saved count, keyed by heading, only to log it.
        childQuoteCounts=new int[gridView.getChildCount()];

        Log.i("total_qouts",gridView.getChildCount() + "");


        for(int i=0;i<gridView.getChildCount();i++){
            QuoteMenuItem item=
                    (QuoteMenuItem)(gridView.getAdapter().getItem(i));
            int savedQuoteCount=Prefs.getInt(Constants.mainHeadCountKey+item.getHeading(),
                    rootView.getContext());
            childQuoteCounts[i]=item.getTags().size();
            Log.i("total_qouts",savedQuoteCount+"");
        }

        return rootView;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface OnFragmentInteractionListener {
    }
}
