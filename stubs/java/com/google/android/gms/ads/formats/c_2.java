/* Stand-in for Play Services Ads' NativeAdOptions. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.m;

public final class c_2 {

    public static final class a_2 {

        /** The video options. */
        public a_2 a(m videoOptions) {
            return this;
        }

        /** Builds the options. */
        public c_2 a() {
            return new c_2();
        }
    }
}
