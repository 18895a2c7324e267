// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never serves an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
