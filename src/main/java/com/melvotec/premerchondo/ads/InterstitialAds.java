/*
 * Starts an interstitial load and keeps the result in a public static field that any caller can
 * read; within this class the field is written only in the two load callbacks. The field is
 * separate from MainActivity.mInterstitialAd, so a load here does not fill that one.
 */
package com.melvotec.premerchondo.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melvotec.premerchondo.R;

/**
 * The interstitial shown before a status opens; null until one has loaded.
 */
public class InterstitialAds {

    public static InterstitialAd mInterstitialAd;

    public static void loadInter(Context context) {
        InterstitialAd.load(context, context.getString(R.string.interstitial_ads_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load drops any ad stored by an earlier call and leaves the
                        // field null.
                        mInterstitialAd = null;
                    }
                });
    }
}
