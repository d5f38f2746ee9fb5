/* Stand-in for Play Services Ads' VideoController of a native ad. */
package com.google.android.gms.ads;

public final class l {

    /** Whether the ad has video content. */
    public boolean b() {
        return false;
    }

    /** Sets the video lifecycle callbacks. */
    public void a(a_2 callbacks) {
    }

    public abstract static class a_2 {

        /** The video ended. */
        public void d() {
        }
    }
}
