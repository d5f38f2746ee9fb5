/* Stand-in for Play Services Ads' AdLoader: the ad service is not here, so no native ad is delivered. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.i;

public final class c_2 {

    /** Loads an ad. */
    public void a(AdRequest request) {
    }

    public static final class a_2 {

        public a_2(Context context, String adUnitId) {
        }

        /** The listener of unified native ads. */
        public a_2 a(i.b_2 listener) {
            return this;
        }

        /** The native ad options. */
        public a_2 a(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        /** The ad listener. */
        public a_2 a(AdListener listener) {
            return this;
        }

        /** Builds the loader. */
        public c_2 a() {
            return new c_2();
        }
    }
}
