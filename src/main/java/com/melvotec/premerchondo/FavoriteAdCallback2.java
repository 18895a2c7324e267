/*
 * Behaves exactly like FavoriteAdCallback1. Showing the ad clears the shared static
 * MainActivity.mInterstitialAd, and dismissal then starts FavoriteActivity from the held
 * MainActivity. The failed-to-show and impression callbacks only call the base class, so no screen
 * opens when the ad cannot be displayed.
 */
package com.melvotec.premerchondo;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Opens FavoriteActivity once the interstitial ad has been closed.
class FavoriteAdCallback2 extends FullScreenContentCallback {
    final MainActivity activity;

    FavoriteAdCallback2(final MainActivity activity) {
        this.activity = activity;
    }

    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        final Intent intent = new Intent(this.activity, FavoriteActivity.class);
        this.activity.startActivity(intent);
    }

    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
    }

    public void onAdImpression() {
        super.onAdImpression();
    }

    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // This is the only place here that drops the shared ad; whoever shows the next one must
        // load it again.
        MainActivity.mInterstitialAd = null;
    }
}
