/*
 * Shows a grid of drawables named by ResourceItem entries, using a layout id given at
 * construction. Any name that starts with "border", in any case, displays the insta drawable
 * instead of its own image. A tap passes the row's item to whichever of the ItemListener and the
 * image-selected callback is set, and records the tapped position.
 */
package com.solbevo.mazastatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.j.ImageGridFragment;
import com.solbevo.mazastatus.j.ItemListener;
import com.solbevo.mazastatus.model.ResourceItem;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    ImageGridFragment.OnImageSelectedListener callback;
    Context context;
    int layoutId;

    private List<ResourceItem> items;

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View root;
        /**
         * Set on each bind, so the click handler sends the item currently shown.
         */
        public ResourceItem item;


        public StickerViewHolder(View view) {
            super(view);
            root = view;
            image = view.findViewById(R.id.content);
        }

        @Override
        public String toString() {
            // image.getResources returns the Resources object rather than the shown image, so the
            // text names that object.
            return super.toString() + " '" + image.getResources() + "'";
        }
    }

    private int selectedPosition;
    private ItemListener listener;

    public StickerAdapter(List<ResourceItem> list, int layout, ImageGridFragment.OnImageSelectedListener callback, Context context) {
        items = list;
        this.callback = callback;
        this.context = context;
        this.layoutId = layout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int resolveDrawable(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName,
                "drawable",
                context.getPackageName());
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        // substring(0, 6) needs a name of at least six characters, otherwise it throws
        // StringIndexOutOfBoundsException. For example, "border_12" gives "border", while "star1"
        // throws.
        String subString = items.get(position).resourceName.substring(0, 6);
        System.out.println(subString);
        holder.item = items.get(position);
        // Sets the named drawable first; the border check below may replace it.
        holder.image.setImageResource(resolveDrawable(context, items.get(position).resourceName));
        if (subString.equalsIgnoreCase("border"))
            holder.image.setImageResource(R.drawable.insta);

        // A new listener is created on every bind, and it captures the bind-time position.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(holder.item);
                    selectedPosition = position;
                }
                if (callback != null) {
                    // Sends selected image through callback
                    callback.onItemSelected(holder.item);
                    selectedPosition = position;
                }
            }
        });

    }
}
