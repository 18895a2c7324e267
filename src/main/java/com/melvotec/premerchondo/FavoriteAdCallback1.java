/*
 * Interstitial-ad callback bound to a MainActivity. When the ad appears, it clears the shared
 * static MainActivity.mInterstitialAd so the same ad is not shown again. After the user dismisses
 * it, it starts FavoriteActivity from that activity. Failure and impression only defer to the base
 * class, so an ad that fails to show opens nothing.
 */
package com.melvotec.premerchondo;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Opens FavoriteActivity once the interstitial ad has been closed.
class FavoriteAdCallback1 extends FullScreenContentCallback {
    final MainActivity activity;

    FavoriteAdCallback1(final MainActivity activity) {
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
        // Cleared as soon as the ad shows, not on dismissal, so another click during display finds
        // no ad to reuse.
        MainActivity.mInterstitialAd = null;
    }
}
