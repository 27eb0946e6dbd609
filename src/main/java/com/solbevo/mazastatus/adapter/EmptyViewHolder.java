package com.solbevo.mazastatus.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for holders without a view of their own. QuoteListAdapter.AdHolder extends it.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor required to satisfy the compiler.
     */
    protected EmptyViewHolder() {
        super(null);
    }

}
