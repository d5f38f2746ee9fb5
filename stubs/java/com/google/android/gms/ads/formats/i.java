/* Stand-in for Play Services Ads' UnifiedNativeAd: what a served native ad offers. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.l;

public abstract class i {

    public interface b_2 {
        /** A unified native ad was loaded. */
        void a(i ad);
    }

    public abstract static class a_2 {
        /** The image. */
        public abstract Drawable a();
    }

    /** Headline. */
    public abstract String a();

    /** Body. */
    public abstract String c();

    /** Icon. */
    public abstract a_2 d();

    /** Call to action. */
    public abstract String e();

    /** Advertiser. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Price. */
    public abstract String i();

    /** Video controller. */
    public abstract l j();

    /** Destroys the ad. */
    public abstract void k();
}
