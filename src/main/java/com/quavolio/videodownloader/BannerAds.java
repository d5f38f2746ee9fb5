/*
 * Builds a new AdView with AdConfig's banner unit id on each call, attaches it to the caller's
 * layout and starts one ad load.
 */
package com.quavolio.videodownloader;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAds {

    /**
     * Adds a banner to the layout and loads an ad into it.
     */
    public static void loadBanner(Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        // The view is attached before the load starts, and every call adds a further banner to the
        // same layout.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
