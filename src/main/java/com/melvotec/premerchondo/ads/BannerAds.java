/*
 * Builds a fresh banner view on each call, adds it to the given container and then starts its
 * request.
 */
package com.melvotec.premerchondo.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melvotec.premerchondo.R;

/**
 * Puts a banner into the screen's ad container.
 */
public class BannerAds {

    public static void loadBanner(LinearLayout container, Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.banner_ads_id));
        // Each call adds one more view, so calling twice on the same container leaves two banners.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
