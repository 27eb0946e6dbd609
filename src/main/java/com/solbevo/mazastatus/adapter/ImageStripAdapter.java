package com.solbevo.mazastatus.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

//An adapter to hold drawable icons and bind them to ImageViews
public class ImageStripAdapter extends BaseAdapter {

    private Context context;
    int[] icons;

    //constructor accepting a Context and an array of drawable res ids
    public ImageStripAdapter(Context c, int[] icons){
        context = c;
        this.icons = icons;
    }

    //return how many icons there are
    public int getCount() {
        return icons.length;
    }

    //return a specific icon - based on position
    public Object getItem(int position) {
        return icons[position];
    }

    //item ids are not used
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Converts dp to pixels with the system display density, truncating the result. For example,
     * 20 dp at density 2.0 gives 40.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    //return an instance of an ImageView of the appropriate drawable, using the position
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconView;

        // Only new views get a size and scale type. Recycled ImageViews keep theirs and only
        // receive a new resource.
        if (convertView == null) {
            float sizeInPixels, sizeInDp;
            Resources resources;

            //size in dp
            sizeInDp = 20;
            //get the resources
            resources = Resources.getSystem();
            // applyDimension scales by density once. For example, 20 dp at density 2.0 becomes 40
            // pixels.
            sizeInPixels =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    sizeInDp, resources.getDisplayMetrics());
            iconView = new ImageView(context);
            //set properties for the ImageView
            iconView.setLayoutParams(new AbsListView.LayoutParams((int) sizeInPixels, (int) sizeInPixels));
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            iconView = (ImageView) convertView;
        }
        //set the resource and return the view
        iconView.setImageResource(icons[position]);
        return iconView;
    }

}
