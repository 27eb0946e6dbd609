/*
 * Drives ViewPager page animation from each page's offset: pages from -1 to 0 scroll normally at
 * full size, a page from 0 to 1 stays put while fading and shrinking, and farther pages are
 * hidden.
 */
package com.solbevo.mazastatus.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadeZoomPageTransformer implements ViewPager.PageTransformer {


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);

        } else if (position <= 0) { //[-1,0]
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { //(0,1]
            view.setAlpha(1 - position);
            // Cancels the pager's own slide, so the page holds still.
            view.setTranslationX(pageWidth * -position);
            // At position 0.5 this gives scale 0.875 with alpha 0.5.
            float scaleFactor = 0.75f + ((1 - Math.abs(position)) * 0.25f);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            view.setAlpha(0);
        }
    }
}
