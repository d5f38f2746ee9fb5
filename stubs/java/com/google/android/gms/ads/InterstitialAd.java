/* Stand-in for Play Services Ads' InterstitialAd: the ad service is not here, so no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        // Always false here, as loadAd never loads an ad.
        return false;
    }

    public void show() {
    }
}
