// Stand-in for Google Mobile Ads' AdView: an empty view; every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever requested, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a failure to the listener already set; without one nothing is reported. */
    public void loadAd(AdRequest request) {
        // The failure fires inside this call, whereas the library reports it asynchronously, after
        // loadAd returns.
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
