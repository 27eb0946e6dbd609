/*
 * Callback that receives a tapped item view and its adapter position.
 */
package com.solbevo.mazastatus.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View item, int position);
}
