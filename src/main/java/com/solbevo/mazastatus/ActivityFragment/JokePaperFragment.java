/*
 * Reads a Firebase node once per view creation and shows its children as image entries in a
 * RecyclerView. onCreateView uses the node passed to the constructor, or the host FragmentList's
 * jokesRef when none was given. It starts the read and builds the adapter over the shared items
 * list. On completion, each child becomes a QuoteItem, the list is reversed, and updateAdapter
 * pushes it to the adapter.
 */
package com.solbevo.mazastatus.ActivityFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.adapter.QuoteListAdapter;
import com.solbevo.mazastatus.model.QuoteItem;

import java.util.ArrayList;
import java.util.Collections;

public class JokePaperFragment extends Fragment {

    /**
     * Overridden by the "column-count" argument. A value of 1 or less gives a linear list;
     * anything larger uses the grid manager, which is always built with 2 columns.
     */
    private int columnCount = 2;
    DatabaseReference databaseReference;
    private GridLayoutManager gridLayoutManager;
    QuoteListAdapter adapter;
    int languageId;
    String TAG="JokePaperFragment";

    /**
     * The same list object is given to the adapter and refilled by the read callback, so clearing
     * and refilling it changes what the adapter shows.
     */
    ArrayList<Object> items=new ArrayList<>();


    Context context;

    /**
     * Used when the framework recreates the fragment; its node is then the host's jokes node.
     */
    public JokePaperFragment() {
    }

    /**
     * The stored context is replaced in onCreateView by the inflated view's context.
     */
    public JokePaperFragment(Context context,DatabaseReference databaseReference) {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.context=context;
        this.databaseReference=databaseReference;
    }

    private void updateAdapter(Context context){
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.joke_fragment_item_list, container, false);

        context=view.getContext();
        languageId= Prefs.getInt("LANG_ID",
               context);
        // This cast requires the host activity to be a FragmentList.
        if (databaseReference == null) databaseReference = ((FragmentList) getActivity()).jokesRef;
        // This is a one-time asynchronous read each time the view is made. It replaces what items
        // held, so a second read adds no duplicates.
        databaseReference.get().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Log.e("firebase", "Error getting data", task.getException());
                }
                else {
                    Log.d("firebase", String.valueOf(task.getResult().getValue()));

                    String value = task.getResult().getValue().toString();
                    Log.d(TAG, "Value is: " + value);


                    items.clear();
                    for(DataSnapshot eachData:task.getResult().getChildren()){

                        QuoteItem quoteItem=new QuoteItem();
                        // Each child must have "img" and "name" values. With language 2 and name
                        // "a.jpg", the file name becomes "Lang_2_a.jpg".
                        quoteItem.setUrl(eachData.child("img").getValue().toString());
                        quoteItem.setFileName("Lang_"+languageId+"_"+
                                eachData.child("name").getValue().toString());
                        items.add(quoteItem);



                    }
                    // Reversing puts the last child in the snapshot's order first.
                    Collections.reverse(items);
                    Log.i("Total Object",items.size()+"");

                    updateAdapter(context);
                    items.size();
                }
        });

        adapter=new QuoteListAdapter(context,items);




        // Only a layout whose root is a RecyclerView gets a layout manager and the adapter; any
        // other root is returned unconfigured.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            gridLayoutManager= new GridLayoutManager(view.getContext(), 2);


            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(gridLayoutManager);
            }
            recyclerView.setAdapter(adapter);




        }
        return view;
    }
}
