/*
 * Static ad unit ids that the ad code reads when it builds requests, plus one static
 * InterstitialAd slot that any class can replace.
 */
package com.quavolio.videodownloader;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad unit ids, and the one interstitial that the screen created last shares with the others.
 */
public class AdConfig {
    /**
     * Starts null; nothing in this class creates or loads it.
     */
    public static InterstitialAd interstitialAd;
    public static String interstitialAdUnitId = "ca-app-pub-DEVELOPER_ID/INTERSTITIAL_UNIT_ID";
    public static String nativeAdUnitId = "ca-app-pub-DEVELOPER_ID/NATIVE_UNIT_ID";
    public static String bannerAdUnitId = "ca-app-pub-DEVELOPER_ID/BANNER_UNIT_ID";
}
