/*
 * Shows a three-column grid of numbered ResourceItems that the constructor builds from a base name
 * and a count, and gives the host activity to StickerAdapter as the selection listener. The host
 * is captured in onAttach, which throws unless it implements OnImageSelectedListener, and cleared
 * in onDetach. The fragment lifecycle runs onAttach before onCreateView, so the adapter is created
 * with the host as its listener.
 */
package com.solbevo.mazastatus.j;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.ResourceItem;
import com.solbevo.mazastatus.adapter.StickerAdapter;

import java.util.ArrayList;

public class ImageGridFragment extends Fragment {


    /**
     * Read from the "column-count" argument in onCreate, but onCreateView installs a three-column
     * grid for every value.
     */
    private int columnCount = 1;
    private OnImageSelectedListener listener;
    ArrayList<ResourceItem> items ;
    ResourceItem currentItem;

    /**
     * Used when the framework recreates the fragment; EditorGridImages then replaces it with a
     * filled grid.
     */
    public ImageGridFragment() {
        this("", 0);
    }

    @SuppressLint("ValidFragment")
    public ImageGridFragment(String objectName, int n) {
        items =  new ArrayList<ResourceItem>();
        Log.i("Object Name", objectName);
        // Ids run from 1 to n and both strings are objectName plus the id, so ("star", 3) gives
        // star1, star2, star3; n of 0 leaves the list empty, as the no-argument constructor does.
        for (int x = 1; x <= n; x++) {
            currentItem = new ResourceItem(x, objectName + x, objectName + x);
            items.add(currentItem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host here makes a host without the interface fail at attach time.
        if (context instanceof OnImageSelectedListener) {
            listener  = (OnImageSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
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
        View view = inflater.inflate(R.layout.fragment_drawobject_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            // Only a RecyclerView root gets the grid and adapter; any other root layout is
            // returned as inflated.
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView)view;
            recyclerView.setBackgroundResource(R.drawable.transperent);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins do not scale with screen density.
            params.setMargins(10, 10, 10, 10);
            recyclerView.setLayoutParams(params);
            // Both branches set a three-column GridLayoutManager, so columnCount does not change
            // the layout.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(layoutManager);
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            }
            recyclerView.setAdapter(new StickerAdapter(items, R.layout.single_image_box ,listener, container.getContext()));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer points at the activity.
        listener = null;
    }

    public interface OnImageSelectedListener {
        void onItemSelected(ResourceItem item);
    }

}
