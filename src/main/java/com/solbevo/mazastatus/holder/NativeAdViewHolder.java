/*
 * Holds one native ad row for a RecyclerView: the constructor finds the ad container in the
 * inflated row and registers each asset view with it once, so later binding code only fills those
 * views through getAdView.
 */
package com.solbevo.mazastatus.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solbevo.mazastatus.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private UnifiedNativeAdView adView;

    public NativeAdViewHolder(View view) {
        super(view);
        // The row layout must contain R.id.ad_view, because every asset lookup below searches
        // inside that container; if it is missing, adView is null and the next line throws.
        adView = view.findViewById(R.id.ad_view);

        adView.setMediaView(adView.findViewById(R.id.ad_media));


        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

}
