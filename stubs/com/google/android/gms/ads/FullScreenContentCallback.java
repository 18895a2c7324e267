// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it never serves an ad.
package com.google.android.gms.ads;

/** What a full-screen ad reports while it is shown; every method does nothing by default. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
