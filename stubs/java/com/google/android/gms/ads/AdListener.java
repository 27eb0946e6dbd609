// Stand-in for Google Mobile Ads' AdListener; every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    /** How every stand-in load ends: no fill, reported on the main thread. */
    static void reportNoFill(AdListener listener) {
        if (listener == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        });
    }
}
