/*
 * Shows a list of QuoteMenuItem rows, each with a heading, a description, a capped badge, colours
 * that alternate by position, and an icon. When ImageStorage reports the icon saved, it is decoded
 * from a file under a cache directory; otherwise the image URL is handed to ImageLoadTask. The
 * cache directory is chosen once in the constructor, preferring app-specific external storage and
 * falling back to internal storage. The same list object is given to ArrayAdapter and kept in
 * items, so getItem and getCount read it directly.
 */
package com.solbevo.mazastatus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.storage.StorageReference;
import com.solbevo.mazastatus.Constants;
import com.solbevo.mazastatus.ImageLoadTask;
import com.solbevo.mazastatus.ImageStorage;
import com.solbevo.mazastatus.R;
import com.solbevo.mazastatus.model.QuoteMenuItem;
import com.solbevo.mazastatus.util.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter<QuoteMenuItem> {

    private ArrayList<QuoteMenuItem> items;
    String cachePath;

    private int layoutResource;
    private Context context;

    /**
     * The context must be an Activity, because it is cast to one below; any other Context throws
     * ClassCastException.
     */
    public ListItemAdapter(Context context, int layoutResource, ArrayList<QuoteMenuItem> menuItems, StorageReference storage) {

        super(context, layoutResource, menuItems);
        this.items = new ArrayList<>();
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = menuItems;

        // Get layout inflater
        ((Activity) context).getLayoutInflater();

        try {
            // getExternalFilesDir returns null when shared storage is unavailable. The resulting
            // NullPointerException is caught and the internal files directory is used instead.
            cachePath = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            cachePath = context.getFilesDir().getPath();
        }
    }

    @Nullable
    @Override
    public QuoteMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when it moves.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        View row = view;
        ListItemViewHolder holder;
        // This starting value is never used for drawing, because both colour branches below
        // overwrite it.
        int color = 1;
        QuoteMenuItem currentItem = items.get(position);

        // Inflate the view if it is null
        if (row == null) {

            // Row view
            row = LayoutInflater.from(context).inflate(layoutResource, null);

            // Cache views to ViewHolder
            holder = new ListItemViewHolder();
            // Tagging the row lets a recycled view hand back its holder. The views are still
            // looked up again on every call below.
            row.setTag(holder);
        } else {
            holder = (ListItemViewHolder) row.getTag();
        }

        // Heading
        holder.headingView = row.findViewById(R.id.Heading);
        // Image
        holder.imageView = row.findViewById(R.id.imageSet);
        //Back Ground Image
        holder.backgroundView = row.findViewById(R.id.background_image_main);
        //list  Badge
        holder.badgeView = row.findViewById(R.id.head_notifications_badge);
        // Description
        try {
            holder.descriptionView = row.findViewById(R.id.Description);
        }catch (Exception ex){
            Log.d("Exception",""+ex);
        }

        // Desiplay  BadgeCount
        if (currentItem.getBadgeCount() > 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            // Counts from 1 to 5 show as digits and anything higher shows "5+"; for example, 7
            // gives "5+" and 3 gives "3".
            if(currentItem.getBadgeCount() > 5){
                holder.badgeView.setText("5+");
            }else {
                holder.badgeView.setText(currentItem.getBadgeCount() + "");
            }

        } else {
            // A recycled row may still show the badge of the item it held before.
            holder.badgeView.setVisibility(View.GONE);
        }


        // COLOR THEME
        if (position % 2 == 0) {
            // Even positions take pattern 0 and odd ones take pattern 1; for example, position 3
            // gives 3 % 2 = 1. Each branch sets both colours, so a recycled row never keeps its
            // old pattern.
            holder.headingView.setTextColor(context.getResources().getColor(R.color.primary_pattern_text_color_0));
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primary_pattern_color_0));
            color = R.color.primary_pattern_text_color_0;
        } else {
            color = R.color.primary_pattern_text_color_1;
            holder.headingView.setTextColor(context.getResources().getColor(R.color.primary_pattern_text_color_1));
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.primary_pattern_color_1));
        }

        // The description gets the same text colour id that was chosen for the heading.
        holder.descriptionView.setTextColor(context.getResources().getColor(color));

        // SET TEXT CONTENT
        try {
            holder.headingView.setText(currentItem.getHeading());
            holder.descriptionView.setText(currentItem.getDescription());
        }catch (Exception e){
            AnalyticsHelper.getInstance().logMessage("EXCEPTION ");
            Log.d("e",e+"");
        }

        // LOAD IMAGE
        if (holder.imageView != null) {
            // The heading doubles as the cached file name under folder "head". The same heading
            // and folder are passed to ImageLoadTask, so both branches use one key.
            String heading = currentItem.getHeading();
            Log.i("Kiran",heading+" Path Exist");
            boolean imageExists = ImageStorage.isImageSaved(heading,"head",cachePath);
            if(imageExists){
                String path;
                Log.i("Kiran","Path Exist");
                // The path is built from cachePath, a separator, and Constants.iconSetDir joined
                // directly to "head", with the heading as the file name.
                File folder = new File(cachePath
                        + File.separator + Constants.iconSetDir + "head");
                path = new File(folder.getAbsoluteFile(),heading)
                        .getAbsolutePath();
                if (path != null){
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the ImageView empty.
                Bitmap imageview = BitmapFactory.decodeFile(path);
                holder.imageView.setImageBitmap(imageview);
                }
            }else{
                 // Runs asynchronously, so this row is returned before the image arrives.
                 new ImageLoadTask(currentItem.getImageUrl(), holder.imageView, currentItem.getHeading(), "head",cachePath).execute();
            }

        }

        return row;
    }

    /**
     * Caches the five row views of one recycled row.
     */
    static class ListItemViewHolder {
        TextView headingView;
        TextView descriptionView;
        LinearLayout backgroundView;
        ImageView imageView;
        TextView badgeView;
    }

}
