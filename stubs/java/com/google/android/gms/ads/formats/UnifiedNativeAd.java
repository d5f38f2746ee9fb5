/* Stand-in for Play Services Ads' UnifiedNativeAd: what a served native ad offers. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Declares only some of the library's getters; the real class also has getImages.
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract NativeAd.Image getIcon();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract VideoController getVideoController();

    public abstract void destroy();
}
