/*
 * Fills a list view with SmsListItem rows showing a one-based number and the message text on
 * alternating color stripes. getItem, getCount and getView all read the list reference the adapter
 * was given, so edits to that list are what the next redraw shows. New rows are inflated from the
 * supplied layout with a ViewHolder stored as their tag; reused rows get the holder back from that
 * tag.
 */
package com.solbevo.mazastatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.SmsListItem;

import java.util.ArrayList;

public class SmsListAdapter extends ArrayAdapter<SmsListItem> {
    private ArrayList<SmsListItem> mData = new ArrayList<>();
    private Context mContext;
    private int mLayoutResource;
    /**
     * The inflater of this adapter's own Activity.
     */
    LayoutInflater mInflater;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param layoutResource The row layout.
     * @param objects The items to show.
     */
    public SmsListAdapter(final Context context, final int layoutResource, final ArrayList<SmsListItem> objects) {
        // The context must be an Activity, because the inflater is taken from it by a cast after
        // this call.
        super(context, layoutResource, objects);

        mLayoutResource = layoutResource;
        mContext = context;
        mData = objects;

        // cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = ((Activity) context).getLayoutInflater();
    }

    @Nullable
    @Override
    public SmsListItem getItem(int position) { return mData.get(position);
    }
    @Override
    public int getCount() { return mData.size();    }

    @Override
    public long getItemId(final int position) {
        // The id is just the position, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {
        ViewHolder holder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflate the row view
            convertView = mInflater.inflate(mLayoutResource, parent, false);

            holder = new ViewHolder();

            convertView.setTag(holder);
        }
        else {
            // View has been previously created, just retrieve the holder from the convertView.
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder's views are looked up again on every bind, for new and reused rows alike.
        holder.countText = convertView.findViewById(R.id.counttxt);
        convertView.setBackgroundResource(R.color.gainsboro);

        try {
            holder.smsText = convertView.findViewById(R.id.smslisttext);
        }catch (Exception e){
            Log.d("Exception",""+e);
        }

        // Positions 0, 2, 4 use pattern 0 colors and 1, 3, 5 use pattern 1; this color replaces
        // the gainsboro background set above.
        if (position % 2 == 0) {
                holder.countText.setTextColor(mContext.getResources().getColor(R.color.secondary_pattern_text_color_0));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.secondary_pattern_color_0));
            holder.smsText.setTextColor(mContext.getResources().getColor(R.color.secondary_pattern_text_color_0));

        } else {
                holder.countText.setTextColor(mContext.getResources().getColor(R.color.secondary_pattern_text_color_1));
                holder.smsText.setTextColor(mContext.getResources().getColor(R.color.secondary_pattern_text_color_1));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.secondary_pattern_color_1));
        }
        final SmsListItem smsListItem = mData.get(position);

    // A failure in either step below is only logged, so a reused row keeps its old text in that
    // field.
    try {

        int i = smsListItem.getCount();
        // The stored count is shown plus one: count 0 shows "1", count 4 shows "5".
        i = i + 1;
        String countLabel = "" + i;
        holder.countText.setText(countLabel);
    } catch (Exception e) {
        Log.d("e",""+e);
    }
    try {
        holder.smsText.setText(smsListItem.getText());
    } catch (Exception e) {
        Log.d("e",""+e);
    }
        return convertView;
    }
    /**
     * Holds a row's two text views and rides on the row as its tag.
     */
    static class ViewHolder {
        TextView countText;
        TextView smsText;
    }
}
