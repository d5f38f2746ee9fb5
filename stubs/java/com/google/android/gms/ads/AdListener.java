/* Stand-in for Play Services Ads' AdListener: the ad events, none of which the stand-in service sends. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
