// Stand-in for Google Mobile Ads' InterstitialAd: never loads, so never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}

    /** No ad is ever requested, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a failure to the listener already set; without one nothing is reported. */
    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /**
     * Always false here, whereas the library returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
