/* Stand-in for Play Services Ads' banner AdView: an empty view that takes no room, as no ad is served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {

    public AdView(Context context) {
        super(context);
        // Always GONE here, unlike the library's AdView.
        setVisibility(GONE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
