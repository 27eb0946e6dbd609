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

import com.google.firebase.database.a;
import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.adapter.QuoteListAdapter;
import com.solbevo.mazastatus.model.QuoteItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists quote images from the given database node in a RecyclerView, with the newest children
 * first.
 */
public class JokePaperFragment extends Fragment {

    private int columnCount = 2;
    com.google.firebase.database.d_2 databaseReference;
    private GridLayoutManager gridLayoutManager;
    QuoteListAdapter adapter;
    int languageId;
    String TAG="JokePaperFragment";

    ArrayList<Object> items=new ArrayList<>();


    Context context;

    /**
     * The context passed in is replaced by the view's context in onCreateView.
     */
    public JokePaperFragment(Context context,com.google.firebase.database.d_2 databaseReference) {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.context=context;
        this.databaseReference=databaseReference;
    }

    private void updateAdapter(Context context){
        adapter.items = items;
        adapter.refresh();
    }

    @Override
    public void b0(Bundle savedInstanceState) {
        super.b0(savedInstanceState);
        if (n() != null) {
            // columnCount stays 2 unless arguments exist. With arguments but no "column-count"
            // key, Bundle.getInt returns 0, which gives the single-column layout.
            columnCount = n().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.joke_fragment_item_list, container, false);

        context=view.getContext();
        languageId= Prefs.getInt("LANG_ID",
               context);
        // This is a one-time asynchronous read. Results are appended to items without clearing it,
        // so a second read adds duplicates.
        databaseReference.c().b(task -> {
                if (!task.q()) {
                    Log.e("firebase", "Error getting data", task.l());
                }
                else {
                    Log.d("firebase", String.valueOf(task.m().h()));

                    String value = task.m().h().toString();
                    Log.d(TAG, "Value is: " + value);


                    // Every child must have "img" and "name". The div key joins language and name;
                    // for example, language 3 and name "funny" give "Lang_3_funny".
                    for(a eachData:task.m().d()){

                        QuoteItem quoteItem=new QuoteItem();
                        quoteItem.setImage(eachData.b("img").h().toString());
                        quoteItem.setDiv("Lang_"+languageId+"_"+
                                eachData.b("name").h().toString());
                        items.add(quoteItem);



                    }
                    // Reversing puts the last database children first.
                    Collections.reverse(items);
                    Log.i("Total Object",items.size()+"");

                    updateAdapter(context);
                    items.size();
                }
        });

        adapter=new QuoteListAdapter(context,items);




        // The adapter is attached only when the inflated root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            gridLayoutManager= new GridLayoutManager(view.getContext(), 2);


            // Any value above 1 uses the fixed two-column grid; for example, columnCount 3 still
            // shows 2 columns.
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
