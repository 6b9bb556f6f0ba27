// Stand-in for Google Mobile Ads' AdRequest: carries nothing; ads never fill.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Reported by every loadAd call of the stand-in ads. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
