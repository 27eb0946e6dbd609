/*
 * Feeds a ViewPager one page per string in the quotes array. instantiateItem inflates a
 * single-text page, lays the stored background image under it when one was saved, gives even and
 * odd positions different card drawables, sets the quote text and adds the page to the container;
 * destroyItem removes it again. The page view itself is the key object handed back to ViewPager,
 * which is why isViewFromObject compares by identity.
 */
package com.solbevo.mazastatus.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solbevo.mazastatus.Prefs;
import com.solbevo.mazastatus.Quat_Scroll_Pages_Activity;
import com.solbevo.mazastatus.R;

public class QuotePagerAdapter extends PagerAdapter {


    // Declare Variables
    Context context;
    LayoutInflater inflater;
    String[] quotes;

    /**
     * The array is kept as given, so its length fixes the page count and getCount fails if it is
     * null.
     */
    public QuotePagerAdapter(Quat_Scroll_Pages_Activity quat_scroll_page_text_activity, String[] quotes) {
        this.quotes = quotes;
        this.context = quat_scroll_page_text_activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
    @Override
    public int getCount() {
        return quotes.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false because the page is added to the container explicitly
        // below.
        View itemView = inflater.inflate(R.layout.view_pager_single_text, container, false);

        // The stored background (a drawable id; 0 when none was picked) covers the page.
        int pageBackground = Prefs.getInt("SETPAGEBG", itemView.getContext());
        ImageView imgflag = itemView.findViewById(R.id.SwipeImageBG);
        if (pageBackground != 0) imgflag.setImageResource(pageBackground);

        TextView txtPosition = itemView.findViewById(R.id.lovequats);

        // Both branches set the same text color; only the card drawable differs, card_bg_9 on
        // positions 0, 2, 4 and card_bg_8 on 1, 3, 5. Below the version checks the layout's own
        // color and background stay.
        if (position % 2 == 0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                txtPosition.setTextColor(context.getColor(R.color.secondary_pattern_text_color_1));
            }

            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setBackground(context.getDrawable(R.drawable.card_bg_9));
            }

        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                txtPosition.setTextColor(context.getColor(R.color.secondary_pattern_text_color_1));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setBackground(context.getDrawable(R.drawable.card_bg_8));
            }
        }

        txtPosition.setText(quotes[position]);

        // Add the page view to ViewPager
        ((ViewPager) container).addView(itemView);

        // destroyItem and isViewFromObject cast this key object to RelativeLayout, so the layout's
        // root must be one.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
