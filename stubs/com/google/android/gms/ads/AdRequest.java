// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never serves an ad.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a request that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
