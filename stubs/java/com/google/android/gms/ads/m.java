/* Stand-in for Play Services Ads' VideoOptions. */
package com.google.android.gms.ads;

public final class m {

    public static final class a_2 {

        /** Whether videos start muted. */
        public a_2 a(boolean startMuted) {
            return this;
        }

        /** Builds the options. */
        public m a() {
            return new m();
        }
    }
}
