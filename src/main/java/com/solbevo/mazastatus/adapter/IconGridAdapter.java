/*
 * Binds a list of ImageItem entries to a RecyclerView grid, and each cell shows a drawable found
 * by the item's lower-cased name. The mode string is fixed at construction and picks one row
 * layout for every holder. "background" and "border", in any case, have their own layouts, and any
 * other value falls back to the contact layout. Clicks go to the OnItemClickListener with the
 * holder's current adapter position.
 */
package com.solbevo.mazastatus.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.ImageItem;

import java.util.ArrayList;

public class IconGridAdapter extends RecyclerView.Adapter<IconGridAdapter.IconViewHolder> {
    ArrayList<ImageItem> items;
    Context context;
    /**
     * Must be non-null, because onCreateViewHolder calls equalsIgnoreCase on it.
     */
    String mode;

    /**
     * Rewritten on every onCreateViewHolder call. The viewType argument plays no part, so all
     * holders get the same layout.
     */
    int layoutId;

    OnItemClickListener listener;

    public IconGridAdapter(Context context, ArrayList<ImageItem> iconItems, String mode, OnItemClickListener listener) {
        this.items = iconItems;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        Log.i("ItemsListAdapter "," KeyParent " + mode );
        if(mode.equalsIgnoreCase("background"))
            layoutId = R.layout.item_background;
        else if(mode.equalsIgnoreCase("border"))
            layoutId = R.layout.item_border;
        else
            layoutId = R.layout.item_contact;
        // create a new view
        final View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);

        final IconViewHolder viewHolder = new IconViewHolder(inflatedView);
        // One listener is set per holder when it is created. The position comes from
        // viewHolder.getAdapterPosition() at click time, and listener must be non-null.
        inflatedView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Once the holder has been removed from the list, getAdapterPosition returns
                // RecyclerView.NO_POSITION, so the listener can receive -1.
                listener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(IconViewHolder iconViewHolder, int i) {
        ImageItem curIcon = items.get(i);
        ImageView iconView = iconViewHolder.iconView;
        ProgressBar mProgressBar = iconViewHolder.progressBar;
        Log.i("KeyParent()",mode);
        Log.i("getDisplayName()",curIcon.getName().toLowerCase());
        // Android resource names are lower case, hence the toLowerCase. A name with no matching
        // drawable resolves to 0.
        iconView.setImageResource(resolveDrawable(context, curIcon.getName().toLowerCase()));
        // The image is set synchronously, so the spinner is hidden straight away.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView iconView;
        /**
         * All three row layouts must contain views with these ids, because onBindViewHolder uses
         * both without a null check.
         */
        IconViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.load_icons);
            iconView = view.findViewById(R.id.img_border);

        }
    }

    /**
     * getIdentifier searches this package's drawable resources and returns 0 when no drawable has
     * that name.
     */
    public int resolveDrawable(Context context, String drawableName){
        return context.getResources().getIdentifier(drawableName,
                "drawable",
                context.getPackageName());
    }
}
