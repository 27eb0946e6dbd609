package com.solbevo.mazastatus.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for holders without views of their own to look up. QuoteListAdapter.AdHolder extends
 * it.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    /**
     * A ViewHolder needs a non-null item view, so the subclass hands on its container.
     */
    protected EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
