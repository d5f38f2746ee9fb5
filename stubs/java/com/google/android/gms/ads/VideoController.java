/* Stand-in for Play Services Ads' VideoController of a native ad. */
package com.google.android.gms.ads;

public final class VideoController {

    public boolean hasVideoContent() {
        // Always false here, whatever the ad.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
