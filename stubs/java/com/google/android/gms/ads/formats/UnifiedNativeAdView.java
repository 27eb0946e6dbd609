// Stand-in for Google Mobile Ads' UnifiedNativeAdView: a FrameLayout that holds the asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store, advertiser;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    /**
     * Empty here, while Google Mobile Ads binds the ad to this view and its registered asset
     * views; the setters below only store the views.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }

    public View getHeadlineView() { return headline; }
    public void setHeadlineView(View view) { headline = view; }
    public View getBodyView() { return body; }
    public void setBodyView(View view) { body = view; }
    public View getCallToActionView() { return callToAction; }
    public void setCallToActionView(View view) { callToAction = view; }
    public View getIconView() { return icon; }
    public void setIconView(View view) { icon = view; }
    public View getPriceView() { return price; }
    public void setPriceView(View view) { price = view; }
    public View getStarRatingView() { return starRating; }
    public void setStarRatingView(View view) { starRating = view; }
    public View getStoreView() { return store; }
    public void setStoreView(View view) { store = view; }
    public View getAdvertiserView() { return advertiser; }
    public void setAdvertiserView(View view) { advertiser = view; }
}
